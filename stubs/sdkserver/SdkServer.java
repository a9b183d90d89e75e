// Stand-in for the SDK's server, which can't be had here; see README.md. It runs in-process on
// 127.0.0.1 and answers in the envelope the channel reads: {"code":"1","data":...}, or another
// code with "msg" for a refusal.
package sdkserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SdkServer {
    private final HttpServer server;
    private final KeyPair keyPair;
    /** the channel uid given to each player, by channel id and player id */
    private final Map<String, String> channelUids = new HashMap<String, String>();
    /** saved orders by order id, and the reports received, in order */
    public final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Starts on the port, or on a free one for 0. */
    public SdkServer(int port) throws IOException, GeneralSecurityException {
        keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(exchange.getRequestURI().getPath(), params(exchange.getRequestURI().getRawQuery())).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String answer(String path, Map<String, String> params) {
        if (path.equals("/report")) {
            reports.add(params);
            return ok(null);
        } else if (path.equals("/login/validate")) {
            if (empty(params.get("sid")) || empty(params.get("uid"))) {
                return refuse("missing sid or uid");
            }
            String player = params.get("channelId") + "/" + params.get("uid");
            if (!channelUids.containsKey(player)) {
                channelUids.put(player, String.valueOf(100001 + channelUids.size()));
            }
            Map<String, String> user = new HashMap<String, String>();
            user.put("channelUid", channelUids.get(player));
            return ok(user);
        } else if (path.equals("/order/save")) {
            if (empty(params.get("requestId")) || empty(params.get("channelId")) || empty(params.get("amount"))) {
                return refuse("missing requestId, channelId or amount");
            }
            String orderId = "order" + (orders.size() + 1);
            orders.put(orderId, params);
            return ok(orderId);
        } else if (path.endsWith("/huaweiRsa_sign")) {
            if (empty(params.get("noSign"))) {
                return refuse("missing noSign");
            }
            StringBuilder content = new StringBuilder();
            for (Map.Entry<String, Object> field : new TreeMap<String, Object>(JSON.parseObject(params.get("noSign"))).entrySet()) {
                content.append(content.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
            }
            try {
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initSign(keyPair.getPrivate());
                signature.update(content.toString().getBytes("UTF-8"));
                return ok(Base64.getEncoder().encodeToString(signature.sign()));
            } catch (Exception e) {
                return refuse("sign failed: " + e);
            }
        }
        return refuse("unknown path " + path);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String ok(Object data) {
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("code", "1");
        answer.put("data", data);
        return JSON.toJSONString(answer);
    }

    private static String refuse(String msg) {
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("code", "0");
        answer.put("msg", msg);
        return JSON.toJSONString(answer);
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyAndValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyAndValue[0], "UTF-8"), keyAndValue.length > 1 ? URLDecoder.decode(keyAndValue[1], "UTF-8") : "");
        }
        return params;
    }
}

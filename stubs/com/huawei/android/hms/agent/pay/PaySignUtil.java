// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.internal.BaseReq;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

public class PaySignUtil {
    /** The request's non-empty fields but sign, as "k=v&k=v" with the keys sorted. */
    public static String getStringForSign(BaseReq request) {
        return content(request);
    }

    /** Whether a result's sign is its content signed SHA256withRSA under the base64 public key. */
    public static boolean checkSign(Object result, String publicKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            signature.update(content(result).getBytes("UTF-8"));
            return signature.verify(Base64.getDecoder().decode((String) result.getClass().getField("sign").get(result)));
        } catch (Exception e) {
            return false;
        }
    }

    private static String content(Object o) {
        Map<String, String> fields = new TreeMap<String, String>();
        try {
            for (Field field : o.getClass().getFields()) {
                Object value = field.get(o);
                if (!Modifier.isStatic(field.getModifiers()) && value != null && !"".equals(value.toString())
                        && !"sign".equals(field.getName())) {
                    fields.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            content.append(content.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
        }
        return content.toString();
    }
}

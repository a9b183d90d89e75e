/*
 * Exercises HUAWEIChannelInterfaceImpl through FastSdk under Robolectric. HMSAgent's static fields
 * set what HMS answers, and an SdkServer answers the server calls. setUp resets that static state
 * before each test, start builds the channel's JSON settings and product catalogue, and one
 * Recorder serves as every callback, turning each answer into a short string in answers.
 * Synchronous answers are asserted at once, while answers that pass through the server are awaited
 * with waitFor.
 */
package com.belrevex.open.fastaccess.channel.impl.huawei;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.PayProduct;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HUAWEIChannelInterfaceImplTest {
    /**
     * Static, so one RSA pair, generated on first use, signs pay results and supplies publicSecret
     * in every test.
     */
    private static KeyPair payKey;
    private final List<String> answers = new ArrayList<String>();
    private List<PayProduct> products;
    private SdkServer server;
    private Activity activity;
    private ChannelInterface channel;

    @Before
    public void setUp() throws Exception {
        if (payKey == null) {
            payKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        }
        server = new SdkServer(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // HMSAgent's fields are static, so each one a test may change is reset here; otherwise one
        // test's codes would carry into the next.
        HMSAgent.connectCode = 0;
        HMSAgent.updateCode = 0;
        HMSAgent.Game.loginCode = 0;
        HMSAgent.Game.floatWindowShown = false;
        HMSAgent.Game.player = new GameUserData("p1", "Lin", 1, 3, "a+b/c", "1765843200000");
        HMSAgent.Game.certificationCode = 0;
        HMSAgent.Game.certification = null;
        HMSAgent.Pay.catalogue.clear();
        HMSAgent.Pay.payCode = 30000;
        HMSAgent.Pay.productPayResult = null;
        HMSAgent.Pay.lastRequest = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initReportsConnectAndSucceedsOnce() {
        start();
        assertEquals(Arrays.asList("init"), answers);
        // Init answers synchronously and exactly once; the HMSConnect report reaches the server
        // asynchronously.
        assertTrue(waitFor(() -> hasReport("HMSConnect")));
    }

    @Test
    public void initAfterFailedConnectChecksTenTimesThenFails() {
        // A failed connect whose update check also fails is expected to end in initFail after one
        // toast plus ten, one per check.
        HMSAgent.connectCode = 2;
        HMSAgent.updateCode = 1;
        start();
        assertEquals(Arrays.asList("initFail"), answers);
        assertEquals(1 + 10, ShadowToast.shownToastCount());
    }

    @Test
    public void loginValidatesOnServer() {
        start();
        channel.login(activity, null);
        assertTrue(waitFor(() -> answers.size() == 2));
        // Expects the server's validation to answer with channel uid 100001, the float window
        // shown, and a ChannelLoginCallback report.
        assertEquals("login 100001", answers.get(1));
        assertTrue(HMSAgent.Game.floatWindowShown);
        assertTrue(waitFor(() -> hasReport("ChannelLoginCallback")));
    }

    @Test
    public void loginFailuresAndAccountChange() {
        start();
        // Four cases on one channel. A player with 0 as its third field gets no answer within 50
        // tries, about a second. Login code 7003 fails at once with the retCode text.
        // changeAccount arrives as logout, and the p3 player is refused as missing sid or uid.
        HMSAgent.Game.player = new GameUserData("p2", "Mo", 0, 1, "sig", "1");
        channel.login(activity, null);
        assertTrue(!waitFor(() -> answers.size() > 1, 50));
        HMSAgent.Game.loginCode = 7003;
        channel.login(activity, null);
        assertEquals("loginFailed game login: onResult: retCode=7003", answers.get(1));
        HMSAgent.Game.changeAccount();
        assertEquals("logout", answers.get(2));
        HMSAgent.Game.loginCode = 0;
        HMSAgent.Game.player = new GameUserData("p3", "Su", 1, 1, "", "1");
        channel.login(activity, null);
        assertTrue(waitFor(() -> answers.size() == 4));
        assertEquals("loginFailed missing sid or uid", answers.get(3));
    }

    @Test
    public void logout() {
        start();
        // Logout answers synchronously through onLogout.
        channel.logout(activity, null);
        assertEquals(Arrays.asList("init", "logout"), answers);
    }

    @Test
    public void payOfProductCheckedAgainstPublicSecret() throws Exception {
        start();
        // payCode 0 with a result signed by payKey: expects success, a Huawei request for
        // hw.item0, and order order1 saved on the server for item0.
        HMSAgent.Pay.payCode = 0;
        HMSAgent.Pay.productPayResult = signedResult();
        channel.pay(activity, new PayParams("item0", "Gems", 100), recorder);
        assertTrue(waitFor(() -> answers.size() == 2));
        assertEquals("paid", answers.get(1));
        assertEquals("hw.item0", ((ProductPayRequest) HMSAgent.Pay.lastRequest).productNo);
        assertEquals("item0", server.orders.get("order1").get("gameGoodsId"));
    }

    @Test
    public void payOfUnknownItemFailsAtOnce() {
        start();
        // An item with no Pay entry in global mode fails synchronously with the fixed message and
        // saves no order.
        channel.pay(activity, new PayParams("nothing", "Nothing", 100), recorder);
        assertEquals("fail 支付失败，无此商品信息", answers.get(1));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void payByAmountInChinaMode() {
        // In china mode an unmapped item is paid by amount, so 600 hundredths becomes "6.00"; the
        // default payCode 30000 then fails it.
        start("china", "/pay/validate_huawei", 1);
        channel.pay(activity, new PayParams("unmapped", "Gold", 600), recorder);
        assertTrue(waitFor(() -> answers.size() == 2));
        assertEquals("6.00", ((PayReq) HMSAgent.Pay.lastRequest).amount);
        assertEquals("fail pay fail=30000", answers.get(1));
    }

    @Test
    public void payFailsWhenServerRefusesToSign() {
        // With the notify path /pay/notify the test expects the fixed refusal from the signing
        // step.
        start("global", "/pay/notify", 1);
        channel.pay(activity, new PayParams("item0", "Gems", 100), recorder);
        assertTrue(waitFor(() -> answers.size() == 2));
        assertEquals("fail 签名获取错误", answers.get(1));
    }

    @Test
    public void payResultNotVerifiedGivesNoCallback() throws Exception {
        start();
        HMSAgent.Pay.payCode = 0;
        HMSAgent.Pay.productPayResult = signedResult();
        // Changing orderID after signing breaks the signature over the joined fields, so the HMS
        // request goes out but no pay answer is expected.
        HMSAgent.Pay.productPayResult.orderID = "HW-2";
        channel.pay(activity, new PayParams("item0", "Gems", 100), recorder);
        assertTrue(waitFor(() -> HMSAgent.Pay.lastRequest != null));
        assertEquals(Arrays.asList("init"), answers);
    }

    @Test
    public void transferStrToMapKeepsTrailingEquals() {
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("sign", "ab==");
        expected.put("key", "");
        expected.put("a", "1");
        // Each pair is split at its first '=' only, so the base64 padding in sign survives.
        assertEquals(expected, HUAWEIChannelInterfaceImpl.transferStrToMap("sign=ab==&key=&a=1"));
    }

    @Test
    public void productsUnderStoreIds() {
        start();
        // Products answer synchronously under store ids: item0 with price "100" in hundredths and
        // the catalogue's tag for one yuan.
        channel.getProductInfo(null, recorder);
        assertEquals("products 1", answers.get(1));
        assertEquals("item0", products.get(0).getItemId());
        assertEquals("100", products.get(0).getPrice());
        assertEquals("¥1.00", products.get(0).getPriceTag());
    }

    @Test
    public void productsInBatchesAndKept() {
        // All 21 configured products come back; after the catalogue is cleared, a second call
        // still gives 21, so the first result is kept.
        start("global", "/pay/validate_huawei", 21);
        channel.getProductInfo(null, recorder);
        assertEquals(Arrays.asList("init", "products 21"), answers);
        HMSAgent.Pay.catalogue.clear();
        channel.getProductInfo(null, recorder);
        assertEquals("products 21", answers.get(2));
    }

    @Test
    public void productsNoneConfigured() {
        start("global", "/pay/validate_huawei", 0);
        // With no appstoreProducts entries the products call fails with its fixed message.
        channel.getProductInfo(null, recorder);
        assertEquals("fail 商品列表未配置", answers.get(1));
    }

    @Test
    public void realNameAdult() {
        start();
        // Certification value 1 is expected to give an adult.
        HMSAgent.Game.certification = new PlayerCertificationInfo(1);
        channel.getRealNameAuth(activity, recorder, false);
        assertEquals("adult true", answers.get(1));
    }

    @Test
    public void realNameOtherAnswersAndAskingAgain() {
        start();
        // Certification 0 gives a non-adult. With no certification, onActivityResult with request
        // code 1000 answers with a failure while 999 is ignored. certificationCode 907135002 then
        // fails with its own message.
        HMSAgent.Game.certification = new PlayerCertificationInfo(0);
        channel.getRealNameAuth(activity, recorder, false);
        HMSAgent.Game.certification = null;
        channel.onActivityResult(activity, 999, 0, null);
        channel.onActivityResult(activity, 1000, 0, null);
        HMSAgent.Game.certificationCode = 907135002;
        channel.getRealNameAuth(activity, recorder, false);
        assertEquals(Arrays.asList("init", "adult false", "fail 未实名", "fail 手机hms apk版本低"), answers);
    }

    @Test
    public void roleDataReportedAndSavedOnHms() {
        start();
        Map<String, String> role = new HashMap<String, String>();
        role.put("ACTION", "enterServer");
        role.put("ROLE_NAME", "Mage");
        role.put("ZONE_NAME", "East");
        // The role map is expected both on HMS, as role and area, and in an enterServer report.
        channel.setUserExtData(activity, role);
        assertEquals("Mage", HMSAgent.Game.savedPlayerInfo.role);
        assertEquals("East", HMSAgent.Game.savedPlayerInfo.area);
        assertTrue(waitFor(() -> hasReport("enterServer")));
    }

    @Test
    public void pauseHidesAndResumeShowsFloatWindow() {
        start();
        // Resume shows the float window and pause hides it, read from HMSAgent.
        channel.onResume(activity);
        assertTrue(HMSAgent.Game.floatWindowShown);
        channel.onPause(activity);
        assertTrue(!HMSAgent.Game.floatWindowShown);
    }

    @Test
    public void exitHandedToGame() {
        start();
        // Exit is expected to reach the game through onCustomExit.
        channel.exit(activity, null, recorder);
        assertEquals(Arrays.asList("init", "exit"), answers);
    }

    private void start() {
        start("global", "/pay/validate_huawei", 1);
    }

    /** Starts the channel with products item0.. sold on HMS as hw.item0.., each at i+1 yuan. */
    private void start(String hwMode, String notifyPath, int count) {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("appId", "10086");
        info.put("cpId", "890086");
        info.put("merchantName", "Games");
        info.put("hwMode", hwMode);
        // publicSecret is the X.509-encoded public key in base64, the pair whose private half
        // signedResult signs with.
        info.put("publicSecret", Base64.getEncoder().encodeToString(payKey.getPublic().getEncoded()));
        List<Map<String, String>> pays = new ArrayList<Map<String, String>>();
        for (int i = 0; i < count; i++) {
            Map<String, String> pay = new HashMap<String, String>();
            pay.put("storeId", "item" + i);
            pay.put("hwGoodId", "hw.item" + i);
            pays.add(pay);
            HMSAgent.Pay.catalogue.add(new ProductDetail("hw.item" + i, "Item", "", "¥" + (i + 1) + ".00", (i + 1) * 1000000L, "CNY"));
        }
        info.put("appstoreProducts", pays);
        ChannelInfo channelInfo = new ChannelInfo("7", JSON.toJSONString(info));
        FastSdk.init(activity, new HUAWEIChannelInterfaceImpl(new BuildPackageInfo(server.getUrl(), channelInfo, notifyPath)), recorder, recorder);
        channel = FastSdk.getChannelInterface();
    }

    private ProductPayResultInfo signedResult() throws Exception {
        ProductPayResultInfo result = new ProductPayResultInfo();
        result.orderID = "HW-1";
        result.productNo = "hw.item0";
        result.requestId = "order1";
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(payKey.getPrivate());
        // The signed text joins orderID, productNo and requestId as key=value pairs with '&', in
        // alphabetical key order.
        signature.update("orderID=HW-1&productNo=hw.item0&requestId=order1".getBytes("UTF-8"));
        result.sign = Base64.getEncoder().encodeToString(signature.sign());
        return result;
    }

    private boolean hasReport(String action) {
        // Scans server.reports while holding its monitor; true once any report's ACTION equals the
        // given action.
        synchronized (server.reports) {
            for (Map<String, String> report : server.reports) {
                if (action.equals(report.get("ACTION"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean waitFor(BooleanSupplier done) {
        return waitFor(done, 250);
    }

    /** Lets answers from other threads reach the main thread until done or the tries run out. */
    private static boolean waitFor(BooleanSupplier done, int tries) {
        // Runs up to the given number of rounds, 20 ms each; the condition is checked once more at
        // the end, so the result reflects the last idle.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /**
     * One object serves as every callback; onFail is shared by pay, products and real name, so a
     * "fail" entry doesn't say which call failed.
     */
    private final Recorder recorder = new Recorder();

    /** Records each callback's answer in answers. */
    private class Recorder implements InitCallback, LoginCallback, PayCallback, ProductCallback, RealNameAuthCallBack, ExitCallback {
        public void onInitSuccess(String msg) { answers.add("init"); }
        public void onInitFail(String msg) { answers.add("initFail"); }
        public void onLoginSuccess(UserLoginResponse user) { answers.add("login " + user.getChannelUid()); }
        public void onLoginFailed(String msg) { answers.add("loginFailed " + msg); }
        public void onLogout(String msg) { answers.add("logout"); }
        public void onSuccess(String msg) { answers.add("paid"); }
        public void onFail(String msg) { answers.add("fail " + msg); }
        public void onProductInfo(List<PayProduct> list) { products = list; answers.add("products " + list.size()); }
        public void onSuccess(boolean isAdult, String msg, String data) { answers.add("adult " + isAdult); }
        public void onCustomExit(String msg) { answers.add("exit"); }
    }
}

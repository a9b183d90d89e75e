/*
 * Runs a full game session against the Huawei channel under Robolectric and prints every
 * callback's answer. It starts an SdkServer and puts a signed-in player, a certification and two
 * products into HMSAgent's static state. It then starts the channel through FastSdk with callbacks
 * that all go through answer. Steps that answer through the server are followed by waitForAnswers,
 * which counts the answers list, so each count passed in must match how many answers the calls
 * before it produce.
 */
package example;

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
import com.belrevex.open.fastaccess.channel.impl.huawei.HUAWEIChannelInterfaceImpl;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game's part, under Robolectric: it starts the SDK server stand-in, sets the device's HMS
 * state, starts the Huawei channel through FastSdk and runs each job, printing what each
 * callback answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Every callback appends one entry here, on the main thread; waitForAnswers polls its size.
     */
    private final List<String> answers = new ArrayList<String>();

    @Test
    public void play() throws Exception {
        SdkServer server = new SdkServer(0);
        // HMSAgent's state is static and is set before FastSdk.init, so the channel's login and
        // later calls find this player, certification and catalogue.
        HMSAgent.Game.player = new GameUserData("hw-player-7", "Lin", 1, 12, "auth+sign/7", "1765843200000");
        HMSAgent.Game.certification = new PlayerCertificationInfo(1);
        HMSAgent.Pay.catalogue.add(new ProductDetail("hw.gem60", "60 Gems", "A pouch of gems", "¥6.00", 6000000L, "CNY"));
        HMSAgent.Pay.catalogue.add(new ProductDetail("hw.gem300", "300 Gems", "A chest of gems", "¥30.00", 30000000L, "CNY"));
        // The channel's settings as JSON; appstoreProducts ties each store id the game pays with
        // to a Huawei product id, so paying gem60 here buys hw.gem60.
        String extendInfo = "{\"appId\":\"10086\",\"cpId\":\"890086\",\"merchantName\":\"Belrevex Games\",\"hwMode\":\"global\","
                + "\"publicSecret\":\"\",\"appstoreProducts\":[{\"storeId\":\"gem60\",\"hwGoodId\":\"hw.gem60\"},"
                + "{\"storeId\":\"gem300\",\"hwGoodId\":\"hw.gem300\"},{\"storeId\":\"gem980\",\"hwGoodId\":\"hw.gem980\"}]}";
        // server.getUrl() starts every server call, and the notify URL becomes that prefix plus
        // /pay/validate_huawei.
        BuildPackageInfo buildPackageInfo = new BuildPackageInfo(server.getUrl(), new ChannelInfo("7", extendInfo), "/pay/validate_huawei");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The callbacks go in here because FastSdk.init hands them to the channel before it calls
        // onCreate and applicationInit.
        FastSdk.init(activity, new HUAWEIChannelInterfaceImpl(buildPackageInfo), new InitCallback() {
            public void onInitSuccess(String msg) { answer("init: onInitSuccess"); }
            public void onInitFail(String msg) { answer("init: onInitFail"); }
        }, new LoginCallback() {
            public void onLoginSuccess(UserLoginResponse user) { answer("login: onLoginSuccess, channel uid " + user.getChannelUid()); }
            public void onLoginFailed(String msg) { answer("login: onLoginFailed " + msg); }
            public void onLogout(String msg) { answer("logout: onLogout"); }
        });
        ChannelInterface channel = FastSdk.getChannelInterface();

        channel.login(activity, null);
        // Two answers: init, which has already come, and login, which waits for the server to
        // validate the session.
        waitForAnswers(2);

        Map<String, String> role = new HashMap<String, String>();
        role.put("ACTION", "enterServer");
        role.put("ROLE_NAME", "Lin the Bold");
        role.put("ROLE_LEVEL", "12");
        role.put("ZONE_NAME", "Jade Coast");
        role.put("PARTY_NAME", "Dawn Guild");
        // The map is reported to the server and passed to the channel, which saves the role on
        // HMS; the next line reads that back.
        channel.setUserExtData(activity, role);
        answer("role data: HMS keeps role " + HMSAgent.Game.savedPlayerInfo.role + " at rank " + HMSAgent.Game.savedPlayerInfo.rank);

        channel.getProductInfo(null, new ProductCallback() {
            public void onProductInfo(List<PayProduct> products) { answer("products: onProductInfo " + JSON.toJSONString(products)); }
            public void onFail(String msg) { answer("products: onFail " + msg); }
        });

        // 600 is in hundredths, so this asks for 6.00, the same as the gem60 catalogue entry's
        // price.
        channel.pay(activity, new PayParams("gem60", "60 Gems", 600), new PayCallback() {
            public void onSuccess(String msg) { answer("pay: onSuccess"); }
            public void onFail(String msg) { answer("pay: onFail " + msg); }
        });
        // Five answers: init, login, role data, products and pay; pay answers only after the
        // server has answered the order save.
        waitForAnswers(5);

        channel.getRealNameAuth(activity, new RealNameAuthCallBack() {
            public void onSuccess(boolean isAdult, String msg, String data) { answer("real name: onSuccess, adult " + isAdult); }
            public void onFail(String msg) { answer("real name: onFail " + msg); }
        }, false);

        channel.onPause(activity);
        answer("pause: float window shown " + HMSAgent.Game.floatWindowShown);
        channel.onResume(activity);
        answer("resume: float window shown " + HMSAgent.Game.floatWindowShown);

        channel.exit(activity, null, new ExitCallback() {
            public void onCustomExit(String msg) { answer("exit: onCustomExit"); }
        });
        channel.logout(activity, null);
        server.stop();
    }

    private void answer(String answer) {
        answers.add(answer);
        System.out.println(answer);
    }

    /** Lets the server's answers reach the main thread until n callbacks have answered. */
    private void waitForAnswers(int n) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, and running out ends the wait without
        // failing. Idling the main looper runs queued main-thread work, which is where
        // HttpTask.onPostExecute hands server answers on.
        for (int i = 0; i < 250 && answers.size() < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

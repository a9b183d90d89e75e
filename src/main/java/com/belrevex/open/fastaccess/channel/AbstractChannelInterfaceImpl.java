/*
 * Holds what every channel shares: the game's callbacks, a start flag and the calls to the SDK
 * server. Each server call builds a GET query of channelId plus URL-encoded parameters and sends
 * it through HttpTask with three retries. The JSON answer arrives later on the main thread, and a
 * code of "1" means accepted. A subclass fills sessionId, channelUid, nickName, extendInfo and
 * payCallback before validateSid or saveCallbackInfo, and FastSdk.init has already called
 * setCallbacks and onCreate.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.callback.ILoginResponse;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What every channel shares: the game's callbacks and the calls to the SDK server. */
public abstract class AbstractChannelInterfaceImpl implements ChannelInterface {
    protected BuildPackageInfo buildPackageInfo;
    protected InitCallback initCallback;
    protected LoginCallback loginCallback;
    protected PayCallback payCallback;
    // filled by the channel before validateSid; sessionId comes URL-encoded
    protected String sessionId;
    protected String nickName;
    protected String channelUid;
    /** appended to the validation query as it is, so it starts with '&' */
    protected String extendInfo;
    /**
     * Saved by onCreate and used for the reports sent without a context of their own.
     */
    private Context appContext;
    /**
     * Set only by the wrapped onInitSuccess, so it stays false after a failed start.
     */
    private boolean init;

    public AbstractChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        this.buildPackageInfo = buildPackageInfo;
    }

    /** Hands the game's callbacks in; init success is recorded on its way to the game. */
    void setCallbacks(final InitCallback gameInitCallback, LoginCallback loginCallback) {
        // The wrapper sets init before the game hears of success, so code the game runs from
        // onInitSuccess already sees isInit() as true.
        initCallback = new InitCallback() {
            @Override
            public void onInitSuccess(String msg) {
                init = true;
                gameInitCallback.onInitSuccess(msg);
            }

            @Override
            public void onInitFail(String msg) {
                gameInitCallback.onInitFail(msg);
            }
        };
        this.loginCallback = loginCallback;
    }

    protected boolean isInit() {
        return init;
    }

    @Override
    public void onCreate(Context context) {
        appContext = context;
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void getProductInfo(List<String> iap_skus, ProductCallback productCallback) {
    }

    /**
     * Tells the server that the channel's login was started; like every report, its reply is only
     * logged.
     */
    protected void sendInvokeChannelLogin() {
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("ACTION", "InvokeChannelLogin");
        report(appContext, ext);
    }

    /**
     * Reports what the channel's login returned, under CLASSFIELD.
     */
    protected void sendLoginCallback(String data) {
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("ACTION", "ChannelLoginCallback");
        ext.put("CLASSFIELD", data);
        report(appContext, ext);
    }

    @Override
    public void setUserExtData(Context context, Map<String, String> userExtData) {
        // The report is sent first but answers later; setUserExtData0 runs at once without waiting
        // for it.
        report(context, userExtData);
        setUserExtData0(context, userExtData);
    }

    protected abstract void setUserExtData0(Context context, Map<String, String> userExtData);

    private void report(Context context, Map<String, String> data) {
        // Example: channel 7 and {ACTION=enterServer} give /report?channelId=7&ACTION=enterServer;
        // entries with null values are dropped, and HashMap order decides the order of the rest.
        StringBuilder query = new StringBuilder("/report?channelId=" + buildPackageInfo.getChannelInfo().getId());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            query.append(param(entry.getKey(), entry.getValue()));
        }
        get(context, query.toString(), new AsyncHttpResponse() {
            @Override
            public void getMsg(int status, String msg) {
                LogUtil.d("report answered " + status + ":" + msg);
            }
        });
    }

    protected void validateSid(Context context, final ILoginResponse loginResponse) {
        // sid is appended as it stands, while uid and nickName go through param and vanish when
        // null.
        String query = "/login/validate?channelId=" + buildPackageInfo.getChannelInfo().getId()
                + "&sid=" + sessionId + param("uid", channelUid) + param("nickName", nickName) + extendInfo;
        get(context, query, new AsyncHttpResponse() {
            @Override
            public void getMsg(int status, String msg) {
                // An accepted answer has its data object bound to UserLoginResponse; anything
                // else, including a failed request with status -1, goes to fail with the server's
                // msg or the raw text.
                JSONObject answer = accepted(msg);
                if (answer != null) {
                    loginResponse.success(answer.getObject("data", UserLoginResponse.class));
                } else {
                    loginResponse.fail(refusal(msg));
                }
            }
        });
    }

    /** Saves the order on the server; its answer, the callback string, goes on to the channel. */
    protected void saveCallbackInfo(final Context context, String requestId, final PayParams payParams) {
        // amount goes as hundredths, e.g. 600 becomes amount=600; requestId and the item fields
        // are dropped when null.
        StringBuilder query = new StringBuilder("/order/save?channelId=" + buildPackageInfo.getChannelInfo().getId()
                + param("requestId", requestId) + param("itemId", payParams.getItemId())
                + param("itemName", payParams.getItemName()) + param("amount", String.valueOf(payParams.getAmount())));
        for (Map.Entry<String, String> entry : payParams.extendParams.entrySet()) {
            query.append(param(entry.getKey(), entry.getValue()));
        }
        get(context, query.toString(), new AsyncHttpResponse() {
            @Override
            public void getMsg(int status, String msg) {
                JSONObject answer = accepted(msg);
                if (answer != null) {
                    // On acceptance the server's data string goes to the subclass hook; a refusal
                    // skips the hook and fails the game's payment directly.
                    onSaveCallbackInfoSuccess(context, answer.getString("data"), payParams);
                } else {
                    payCallback.onFail(refusal(msg));
                }
            }
        });
    }

    /**
     * Hook for the channel's next payment step; by default it only logs.
     */
    protected void onSaveCallbackInfoSuccess(Context context, String callBack, PayParams payParams) {
        LogUtil.i("order saved, callback " + callBack);
    }

    private void get(Context context, String query, AsyncHttpResponse response) {
        // Three retries means up to four attempts before the response hears status -1.
        new HttpTask(context, response).setUrl(buildPackageInfo.getServerUrl() + query).setRetryTimes(3).executeOnHttpTaskExecutor();
    }

    /** "&key=value", encoded, or nothing for a null value. */
    private static String param(String key, String value) {
        // Example: param("itemName", "60 Gems") gives "&itemName=60+Gems".
        return value == null ? "" : "&" + URLEncoder.encode(key) + "=" + URLEncoder.encode(value);
    }

    /** The server's answer when its code is "1", else null. */
    private static JSONObject accepted(String msg) {
        try {
            JSONObject answer = JSON.parseObject(msg);
            // Only the string "1" under code counts; a body that fails to parse or parses to null
            // yields null.
            return answer != null && "1".equals(answer.getString("code")) ? answer : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String refusal(String msg) {
        try {
            // Falls back to the raw text when the body does not parse to an object; a parsed body
            // without msg gives null.
            return JSON.parseObject(msg).getString("msg");
        } catch (Exception e) {
            return msg;
        }
    }
}

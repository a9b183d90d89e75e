/*
 * Adapts the channel interface to the HMS agent for game login, payment, product lookup, real-name
 * checks and the float window. applicationInit connects to HMS and reports init success or failure
 * through initCallback, and on a failed connect it retries the update check. login hands its
 * results to loginHandler, which sends an authenticated user to validate for a server check. pay
 * resolves the configured product and saves callback info through the base class; only after
 * onSaveCallbackInfoSuccess does toPay fetch a server-made signature and start a plain or a
 * product payment. The Activity stored in context is shared by login, onResume and the login
 * handler's callbacks.
 */
package com.belrevex.open.fastaccess.channel.impl.huawei;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.ILoginResponse;
import com.belrevex.open.fastaccess.channel.callback.PayProduct;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.entity.pay.internal.BaseReq;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Builds on the base channel implementation, whose callbacks (initCallback, loginCallback,
 * payCallback) and session fields this class drives and fills in.
 */
@SuppressLint("HandlerLeak")
public class HUAWEIChannelInterfaceImpl extends AbstractChannelInterfaceImpl implements ChannelInterface {
    /**
     * Last Activity passed to login or onResume; loginHandler reads it and does nothing when it is
     * not an Activity, so login must run before results arrive.
     */
    private Context context;
    /**
     * Channel settings parsed from the package's extend-info JSON; supplies the app, merchant, key
     * and mode values and the product mapping used by payment and product lookup.
     */
    private HUAWEIChannelInfo hwChannelInfo;

    public HUAWEIChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        super(buildPackageInfo);
        hwChannelInfo = JSON.parseObject(buildPackageInfo.getChannelInfo().getExtendInfo(),HUAWEIChannelInfo.class);
    }


    /**
     * Only defers to the base class; the HMS connection starts in applicationInit instead.
     */
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

    }

    /**
     * Runs the HMS update check, and times is the number of attempts left. With times 10, each
     * nonzero result shows a toast and retries with times-1 until the call with times 1, whose
     * failure calls onInitFail, so ten attempts in all; with times 0 a single nonzero result fails
     * at once because 0-1 is not above zero.
     */
    private void checkUpdate(final Context context,final int times) {
        LogUtil.i("fastaccess", "HMS checkUpdate times" + times);
        HMSAgent.checkUpdate(
                (Activity) context,
                new CheckUpdateHandler() {
                    @Override
                    public void onResult(int rst) {
                        LogUtil.i("fastaccess", "HMS checkUpdate end:" + rst);
                        // Each result is reported as user extra data through the shared channel
                        // interface, tagged with an action name and a phylum code.
                        Map<String,String> ext = new HashMap<String,String>();
                        ext.put("ACTION", "HMSCheckUpdate");
                        ext.put("PHYLUM", "1_3");
                        ext.put("CLASSFIELD", "HMS checkUpdate end:" + rst);
                        FastSdk.getChannelInterface().setUserExtData(context,ext);
                        // Zero means success, and initCallback fires only when isInit() returns
                        // false.
                        if (rst == 0) {
                            if(!isInit()){
                                initCallback.onInitSuccess("");
                            }
                        } else {
                            String msg = "必须安装华为移动服务才能正常进行游戏。";
                            // Any language other than Chinese gets an English message with the
                            // result code appended.
                            if (!Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
                                msg = "Huawei Mobile Service must be installed in order to play normally"
                                        + ",errCode :" + rst;
                            }
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            if(times - 1 >0){
                                checkUpdate(context,times - 1);
                            }else{
                                initCallback.onInitFail("");
                            }
                        }
                    }
                });
    }
    /**
     * Connects to HMS on the given Activity. A nonzero result shows a message and starts up to ten
     * update-check attempts, which then decide between init success and init failure; zero reports
     * init success at once and then runs a single update check.
     */
    @Override
    public void applicationInit(final Context context) {
        HMSAgent.connect(
                (Activity) context,
                new ConnectHandler() {
                    @Override
                    public void onConnect(int rst) {
                        LogUtil.i("HMS connect end:" + rst);
                        Map<String,String> ext = new HashMap<String,String>();
                        ext.put("ACTION", "HMSConnect");
                        ext.put("PHYLUM", "1_2");
                        ext.put("CLASSFIELD", "HMS connect end:" + rst);
                        FastSdk.getChannelInterface().setUserExtData(context,ext);
                        if (rst != 0) {
                            String msg = getConnectErrorMsg(rst);
                            // Outside Chinese locales only the numeric code is shown instead of
                            // the mapped text.
                            if (!Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
                                msg = "errCode :" + rst;
                            }
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            checkUpdate(context,10);
                        } else {
                            initCallback.onInitSuccess("");
                            checkUpdate(context,0);
                        }
                    }
                });
    }
    /**
     * Maps a known HMS connect result code to a fixed message; any other code yields "unkown rst:"
     * followed by the code, so 5 gives "unkown rst:5".
     */
    private String getConnectErrorMsg(int rst) {
        String msg;
        switch (rst) {
            case 1:
                msg = "设备上未安装华为移动服务";
                break;
            case 2:
                msg = "设备上安装的华为移动服务需要升级";
                break;
            case 3:
                msg = "设备上的华为移动服务已经不可用,说明华为移动服务被禁用了，请到设备系统设置中启用。";
                break;
            case 6:
                msg = "aidl绑定失败";
                break;
            case 8:
                msg = "发生内部错误,内部接口出现异常";
                break;
            case 9:
                msg = "设备上安装的华为移动服务不是真实的,设备上安装的华为移动服务应用有伪造嫌疑，请确认华为移动服务应用来源是否正确。";
                break;
            case 10:
                msg = "aidl连接成功但是获取不到aidl句柄，一般是开发配置错误导致";
                break;
            case 13:
                msg = "取消,华为移动服务版本过低时，弹出升级对话框，此时用户取消了升级。";
                break;
            case 14:
                msg = "超时,华为移动服务版本过低时，弹出升级引导，在下载升级包时超时了。";
                break;
            case 21:
                msg = "设备因太老而不支持\t设备版本太低，HMS支持的android最低版本为Android4.0.3";
                break;
            default:
                msg = "unkown rst:" + rst;
                break;
        }
        return msg;
    }

    /**
     * Records the login call through sendInvokeChannelLogin, keeps the caller as context when it
     * is a different Activity, then starts HMS game login; the outcome arrives in loginHandler.
     */
    @Override
    public void login(final Context context, final Object customParam) {
        sendInvokeChannelLogin();
        // Non-Activity contexts are not stored, because the handler needs an Activity for
        // runOnUiThread and for dialogs.
        if (context != this.context && context instanceof Activity) {
            this.context = context;
        }
        HMSAgent.Game.login(loginHandler, 1);
    }
    /**
     * Receives HMS login results and account changes; every branch goes through the context field.
     */
    @SuppressLint("HandlerLeak")
    final LoginHandler loginHandler = new LoginHandler() {
        @Override
        public void onResult(int retCode, GameUserData userData) {
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                // The raw result code and user data are forwarded as JSON before any branching, so
                // this report also goes out for failures.
                sendLoginCallback("{\"resultCode\":" + retCode + ",\"userInfo\":" + JSON.toJSONString(userData) + "}");
                if (retCode == 0 && userData != null) {
                    LogUtil.i("game login: onResult: retCode=" + retCode + "  user=" + userData.getDisplayName() + "|"
                            + userData.getPlayerId() + "|" + userData.getIsAuth() + "|" + userData.getPlayerLevel());
                    // Only a user whose isAuth equals 1 moves on to server validation, which runs
                    // on the UI thread.
                    if (userData.getIsAuth() == 1) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                validate(context, userData);
                            }
                        });
                    }
                } else if (retCode == 7003 || retCode == 7004) {
                    LogUtil.i("game login: onResult: retCode=" + retCode);
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (retCode == 7004) {
                                    context.getPackageManager().getInstalledPackages(0);
                                    new AlertDialog.Builder(context)
                                            .setTitle("登陆失败，请在设置--账户里添加华为账号,并升级华为服务端到最新版后，再次尝试登陆")
                                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(
                                                            "android.settings.ADD_ACCOUNT_SETTINGS");
                                                    context.startActivity(intent);
                                                }
                                            })
                                            .setCancelable(true)
                                            .setNegativeButton("取消", null).show();
                                }
                                loginCallback.onLoginFailed("game login: onResult: retCode="+retCode);
                            }
                        });
                    }
                } else {
                    // Any other code fails with an empty message.
                    loginCallback.onLoginFailed("");
                }
            }
        }

        // An account change is reported to the game as a logout on the UI thread.
        @Override
        public void onChange() {
            LogUtil.i("game login: login changed!");
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onLogout("");
                }
            });

        }
    };
    /**
     * Request code that onActivityResult matches in order to repeat the real-name query.
     */
    private static final int REQUEST_CODE = 1000;
    /**
     * Extend-param key under which pay stores the configured store id; toPay reads it back and
     * sends it as goodsId.
     */
    private static final String GAME_GOODS_ID = "gameGoodsId";

    /**
     * Builds a request id, resolves the configured product and passes both to saveCallbackInfo;
     * the payment itself starts in onSaveCallbackInfoSuccess.
     */
    @Override
    public void pay(final Context context, final PayParams payParams, final PayCallback payCallback) {
        this.payCallback = payCallback;
        // The request id is the 17-character timestamp followed by a five-digit random suffix; a
        // suffix of 42 is padded by "%05d" to "00042".
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        SecureRandom random = new SecureRandom();
        // The remainder can be negative, so it is negated below, which keeps it within 0 to 99999
        // before padding.
        int suffix = random.nextInt()%100000;
        if(suffix <0){
            suffix = -suffix;
        }
        String requestId = dateFormat.format(new Date());
        requestId = String.format("%s%05d",requestId,suffix);
        HUAWEIChannelInfo.Pay pay = hwChannelInfo.getPay(payParams);
        if(pay != null){
            payParams.addExtendParam(GAME_GOODS_ID,pay.getStoreId());
        }
        // Outside "china" mode a configured product is required and its HMS goods id becomes the
        // item id. In china mode a missing product clears the item id, which later selects the
        // plain PayReq path instead of product pay.
        if(!"china".equals(hwChannelInfo.getHwMode())){
            if(pay == null){
                Toast.makeText(context,"Payment failure, no information on this commodity",Toast.LENGTH_SHORT).show();
                payCallback.onFail("支付失败，无此商品信息");
                return;
            }
            payParams.setItemId(pay.getHwGoodId());
        }else{
            if(pay != null){
                payParams.setItemId(pay.getHwGoodId());
            }else{
                payParams.setItemId(null);
            }
        }
        // Stores callback info through the base class; on success the base calls
        // onSaveCallbackInfoSuccess with the returned callBack string.
        saveCallbackInfo(context,requestId,payParams);
    }

    /**
     * Continues the payment once callback info is saved; the context must be an Activity because
     * it is cast for toPay.
     */
    @Override
    protected void onSaveCallbackInfoSuccess(Context context, final String callBack, final PayParams payParams) {
        super.onSaveCallbackInfoSuccess(context, callBack, payParams);
        //get Your signature construction string
        toPay((Activity)context,payParams,callBack);
    }
    /**
     * Builds both request forms, asks the server to sign the chosen one, then calls HMS pay or
     * productPay with that signature. An empty item id selects PayReq and pay, and a non-empty one
     * selects ProductPayRequest and productPay. The same test is repeated in the response handler,
     * so the form that is signed is the form that is sent.
     */
    private void toPay(final Activity context,final PayParams payParams,final String callBack){
        final PayReq payReq = getPayReq(payParams,callBack);
        final ProductPayRequest payProduct = getProductPayRequest(payReq,payParams);
        // The signing URL comes from the notify URL with "validate_huawei" replaced by
        // "huaweiRsa_sign"; "?a=1" opens the query so every later parameter can be appended with
        // "&".
        String path = buildPackageInfo.getNotifyUrl();
        path = path.replace("validate_huawei","huaweiRsa_sign");
        path+="?a=1";

        final String reqParams;
        if(TextUtils.isEmpty(payParams.getItemId())){
            reqParams = PaySignUtil.getStringForSign(payReq);
        }else{
            reqParams = PaySignUtil.getStringForSign(payProduct);
            final String itemId = payParams.getExtendParam(GAME_GOODS_ID);
            if(!TextUtils.isEmpty(itemId)){
                path+="&goodsId="+itemId;
            }
        }
        path+="&channelId="+buildPackageInfo.getChannelInfo().getId();
        // The unsigned string is turned into a sorted key map, serialized as JSON and URL-encoded
        // into the noSign parameter.
        path += "&noSign="+ URLEncoder.encode(JSON.toJSONString(transferStrToMap(reqParams)));
        LogUtil.d("华为支付签名串"+reqParams);
        new HttpTask(context,new AsyncHttpResponse(){

            @Override
            public void getMsg(int status, String msg) {
                LogUtil.d("华为支付签名响应status="+status+"|||doGet="+msg);
                String sign = null;
                try {
                    // The sign is taken from data only when code is "1"; a parse exception leaves
                    // it null, so the empty check below reports failure.
                    JSONObject ob = JSON.parseObject(msg);
                    if("1".equals(ob.getString("code"))){
                        sign = ob.getString("data");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                if(TextUtils.isEmpty(sign)){
                    Toast.makeText(context,"sign err",Toast.LENGTH_SHORT).show();
                    payCallback.onFail("签名获取错误");
                }else {
                    if(TextUtils.isEmpty(payParams.getItemId())) {
                        payReq.sign = sign;//签名
                        HMSAgent.Pay.pay(payReq, new PayHandler() {
                            @Override
                            public void onResult(int retCode, PayResultInfo payInfo) {
                                // Code 0 with result info is checked locally against the
                                // configured public key before success is reported on the UI
                                // thread.
                                if (retCode == 0 && payInfo != null) {
                                    // Verify the payment result locally with the public key
                                    boolean checkRst = PaySignUtil.checkSign(payInfo,hwChannelInfo.getPublicSecret());
                                    LogUtil.i("game pay: onResult: pay success and checksign=" + checkRst);
                                    if (checkRst) {
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                payCallback.onSuccess("");
                                            }
                                        });
                                    }
                                } else if (retCode == -1005 || retCode == 30002 || retCode == 30005) {
                                    payCallback.onSuccess("");
                                } else {
                                    LogUtil.i("game pay: onResult: pay fail=" + retCode);
                                    payCallback.onFail("pay fail=" + retCode);
                                }
                            }
                        });
                    }else{
                        payProduct.sign = sign;
                        HMSAgent.Pay.productPay(payProduct,
                                new ProductPayHandler() {
                                    @Override
                                    public void onResult(int retCode, ProductPayResultInfo payInfo) {
                                        // Same result handling as plain pay, except that success
                                        // is reported directly on the handler's thread.
                                        if (null != payInfo && retCode == 0) {
                                            boolean checkRst = PaySignUtil.checkSign(payInfo,hwChannelInfo.getPublicSecret());
                                            LogUtil.i("PMS pay: onResult: pay success and checksign=" + checkRst + "\n");
                                            if (checkRst) {
                                                payCallback.onSuccess("");
                                            }
                                        } else if (retCode == -1005
                                                || retCode == 30002
                                                || retCode == 30005) {
                                            LogUtil.i("PMS pay: onResult: need wait for result, rstcode="
                                                    + retCode + "\n");
                                            payCallback.onSuccess("");
                                        } else {
                                            LogUtil.i("PMS pay: onResult: pay fail=" + retCode + "\n");
                                            payCallback.onFail("pay fail=" + retCode);
                                        }
                                    }
                                });
                    }
                }
            }
        }).
                setUrl(path).
                setRetryTimes(3).
                executeOnHttpTaskExecutor();
    }
    /**
     * Copies the shared fields from the built PayReq, so the product request carries the same
     * application, request id, merchant and callback values; the item id becomes the product
     * number.
     */
    private ProductPayRequest getProductPayRequest(BaseReq payReq,PayParams payParams){
        ProductPayRequest pay = new ProductPayRequest();
        pay.productNo = payParams.getItemId();
        pay.applicationID = payReq.applicationID;
        pay.requestId = payReq.requestId;
        pay.merchantId = payReq.merchantId;
        pay.serviceCatalog = payReq.serviceCatalog;
        pay.merchantName = payReq.merchantName;
        pay.sdkChannel = payReq.sdkChannel;
        pay.url = payReq.url;
        pay.urlVer = payReq.urlVer;
        pay.extReserved = payReq.extReserved;
        return pay;
    }
    /**
     * Builds the plain payment request. The amount in payParams is in hundredths, so 600 becomes
     * "6.00"; requestId and extReserved both carry the callBack string returned when callback info
     * was saved.
     */
    private PayReq getPayReq(PayParams payParams,String callBack){
        PayReq payReq = new PayReq();
        payReq.productName = payParams.getItemName();
        payReq.productDesc = payParams.getItemName();
        payReq.merchantId = hwChannelInfo.getCpId();
        payReq.applicationID = hwChannelInfo.getAppId();
        payReq.amount = String.format("%.2f",payParams.getAmount()/100.0);
        payReq.requestId = callBack;
        payReq.country = "CN";
        payReq.currency = "CNY";
        payReq.sdkChannel = 1;
        payReq.urlVer = "2";
        payReq.merchantName = hwChannelInfo.getMerchantName();
        payReq.serviceCatalog = "X6";
        payReq.extReserved = callBack;
        return payReq;
    }
    /**
     * Parses "k=v&k2=v2" into a TreeMap, so keys come out sorted: "b=2&a=1" gives {a=1, b=2}. A
     * pair without a value, such as "c=", splits into one part and maps to ""; trailing '='
     * characters are stripped before the split and added back, so "s=ab==" maps s to "ab==".
     */
    public static Map<String, String> transferStrToMap(String params) {
        String[] split = params.split("&");
        Map<String, String> paramMap = new TreeMap<String,String>();
        for (String s : split) {
            String[] keyAndValue = s.split("=");
            if(keyAndValue.length == 1){
                paramMap.put(keyAndValue[0].trim(),"");
            }else {
                StringBuilder equalSign = new StringBuilder("");
                String temp = s;
                while(temp.endsWith("=")){
                    temp = temp.substring(0,temp.length()-1);
                    equalSign.append("=");
                }
                keyAndValue = temp.split("=");
                paramMap.put(keyAndValue[0].trim(), keyAndValue[1].trim()+equalSign.toString());
            }
        }
        return paramMap;
    }

    /**
     * Hides the HMS float window while paused; onResume shows it again.
     */
    @Override
    public void onPause(Context context) {
        HMSAgent.Game.hideFloatWindow((Activity) context);
    }

    @Override
    public void onResume(Context context) {
        // Also refreshes the stored Activity, so login callbacks use the current one.
        if (context != this.context && context instanceof Activity) {
            this.context = context;
        }
        HMSAgent.Game.showFloatWindow((Activity) context);
    }

    /**
     * Fills the inherited session fields from HMS user data and checks them through validateSid.
     * sessionId is the URL-encoded auth sign, and extendInfo carries the timestamp and player
     * level as query parameters.
     */
    private void validate(Context context, GameUserData gameUserData) {
        sessionId = URLEncoder.encode(gameUserData.getGameAuthSign());
        nickName = gameUserData.getDisplayName();
        channelUid = gameUserData.getPlayerId();
        extendInfo = "&isHMS=HMS&ts=" + gameUserData.getTs() + "&playerLevel=" + gameUserData.getPlayerLevel();
        validateSid(context, new ILoginResponse() {
            @Override
            public void success(
                    UserLoginResponse userLoginResponse) {
                // On success the float window is shown and the login succeeds; only then is
                // channelUid replaced with the value returned by the server.
                HMSAgent.Game.showFloatWindow((Activity)context);
                loginCallback.onLoginSuccess(userLoginResponse);
                channelUid = userLoginResponse.getChannelUid();
            }

            @Override
            public void fail(String msg) {
                loginCallback.onLoginFailed(msg);
            }
        });
    }

    /**
     * Copies role level, role name, zone name and party name into an HMS player-info record and
     * saves it; the save result is only logged.
     */
    @Override
    protected void setUserExtData0(Context context, Map<String, String> userExtData) {
        GamePlayerInfo info = new GamePlayerInfo();
        info.rank = userExtData.get("ROLE_LEVEL");
        info.role = userExtData.get("ROLE_NAME");
        info.area = userExtData.get("ZONE_NAME");
        info.sociaty = userExtData.get("PARTY_NAME");
        HMSAgent.Game.savePlayerInfo(info, new SaveInfoHandler() {
            @Override
            public void onResult(int retCode) {
                LogUtil.i("savePlayerInfo retCode=" + retCode);
            }
        });
    }

    /**
     * Leaves exit entirely to the game through onCustomExit; a null callback makes this a no-op.
     */
    @Override
    public void exit(Context context, Object customParam, ExitCallback exitCallback) {
        if(null != exitCallback){
            exitCallback.onCustomExit("");
        }
    }


    /**
     * Reports logout to the game without calling HMS.
     */
    @Override
    public void logout(Context context, Object customParam) {
        loginCallback.onLogout("");
    }

    /**
     * Cache of resolved products, filled by getProductInfo's handler and returned directly once it
     * holds at least as many entries as are configured.
     */
    private final List<PayProduct> products = new ArrayList<>();
    @Override
    public void getProductInfo(List<String> iap_skus,final ProductCallback productCallback) {
        super.getProductInfo(iap_skus,productCallback);
        final List<HUAWEIChannelInfo.Pay> appstore_products = hwChannelInfo.getAppstoreProducts();
        if(appstore_products == null || appstore_products.size() == 0){
            productCallback.onFail("商品列表未配置");
            return;
        }
        if(products.size() >= appstore_products.size()){
            productCallback.onProductInfo(products);
        }else{
            products.clear();
            // product details are requested in batches of at most 20
            final int count = (appstore_products.size() + 19) / 20;
            // One handler serves every batch; nowCount counts the results still pending, and only
            // the last result triggers the final callback.
            GetProductDetailsHandler handler = new GetProductDetailsHandler() {

                int nowCount = count;
                @Override
                public void onResult(int rst, ProductDetailResult getProductDetailRst) {
                    nowCount --;
                    //rst对应返回码，参考错误码描述	ProductDetailResult对象内封装这获取商品详情的结果
                    if (null != getProductDetailRst) {
                        LogUtil.i("getProductDetails: getRequestId=" + getProductDetailRst.getRequestId() + " rstCode=" + rst);
                        List<ProductDetail> productDetailsLst = getProductDetailRst.getProductList();
                        if (null != productDetailsLst) {
                            for (int i = 0; i < productDetailsLst.size(); i++) {
                                ProductDetail tmp = productDetailsLst.get(i);
                                LogUtil.i("getProductDetails: No="  + tmp.getProductNo()
                                        + "\n Title=" + tmp.getProductName()
                                        + "\n Desc="  + tmp.getProductDesc()
                                        + "\n Price=" + tmp.getPrice() + "\n");
                                // Each returned product number is looked up in the configuration
                                // by goods id, and numbers without a match are dropped.
                                HUAWEIChannelInfo.Pay tmpPay = new HUAWEIChannelInfo.Pay();
                                tmpPay.setHwGoodId(tmp.getProductNo());
                                tmpPay = hwChannelInfo.getPay(tmpPay);
                                if(tmpPay != null){
                                    PayProduct pp = new PayProduct();
                                    pp.setItemId(tmpPay.getStoreId());
                                    // The micros price divided by 10000 gives hundredths, so
                                    // 6000000 becomes "600".
                                    pp.setPrice((tmp.getMicrosPrice()/10000L)+"");
                                    pp.setPriceTag(tmp.getPrice());
                                    pp.setPriceLocal(tmp.getCurrency());
                                    products.add(pp);
                                }
                            }
                        }

                        List<ProductFailObject> productDetailsFailLst = getProductDetailRst.getFailList();
                        if (null != productDetailsFailLst) {
                            for (int i = 0; i < productDetailsFailLst.size(); i++) {
                                ProductFailObject tmp = productDetailsFailLst.get(i);
                                LogUtil.i("getProductDetailsFail: No="  + tmp.getProductNo()
                                        + "  rstCode="
                                        + tmp.getCode()
                                        + "  msg="
                                        + tmp.getMsg() + "\n");
                            }
                        }
                    } else {
                        LogUtil.i("getProductDetails: error=" + rst + "\n");
                    }
                    // Reached once every batch has answered; any collected product counts as
                    // success, even if some batches returned errors.
                    if(nowCount <=0) {
                        if (products.size() > 0) {
                            productCallback.onProductInfo(products);
                        } else {
                            productCallback.onFail("");
                        }
                    }
                }
            };


            for(int i=0;i < count;i++) {
                ProductDetailRequest request = new ProductDetailRequest();
                request.applicationID = hwChannelInfo.getAppId();
                request.merchantId = hwChannelInfo.getCpId();
                // Each batch request gets a fresh random UUID as its request id.
                request.requestId = UUID.randomUUID().toString();
                StringBuilder ids = new StringBuilder();
                // Batch i covers indexes i*20 to i*20+19, bounded by the list size; with 45
                // products batch 2 takes indexes 40 to 44, joined with "|".
                for(int j = 0;i*20 + j< appstore_products.size() && j < 20;j ++){
                    ids.append(appstore_products.get(i*20 + j).getHwGoodId()).append("|");
                }
                // Drops the trailing "|"; each batch has at least one id because count is a
                // ceiling.
                ids.deleteCharAt(ids.length() - 1);
                request.productNos = ids.toString();

                HMSAgent.Pay.getProductDetails(request,handler);
            }
        }

    }

    /**
     * Kept so onActivityResult can repeat the query with the same callback.
     */
    private RealNameAuthCallBack authCallBack;
    /**
     * Queries HMS for the player's certification info. hasAdult 0 reports success with false and 1
     * with true; any other value, a nonzero code or missing info falls through to onFail with one
     * shared message, except code 907135002, which has its own message.
     */
    @Override
    public void getRealNameAuth(Activity activity, RealNameAuthCallBack callBack, boolean isShowReplyDialog) {
        authCallBack = callBack;
        HMSAgent.Game.getCertificationInfo(new GetCertificationInfoHandler() {
            /**
             * 获取用户实名信息接口调用结果回调
             * @param rst 返回码 0 成功
             * @param playerCertificationInfo 用户实名认证信息实体类
             */
            @Override
            public void onResult(int rst, PlayerCertificationInfo playerCertificationInfo) {
                LogUtil.e("resultCode:" + rst
                        + ",hasAdult:"
                        + (playerCertificationInfo != null ? "" + playerCertificationInfo.hasAdault() : "未实名"));
                int hasAdult;

                if (rst == 0 && playerCertificationInfo != null) {
                    hasAdult = playerCertificationInfo.hasAdault();
                    // 根据hasAdult返回值判断
                    if (hasAdult == 0) {
                        callBack.onSuccess(false,null,null);
                        return;
                    } else if (hasAdult == 1){
                        callBack.onSuccess(true,null,null);
                        return;
                    }
                } else if (rst == 907135002) {
                    // 华为移动服务版本过低
                    callBack.onFail("手机hms apk版本低");
                    return;
                }
                if(callBack != null) {
                    callBack.onFail("未实名");
                }
            }
        });
    }

    /**
     * After the base handling, a result for REQUEST_CODE repeats the real-name query when a
     * callback was stored.
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context,requestCode,resultCode,data);
        if(authCallBack != null && requestCode == REQUEST_CODE){
            getRealNameAuth((Activity) context,authCallBack, true);
        }
    }
}

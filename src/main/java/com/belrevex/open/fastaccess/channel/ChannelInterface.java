/*
 * The calls a game makes on its channel. FastSdk.init calls onCreate and applicationInit. The game
 * then drives login, payment, product and real-name queries, role data, lifecycle events and exit,
 * and answers come back through the callbacks passed here or at init.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;

import java.util.List;
import java.util.Map;

public interface ChannelInterface {
    void onCreate(Context context);

    void applicationInit(Context context);

    void login(Context context, Object customParam);

    void logout(Context context, Object customParam);

    void pay(Context context, PayParams payParams, PayCallback payCallback);

    /**
     * The shown callers pass null for iap_skus.
     */
    void getProductInfo(List<String> iap_skus, ProductCallback productCallback);

    void getRealNameAuth(Activity activity, RealNameAuthCallBack callBack, boolean isShowReplyDialog);

    void setUserExtData(Context context, Map<String, String> userExtData);

    void onPause(Context context);

    void onResume(Context context);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void exit(Context context, Object customParam, ExitCallback exitCallback);
}

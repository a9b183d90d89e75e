// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
// Its answers come at once from the public state below, which the example or a test sets as a
// device would have it; billing answers unpaid unless a test sets a paid result.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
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

import java.util.ArrayList;
import java.util.List;

public class HMSAgent {
    /** what connecting to HMS and an update check answer; 0 is success */
    public static int connectCode;
    public static int updateCode;

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(connectCode);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        handler.onResult(updateCode);
    }

    public static class Game {
        /** the player signed in on the device; another login code is a failed sign-in */
        public static GameUserData player;
        public static int loginCode;
        public static boolean floatWindowShown;
        public static GamePlayerInfo savedPlayerInfo;
        /** the real-name answer */
        public static int certificationCode;
        public static PlayerCertificationInfo certification;
        private static LoginHandler loginHandler;

        /**
         * forceLogin is ignored, where HMS may bring up its sign-in screen; the answer is
         * loginCode at once, with player only when that is 0.
         */
        public static void login(LoginHandler handler, int forceLogin) {
            loginHandler = handler;
            handler.onResult(loginCode, loginCode == 0 ? player : null);
        }

        /** The player switches account on the device. */
        public static void changeAccount() {
            loginHandler.onChange();
        }

        /**
         * Only sets a flag for a test to read, where HMS shows its floating button over the
         * activity.
         */
        public static void showFloatWindow(Activity activity) {
            floatWindowShown = true;
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }

        /**
         * Always answers 0 and only keeps the info, where HMS sends it on and may fail.
         */
        public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
            savedPlayerInfo = info;
            handler.onResult(0);
        }

        public static void getCertificationInfo(GetCertificationInfoHandler handler) {
            handler.onResult(certificationCode, certification);
        }
    }

    public static class Pay {
        /** the products the app sells on HMS */
        public static final List<ProductDetail> catalogue = new ArrayList<ProductDetail>();
        /** a payment's answer: unpaid (cancelled, no result) unless a test sets code 0 and a result */
        public static int payCode = 30000;
        public static PayResultInfo payResult;
        public static ProductPayResultInfo productPayResult;
        public static BaseReq lastRequest;

        /**
         * Looks numbers up in catalogue instead of asking HMS; unknown ones go to the fail list,
         * and the code is always 0.
         */
        public static void getProductDetails(ProductDetailRequest request, GetProductDetailsHandler handler) {
            List<ProductDetail> found = new ArrayList<ProductDetail>();
            List<ProductFailObject> failed = new ArrayList<ProductFailObject>();
            for (String productNo : request.productNos.split("\\|")) {
                ProductDetail detail = null;
                for (ProductDetail product : catalogue) {
                    if (product.getProductNo().equals(productNo)) {
                        detail = product;
                    }
                }
                if (detail != null) {
                    found.add(detail);
                } else {
                    failed.add(new ProductFailObject(productNo, 1, "no such product"));
                }
            }
            handler.onResult(0, new ProductDetailResult(request.requestId, found, failed));
        }

        public static void pay(PayReq request, PayHandler handler) {
            lastRequest = request;
            handler.onResult(payCode, payResult);
        }

        public static void productPay(ProductPayRequest request, ProductPayHandler handler) {
            lastRequest = request;
            handler.onResult(payCode, productPayResult);
        }
    }
}

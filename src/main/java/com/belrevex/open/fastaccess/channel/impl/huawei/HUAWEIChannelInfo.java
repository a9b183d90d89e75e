/*
 * Holds the Huawei channel's settings, bound from the channel's extend-info JSON through its
 * setters. It maps between the game's store item ids and Huawei product ids. Both lookups walk
 * appstoreProducts in order and return the first match, so a duplicate id later in the list is
 * never found. Both return null when the list is missing or nothing matches.
 */
package com.belrevex.open.fastaccess.channel.impl.huawei;

import com.belrevex.open.fastaccess.channel.PayParams;

import java.util.List;

/** The Huawei channel's settings, parsed from the channel's extend info. */
public class HUAWEIChannelInfo {
    private String appId;
    private String cpId;
    private String merchantName;
    /** base64 public key that payment results are checked against */
    private String publicSecret;
    /** "china" allows payments by amount for items with no Pay entry */
    private String hwMode;
    /**
     * Null when the JSON has no appstoreProducts key; both getPay methods allow for that.
     */
    private List<Pay> appstoreProducts;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getPublicSecret() {
        return publicSecret;
    }

    public void setPublicSecret(String publicSecret) {
        this.publicSecret = publicSecret;
    }

    public String getHwMode() {
        return hwMode;
    }

    public void setHwMode(String hwMode) {
        this.hwMode = hwMode;
    }

    public List<Pay> getAppstoreProducts() {
        return appstoreProducts;
    }

    public void setAppstoreProducts(List<Pay> appstoreProducts) {
        this.appstoreProducts = appstoreProducts;
    }

    /** The entry whose store id is the params' item id, or null. */
    public Pay getPay(PayParams payParams) {
        if (appstoreProducts != null) {
            for (Pay pay : appstoreProducts) {
                // Entries without a storeId are skipped; with gem60 to hw.gem60 configured, item
                // id gem60 finds that entry and an unlisted id such as gem999 gives null.
                if (pay.getStoreId() != null && pay.getStoreId().equals(payParams.getItemId())) {
                    return pay;
                }
            }
        }
        return null;
    }

    /** The entry with the given one's Huawei product id, or null. */
    public Pay getPay(Pay hwPay) {
        if (appstoreProducts != null) {
            for (Pay pay : appstoreProducts) {
                // Matches on hwGoodId only, so a Huawei product id leads back to its store entry;
                // the given Pay's storeId is ignored.
                if (pay.getHwGoodId() != null && pay.getHwGoodId().equals(hwPay.getHwGoodId())) {
                    return pay;
                }
            }
        }
        return null;
    }

    /** A store item and the Huawei product it is sold as. */
    public static class Pay {
        private String storeId;
        private String hwGoodId;

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getHwGoodId() {
            return hwGoodId;
        }

        public void setHwGoodId(String hwGoodId) {
            this.hwGoodId = hwGoodId;
        }
    }
}

// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.hms.support.api.pay;

/** A paid product; every field but sign is signed. */
public class ProductPayResultInfo {
    public String orderID;
    public String requestId;
    public String productNo;
    public String sign;
}

// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.hms.support.api.pay;

/** A paid amount; every field but sign is signed. */
public class PayResultInfo {
    public String orderID;
    public String requestId;
    public String amount;
    public String sign;
}

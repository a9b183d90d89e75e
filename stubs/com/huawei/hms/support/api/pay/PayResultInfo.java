// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.hms.support.api.pay;

/** A payment by amount; every field but sign is signed. */
public class PayResultInfo {
    public String orderID;
    public String requestId;
    public String sign;
}

// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.hms.support.api.entity.pay;

public class ProductDetailRequest {
    public String applicationID;
    public String merchantId;
    public String requestId;
    /** product numbers joined by '|' */
    public String productNos;
}

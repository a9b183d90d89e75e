// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.support.api.entity.pay.internal.BaseReq;

/** A payment of an amount, such as "6.00". */
public class PayReq extends BaseReq {
    public String productName;
    public String productDesc;
    public String amount;
    public String country;
    public String currency;
}

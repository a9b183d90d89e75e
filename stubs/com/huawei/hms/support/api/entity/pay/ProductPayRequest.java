// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.support.api.entity.pay.internal.BaseReq;

/** A payment of a product that the app's HMS catalogue holds. */
public class ProductPayRequest extends BaseReq {
    public String productNo;
}

// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.hms.support.api.entity.pay.internal;

/** What every payment request carries; every field but sign is signed. */
public class BaseReq {
    public String applicationID;
    public String requestId;
    public String merchantId;
    public String serviceCatalog;
    public String merchantName;
    public int sdkChannel;
    public String url;
    public String urlVer;
    public String extReserved;
    public String sign;
}

// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.hms.support.api.entity.pay;

public class ProductDetail {
    private final String productNo;
    private final String productName;
    private final String productDesc;
    /** the price as shown, such as "¥6.00" */
    private final String price;
    /** the price in millionths of the currency unit */
    private final long microsPrice;
    private final String currency;

    public ProductDetail(String productNo, String productName, String productDesc, String price, long microsPrice, String currency) {
        this.productNo = productNo;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.microsPrice = microsPrice;
        this.currency = currency;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPrice() {
        return price;
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    public String getCurrency() {
        return currency;
    }
}

/*
 * One product as the game sees it, under its store item id; the tests expect item0 priced "100"
 * with tag "¥1.00", one yuan in hundredths.
 */
package com.belrevex.open.fastaccess.channel.callback;

public class PayProduct {
    private String itemId;
    /** in hundredths of the currency unit */
    private String price;
    private String priceTag;
    private String priceLocal;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceTag() {
        return priceTag;
    }

    public void setPriceTag(String priceTag) {
        this.priceTag = priceTag;
    }

    public String getPriceLocal() {
        return priceLocal;
    }

    public void setPriceLocal(String priceLocal) {
        this.priceLocal = priceLocal;
    }
}

/*
 * One purchase request: the store item id, its name, the amount in hundredths, and extra pairs.
 */
package com.belrevex.open.fastaccess.channel;

import java.util.HashMap;
import java.util.Map;

public class PayParams {
    private String itemId;
    private final String itemName;
    /** in hundredths of the currency unit */
    private final int amount;
    /**
     * Package-private so saveCallbackInfo can read it; each entry is appended to the order save
     * query, and a null value drops it.
     */
    final Map<String, String> extendParams = new HashMap<String, String>();

    public PayParams(String itemId, String itemName, int amount) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.amount = amount;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * itemId is the one core field that can change after construction.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getAmount() {
        return amount;
    }

    public void addExtendParam(String key, String value) {
        extendParams.put(key, value);
    }

    public String getExtendParam(String key) {
        return extendParams.get(key);
    }
}

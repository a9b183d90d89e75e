/*
 * Answer to exit; the tests expect the Huawei channel to call onCustomExit.
 */
package com.belrevex.open.fastaccess.channel;

public interface ExitCallback {
    void onCustomExit(String msg);
}

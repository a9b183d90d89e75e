/*
 * Payment answer; onFail carries a refusal text, such as the server's msg.
 */
package com.belrevex.open.fastaccess.channel;

public interface PayCallback {
    void onSuccess(String msg);

    void onFail(String msg);
}

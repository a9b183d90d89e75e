/*
 * Start result; AbstractChannelInterfaceImpl marks itself started before passing success on.
 */
package com.belrevex.open.fastaccess.channel;

public interface InitCallback {
    void onInitSuccess(String msg);

    void onInitFail(String msg);
}

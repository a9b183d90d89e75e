/*
 * Real-name answer; the tests expect isAdult true for certification 1 and false for 0.
 */
package com.belrevex.open.fastaccess.channel.callback;

public interface RealNameAuthCallBack {
    void onSuccess(boolean isAdult, String msg, String data);

    void onFail(String msg);
}

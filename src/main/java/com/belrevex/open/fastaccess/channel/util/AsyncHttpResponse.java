/*
 * Callback HttpTask calls on the main thread once per request.
 */
package com.belrevex.open.fastaccess.channel.util;

public interface AsyncHttpResponse {
    /** status is the HTTP status, or -1 when no answer came; msg is the body or the error. */
    void getMsg(int status, String msg);
}

/*
 * The user the server returns under data after login validation; fastjson binds it through the
 * setter.
 */
package com.belrevex.open.fastaccess.channel;

public class UserLoginResponse {
    private String channelUid;

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }
}

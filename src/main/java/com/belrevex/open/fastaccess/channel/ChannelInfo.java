/*
 * A channel's id, sent as channelId on every server call, and its own settings as a JSON string.
 */
package com.belrevex.open.fastaccess.channel;

public class ChannelInfo {
    private final String id;
    /** the channel's own settings, as JSON */
    private final String extendInfo;

    public ChannelInfo(String id, String extendInfo) {
        this.id = id;
        this.extendInfo = extendInfo;
    }

    public String getId() {
        return id;
    }

    public String getExtendInfo() {
        return extendInfo;
    }
}

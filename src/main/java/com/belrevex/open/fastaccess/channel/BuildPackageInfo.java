/*
 * Carries the server address, channel and notify path a build is packaged with, and derives the
 * notify URL from them.
 */
package com.belrevex.open.fastaccess.channel;

/** What a game's build is packaged with: the SDK server's address and its channel. */
public class BuildPackageInfo {
    /** the SDK server, such as "http://127.0.0.1:8080"; every server call starts with it */
    private final String serverUrl;
    private final ChannelInfo channelInfo;
    /** the channel's payment notify path on that server */
    private final String notifyPath;

    public BuildPackageInfo(String serverUrl, ChannelInfo channelInfo, String notifyPath) {
        this.serverUrl = serverUrl;
        this.channelInfo = channelInfo;
        this.notifyPath = notifyPath;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public String getNotifyUrl() {
        return serverUrl + notifyPath;
    }
}

/*
 * Keeps the one channel in a static field and starts it in a fixed order: callbacks, then
 * onCreate, then applicationInit, so init answers already reach the game. getChannelInterface
 * returns null before init and the latest channel after it.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;

/** The start a game calls: it keeps the channel and starts it. */
public class FastSdk {
    private static AbstractChannelInterfaceImpl channelInterface;

    public static void init(Activity activity, AbstractChannelInterfaceImpl channel,
                            InitCallback initCallback, LoginCallback loginCallback) {
        channelInterface = channel;
        channel.setCallbacks(initCallback, loginCallback);
        channel.onCreate(activity);
        channel.applicationInit(activity);
    }

    public static ChannelInterface getChannelInterface() {
        return channelInterface;
    }
}

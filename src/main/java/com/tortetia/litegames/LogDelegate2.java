package com.tortetia.litegames;

import android.content.Context;

/**
 * One output of a {@link ChannelConfig}'s log channel (console, rolling file...).
 */
public interface LogDelegate2 {
    /**
     * Called with the channel's settings before the first entry.
     */
    void init(Context context, ChannelConfig channelConfig);

    /**
     * Writes one entry: the formatted message, its level, tag and sub-tag, and the throwable if
     * any.
     */
    void log(String message, int level, String tag, String subTag, Throwable throwable);
}

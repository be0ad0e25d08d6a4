/*
 * Gives string resource ids under camel-case names: each field copies the R.string id of the
 * resource with the matching snake_case name, read when the class is initialized.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ReplyStrings {
    public static final int noNetwork = R.string.no_network;
    public static final int reply = R.string.reply;
    /**
     * Each replyError field keeps the number from its resource name; no code is mapped to a string
     * here.
     */
    public static final int replyError400006 = R.string.reply_error400006;
    public static final int replyError400007 = R.string.reply_error400007;
    public static final int replyError400008 = R.string.reply_error400008;
    public static final int replyError400011 = R.string.reply_error400011;
    public static final int replyError400023 = R.string.reply_error400023;
    public static final int replyError400024 = R.string.reply_error400024;
    public static final int replyError400025 = R.string.reply_error400025;
    public static final int replyFailed = R.string.reply_failed;
    public static final int replyHint = R.string.reply_hint;
    public static final int replySuccess = R.string.reply_success;
}

package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CommentResIds {
    public static final int ipAddressText = R.id.ip_address_text;
}

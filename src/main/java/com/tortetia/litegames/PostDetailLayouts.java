package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PostDetailLayouts {
    public static final int activity_post_detail = R.layout.activity_post_detail;
}

/*
 * Gives view ids under camel-case names, each field copying the R.id of the view with the same
 * snake_case name.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ReplyViewIds {
    public static final int backButton = R.id.back_button;
    public static final int editLayout = R.id.edit_layout;
    public static final int progressBar = R.id.progress_bar;
    public static final int sendButton = R.id.send_button;
    public static final int sendIcon = R.id.send_icon;
    public static final int titleLayout = R.id.title_layout;
    public static final int titleText = R.id.title_text;
}

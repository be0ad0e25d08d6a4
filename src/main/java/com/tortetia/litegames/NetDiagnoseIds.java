package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class NetDiagnoseIds {
    public static final int failIcon = R.id.fail_icon;
    public static final int itemAction = R.id.item_action;
    public static final int itemText = R.id.item_text;
    public static final int logText = R.id.log_text;
    public static final int progressBar = R.id.progress_bar;
    public static final int successIcon = R.id.success_icon;
}

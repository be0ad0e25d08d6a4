package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ShareLayoutIds {
    public static final int shareDialog = R.layout.share_dialog;
    public static final int shareSheet = R.layout.share_sheet;
}

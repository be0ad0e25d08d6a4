package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AnonymizationLayouts {
    public static final int warningDialogContent = R.layout.warning_dialog_content;
}

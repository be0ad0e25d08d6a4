/*
 * Exposes one layout resource id as a constant.
 */
package com.tortetia.litegames;

public final class LayoutResIdConstants {
    public static final int resId = R.layout.wisedist_check_update_set_priority_dialog;
}

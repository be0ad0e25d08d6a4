/*
 * Copies string resource ids from com.tortetia.litegames.R for toasts, tips and toolbar labels;
 * the class differs from WiseDistStrings only in letter case and reads different resources.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class WisedistStrings {
    /**
     * The four app_ toast strings are resources of their own, apart from tip strings further down
     * such as no_update_tip.
     */
    public static final int app_busy_toast = R.string.app_busy_toast;
    public static final int app_no_update_toast = R.string.app_no_update_toast;
    public static final int app_task_pending_toast = R.string.app_task_pending_toast;
    public static final int app_update_found_toast = R.string.app_update_found_toast;
    public static final int download_status_tip = R.string.download_status_tip;
    public static final int downloading_tip = R.string.downloading_tip;
    public static final int no_update_tip = R.string.no_update_tip;
    /**
     * The toolbar_ strings are separate from WiseDistStrings' clean, delete, install and similar
     * strings, so changing one set's text does not change the other.
     */
    public static final int toolbar_clean = R.string.toolbar_clean;
    public static final int toolbar_clean_batch = R.string.toolbar_clean_batch;
    public static final int toolbar_delete = R.string.toolbar_delete;
    public static final int toolbar_empty = R.string.toolbar_empty;
    public static final int toolbar_install = R.string.toolbar_install;
    public static final int toolbar_install_batch = R.string.toolbar_install_batch;
    public static final int toolbar_refresh = R.string.toolbar_refresh;
    public static final int toolbar_select_all = R.string.toolbar_select_all;
    public static final int toolbar_space_clean = R.string.toolbar_space_clean;
    public static final int toolbar_uninstall = R.string.toolbar_uninstall;
    public static final int toolbar_uninstall_all = R.string.toolbar_uninstall_all;
    public static final int toolbar_unselect_all = R.string.toolbar_unselect_all;
    public static final int update_available_tip = R.string.update_available_tip;
    /**
     * The only camel-case field here; it reads update_installing_toast like any other entry.
     */
    public static final int updateInstallingToast = R.string.update_installing_toast;
}

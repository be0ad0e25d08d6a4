/*
 * Maps upper-case, camel-case and snake-case field names onto string resource ids so that callers
 * can fetch texts through one class. Each value is the exact int of its R.string entry, and
 * nothing is computed.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringIds2 {
    public static final int DIALOG_CONFIRM = R.string.dialog_confirm;
    /**
     * EXPAND_EVENT_ID is the field whose resource name differs from the field name in wording, not
     * only in case: it points at update_record_expand_event.
     */
    public static final int EXPAND_EVENT_ID = R.string.update_record_expand_event;
    public static final int INSTALLING_TEXT = R.string.installing_text;
    public static final int NO_RELEASE_INFO = R.string.no_release_info;
    public static final int PRE_DOWNLOAD_TIP = R.string.pre_download_tip;
    public static final int SYSTEM_APP_UNINSTALL_TIP = R.string.system_app_uninstall_tip;
    public static final int UNINSTALL = R.string.uninstall;
    public static final int UNKNOWN_APP_TIP = R.string.unknown_app_tip;
    public static final int UPDATE_RECORD_TITLE = R.string.update_record_title;
    public static final int WAIT_INSTALL_TEXT = R.string.wait_install_text;
    public static final int auto_update_open_failed = R.string.auto_update_open_failed;
    public static final int bold_font_family = R.string.bold_font_family;
    public static final int cancelAllIgnoreTitle = R.string.cancel_all_ignore_title;
    /**
     * count_overflow_suffix, like the other snake-case fields, keeps the resource's name
     * unchanged. The mix of spellings in this class is only naming, and every field is the same
     * kind of int id.
     */
    public static final int count_overflow_suffix = R.string.count_overflow_suffix;
    public static final int eventIdRecommend = R.string.event_id_recommend;
    public static final int eventIdSingle = R.string.event_id_single;
    public static final int ignoreUpdateTitle = R.string.ignore_update_title;
    public static final int key_app_update_toast = R.string.key_app_update_toast;
    /**
     * bold_font_family and normal_font_family are string resources too, so a font family name
     * comes from the translated texts like any label.
     */
    public static final int normal_font_family = R.string.normal_font_family;
    public static final int notRecommendUpdateTitle = R.string.not_recommend_update_title;
    public static final int pauseAllLabel = R.string.pause_all_label;
    public static final int preDownloadChooseContent = R.string.pre_download_choose_content;
    public static final int preDownloadChooseTitle = R.string.pre_download_choose_title;
    public static final int preDownloadOpenedToast = R.string.pre_download_opened_toast;
    public static final int preDownloadSwitchTitle = R.string.pre_download_switch_title;
    public static final int resumeAllLabel = R.string.resume_all_label;
    public static final int updateAllLabel = R.string.update_all_label;
    /**
     * updateAllLabel and updateAllWithSavingLabel are separate resources, so each is translated
     * and changed on its own.
     */
    public static final int updateAllWithSavingLabel = R.string.update_all_with_saving_label;
    public static final int updateSummaryReady = R.string.update_summary_ready;
    public static final int updateSummaryWaitingWifi = R.string.update_summary_waiting_wifi;
    public static final int updateSummaryWithSize = R.string.update_summary_with_size;
    public static final int upgrademanager_title_v2 = R.string.upgrademanager_title_v2;
}

/*
 * Gathers string resource ids under caller-facing names, each field the int of its R.string entry,
 * with nothing computed. Removing or renaming a resource in the resource files breaks compilation
 * here rather than at a caller.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringResIds7 {
    public static final int A = R.string.contact_pick_tip;
    /**
     * CANCEL and the lower-case cancel further down are two fields, because Java names are case
     * sensitive. Both hold R.string.cancel, so they are always equal.
     */
    public static final int CANCEL = R.string.cancel;
    /**
     * CONFIRM points at the same confirm resource that StringIds4 exposes as confirm.
     */
    public static final int CONFIRM = R.string.confirm;
    public static final int H = R.string.sms_send_dialog_cancel;
    public static final int I = R.string.contact_dialog_allow;
    public static final int MESSAGE_TIP = R.string.message_tip;
    public static final int REFERER_APK_LOADER = R.string.referer_apk_loader;
    public static final int REFERER_DEFAULT = R.string.referer_default;
    public static final int allowButton = R.string.allow_button;
    /**
     * auth_cancel, auth_confirm and auth_message keep the resources' snake-case names, while other
     * fields here rename theirs to camel case. When tracing a text, search by the right-hand side.
     */
    public static final int auth_cancel = R.string.auth_cancel;
    public static final int auth_confirm = R.string.auth_confirm;
    public static final int auth_message = R.string.auth_message;
    public static final int blobDownloadFailed = R.string.blob_download_failed;
    public static final int cancel = R.string.cancel;
    public static final int chooseAudio = R.string.choose_audio;
    public static final int chooseFile = R.string.choose_file;
    public static final int chooseImage = R.string.choose_image;
    public static final int chooseTitle = R.string.choose_title;
    public static final int chooseVideo = R.string.choose_video;
    public static final int clipboardCheckMessage = R.string.clipboard_check_message;
    public static final int custom_menu_title = R.string.custom_menu_title;
    public static final int download_cancel = R.string.download_cancel;
    public static final int download_confirm = R.string.download_confirm;
    public static final int download_title = R.string.download_title;
    /**
     * The file size fields cover byte, kb, mb, gb, tb and pb, plus one for an unknown size. Each
     * unit is its own resource, and nothing here orders or converts them.
     */
    public static final int file_size_byte = R.string.file_size_byte;
    public static final int file_size_gb = R.string.file_size_gb;
    public static final int file_size_kb = R.string.file_size_kb;
    public static final int file_size_mb = R.string.file_size_mb;
    public static final int file_size_pb = R.string.file_size_pb;
    public static final int file_size_tb = R.string.file_size_tb;
    public static final int file_size_unknown = R.string.file_size_unknown;
    public static final int g = R.string.contact_dialog_cancel;
    public static final int img_viewer_save = R.string.img_viewer_save;
    public static final int img_viewer_save_failed = R.string.img_viewer_save_failed;
    public static final int img_viewer_save_success = R.string.img_viewer_save_success;
    public static final int img_viewer_share = R.string.img_viewer_share;
    public static final int not_remind_text = R.string.not_remind_text;
    public static final int open_app = R.string.open_app;
    public static final int open_app_hint = R.string.open_app_hint;
    public static final int rejectButton = R.string.reject_button;
    public static final int ringtone_dialog_cancel = R.string.ringtone_dialog_cancel;
    public static final int ringtone_dialog_confirm = R.string.ringtone_dialog_confirm;
    public static final int ringtone_dialog_message = R.string.ringtone_dialog_message;
    /**
     * The three ssl error fields are separate resources for the message and the two choices.
     * Swapping sslErrorCancel and sslErrorContinue compiles and swaps their texts.
     */
    public static final int sslErrorCancel = R.string.ssl_error_cancel;
    public static final int sslErrorContinue = R.string.ssl_error_continue;
    public static final int sslErrorMessage = R.string.ssl_error_message;
    public static final int t = R.string.sms_send_message_address;
    public static final int takeAudio = R.string.take_audio;
    public static final int takePicture = R.string.take_picture;
    public static final int takeVideo = R.string.take_video;
    public static final int u = R.string.sms_send_message_content;
    public static final int v = R.string.sms_send_message_from;
    /**
     * writePermissionDenied, like every field here, holds an id and not text; pass it to a
     * resource lookup to get words in the current locale.
     */
    public static final int writePermissionDenied = R.string.write_permission_denied;
}

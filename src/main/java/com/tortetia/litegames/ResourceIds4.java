package com.tortetia.litegames;

/**
 * IDs for string resources.
 * 
 */
public final class ResourceIds4 {

    /**
     * First string resource ID.
   */
    public static final int firstStringRes = R.string.hms_appgallery_aar_bridge_msg_install_app_failed_aar_package_name;

    /**
     * Second string resource ID.
     */
    public static final int secondStringRes = R.string.hms_appgallery_aar_bridge_msg_install_app_failed_wgt_info_error;

    /**
     * Third string resource ID.
     */
    public static final int thirdStringRes = R.string.hms_app_start_failed;

    public static final int resId = R.dimen.pay_confirm_dialog_offset_y;
}

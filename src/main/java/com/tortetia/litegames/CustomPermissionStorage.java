package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

/**
 * CustomPermissionStorage is used to store custom permission dialog settings.
 * It extends SharedPreferencesWrapper2, a utility class for saving SharedPreferences data.
 */
public class CustomPermissionStorage extends SharedPreferencesWrapper2 {

    /**
     * Constructor used to save SharedPreferences with a specific name for custom permission dialog settings.
     */
    public CustomPermissionStorage() {
        // Preference file name. Changing it leaves settings stored under the old name unread.
        super("custom_permission_dialog_sp_name");
    }
}

/*
 * Opens SharedPreferences under a prefixed name, so for name "settings" the store used is
 * "Appgallery_settings" and never the bare name.
 */
package com.huawei.appgallery.foundation.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    
    /**
     * 通过name获取SharedPreferences对象
     */
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        String newName = "Appgallery_" + name;
        return context.getSharedPreferences(newName, mode);
    }
}

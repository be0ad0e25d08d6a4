/*
 * Wraps one private-mode SharedPreferences file, opened through the module context, with string
 * reads and writes that never throw to the caller; a failed read also drops the stored key.
 */
package com.huawei.appgallery.apkmanagement.impl.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.appgallery.apkmanagement.ApkManagementDefine;
import com.huawei.appgallery.apkmanagement.ApkManagementLog;

public class BaseSharedPreferences {
    private static final String TAG = "BaseSharedPreferences";
    private SharedPreferences preferences;

    public BaseSharedPreferences(String fileName) {
        this.preferences = ApkManagementDefine.getApkManagementContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key,String defaultValue){
        try{
            return this.preferences.getString(key,defaultValue);
        }catch(Exception exception){
            // Any read failure, such as the key holding a non-string value, removes the key so
            // later reads stop failing, then hands back defaultValue.
            this.preferences.edit().remove(key).apply();
            return defaultValue;
        }
    }

    public void putString(String key, String value){
        try {
            SharedPreferences.Editor edit = this.preferences.edit();
            edit.putString(key,value);
            edit.apply();
        }catch(Exception exception){
            ApkManagementLog.LOG.e(TAG, "putString error!!key:" + key);
        }
    }
}

/*
 * Maps package names to detail ids in the "thirdAppDetailId" preference file. The singleton is
 * created with double-checked locking, and the volatile field makes the built instance visible to
 * other threads.
 */
package com.huawei.appmarket.support.storage;

import android.content.SharedPreferences;

import com.tortetia.litegames.AppLogger2;

public class ThirdAppDetailId extends SharedPreferencesWrapper2 {

    private static volatile ThirdAppDetailId instance;

    private ThirdAppDetailId(String prefName) {
        super(prefName);
    }

    public static ThirdAppDetailId getInstance() {
        if (instance == null) {
            synchronized (ThirdAppDetailId.class) {
                if (instance == null) {
                    instance = new ThirdAppDetailId("thirdAppDetailId");
                }
            }
        }
        return instance;
    }

    public String getDetailId(String packageName) {
        // A null package name yields "", the same as a missing entry, so callers cannot tell the
        // two cases apart.
        if (packageName == null) {
            AppLogger2.logWarning("ThirdAppDetailId", "Param is invalid");
            return "";
        }
        return getString(packageName, "");
    }

    public void saveDetailId(String packageName, String detailId) {
        // Null arguments are logged and ignored; the write uses apply, so it returns before the
        // data reaches disk.
        if (packageName == null || detailId == null) {
            AppLogger2.logWarning("ThirdAppDetailId", "Param is invalid.");
            return;
        }
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putString(packageName, detailId);
        edit.apply();
    }
}

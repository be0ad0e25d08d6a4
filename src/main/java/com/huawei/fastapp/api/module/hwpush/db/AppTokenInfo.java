/*
 * Holds one app's push token record and converts it into a ContentValues row whose keys are column
 * names, adding a hash of the token beside the raw token.
 */
package com.huawei.fastapp.api.module.hwpush.db;

import android.content.ContentValues;

import com.tortetia.litegames.HashUtil;

public class AppTokenInfo {
    private String pkgName;
    private String pushToken;
    private long createTime;

    /**
     * Leaves both strings null and createTime zero.
     */
    public AppTokenInfo() {
    }

    public AppTokenInfo(String pkgName, String pushToken, long createTime) {
        this.pkgName = pkgName;
        this.pushToken = pushToken;
        this.createTime = createTime;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPushToken() {
        return pushToken;
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("app_package_name", pkgName);
        cv.put("app_push_token", pushToken);
        // The hash is recomputed from pushToken on each conversion rather than stored as a field.
        cv.put("app_push_token_hash", HashUtil.hash(pushToken));
        cv.put("app_push_token_create_time", createTime);
        return cv;
    }
}

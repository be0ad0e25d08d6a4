/*
 * Holds one app's push token with its package name and creation time, and turns them into a
 * ContentValues row keyed by column names, adding a SHA-256 hash of the token beside the raw
 * token.
 */
package com.huawei.fastapp.api.module.hwpush.db;

import android.content.ContentValues;

import com.huawei.secure.android.common.encrypt.hash.SHA;

/**
 * store push token for each app.
 *
 */
public class AppPushTokenItem {

    private String packageName;
    private String pushToken;
    private long createTime;

    public AppPushTokenItem() {}

    public AppPushTokenItem(String packageName, String pushToken, long createTime) {
        this.packageName = packageName;
        this.pushToken = pushToken;
        this.createTime = createTime;
    }

    /**
     * Token and time are updated together so the stored creation time always belongs to the
     * current token.
     */
    public void setPushTokenAndTime(String pushToken, long createTime) {
        this.pushToken = pushToken;
        this.createTime = createTime;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Each call builds fresh values, and the hash is recomputed from the current token, so the
     * hash stays in step after setPushTokenAndTime.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("app_package_name", packageName);
        values.put("app_push_token", pushToken);
        values.put("app_push_token_hash", SHA.sha256Encrypt(pushToken));
        values.put("app_push_token_create_time", createTime);
        return values;
    }

}

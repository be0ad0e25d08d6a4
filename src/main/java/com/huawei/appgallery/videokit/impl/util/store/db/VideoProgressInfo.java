package com.huawei.appgallery.videokit.impl.util.store.db;

import com.huawei.appgallery.datastorage.database.EnableDatabase;
import com.huawei.appgallery.datastorage.database.RecordBean;
import com.huawei.appgallery.videokit.impl.util.store.aes.AESUtil;

/**
 * Video progress info
 *
 */
public class VideoProgressInfo extends RecordBean {
    /**
     * MEDIA_ID
     */
    @EnableDatabase
    public String mediaId_;

    /**
     * USER_ID
     */
    @EnableDatabase
    private String userId_;

    /**
     * PROGRESS
     */
    @EnableDatabase
    public long progress_;

    /**
     * Obtain USER_ID
     * @return USER_ID
     */
    public String getUserId() {
        return userId_;
    }

    /**
     * Set USER_ID
     * @param userId USER_ID
     */
    public void setUserId(String userId) {
        // Stores the encoded id, so getUserId returns the encoded form and lookups must compare
        // against AESUtil.sha256EncryptStr of the raw id.
        userId_ = AESUtil.sha256EncryptStr(userId);
    }

    @Override
    public String getDefaultTableName() {
        return "VideoProgressData";
    }
}

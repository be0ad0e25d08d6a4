/*
 * Row bean for the AppKeySets table that stores, per package and version code, a list of key-set
 * strings and a last-modified time. The list sits in the nested KeySetBean, and AppKeySetsDao
 * replaces a package's row as a whole.
 */
package com.huawei.appgallery.updatemanager.impl.keysets.dao;

import com.huawei.appgallery.foundation.storage.db.RecordBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

public class AppKeySets extends RecordBean {
    public static final String TABLE_NAME = "AppKeySets";

    private String packageName_;
    private int versionCode_;
    private KeySetBean keySets_;

    private long lastModifyTime_;
    @Override
    public String getDefaultTableName() {
        return TABLE_NAME;
    }

    public KeySetBean getKeySets() {
        return keySets_;
    }

    public long getLastModifyTime() {
        return lastModifyTime_;
    }
    public String getPackageName() {
        return packageName_;
    }

    public void setKeySets(KeySetBean keySets) {
        keySets_ = keySets;
    }

    public void setLastModifyTime(long lastModifyTime) {
        lastModifyTime_ = lastModifyTime;
    }
    public void setPackageName(String packageName) {
        packageName_ = packageName;
    }
    public void setVersionCode(int versionCode) {
        versionCode_ = versionCode;
    }

    /**
     * Nested JsonBean that carries the key-set strings as the record's keySets_ value; its getter
     * returns the stored list itself.
     */
    public static class KeySetBean extends JsonBean {
        private List<String> keySets_;

        public List<String> getKeySets_() {
            return keySets_;
        }

        public void setKeySets_(List<String> keySets_) {
            this.keySets_ = keySets_;
        }
    }
 }

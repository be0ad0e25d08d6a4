package com.huawei.appmarket.service.keyappupdate.bean;

import com.huawei.appgallery.foundation.storage.db.RecordBean;

/**
 * Row of the KeyAppDetail table: a key app's package and the version its details were kept for.
 * Field names double as column names in the queries.
 */
public class KeyAppDetail extends RecordBean {
    private String packageName_;

    private int versionCode_;
}

package com.huawei.appmarket.service.predownload.bean;

import com.huawei.appgallery.datastorage.database.EnableDatabase;
import com.huawei.appgallery.datastorage.database.RecordBean;

/**
 * Row of the background-task database: one package named in the update configuration.
 */
public class UpdateConfigInfo extends RecordBean {
    @EnableDatabase
    public String packageName;
}

/*
 * Initialization contract for update data. It exposes the database record tables and methods that
 * seed first-received update times and the not-recommended, ignored and recommended update lists,
 * each given a Context.
 */
package com.huawei.appgallery.updatemanager.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.storage.db.DbRecord;

import java.util.List;

public interface IUpdateInitData {

    /**
     * 更新数据库列表
     **/
    @NonNull
    List<? extends DbRecord> getUpdateTables();

    /**
     * 首次存入第一次获取升级的时间
     */
    void initFirstTimeReceivedUpdateTimes(Context context);

    /**
     * 初始化不推荐升级应用列表
     */
    void initNotRecomUpdateData(Context context);

    /**
     * 初始化忽略应用列表
     */
    void initIgnoreData(Context context);

    /**
     * 初始化推荐应用列表
     */
    void initRecomUpdateData(Context context);
}

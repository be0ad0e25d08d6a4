/*
 * Defines the callback contract cards implement to learn of data changes, either through a Bundle
 * payload or a payload-free tab-cache refresh.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.observer;

import android.os.Bundle;

/**
 * 用于卡片之间的数据刷新通信
 *
 */
public interface IDataChangedObserver {

    public static final String DATA_FILTER_SWITCH = "data_filter_switch";
    public static final String SPINNER_ITEM = "spinner_item";

    void onRefreshByTabCache();

    /**
     * 当数据改变时使用bundle对象通知观察者
     *
     * @param bundle bundle
     */
    void onDataChanged(Bundle bundle);
}

package com.huawei.quickgame.quickmodule.api.module.geolocation.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * 定位能力interface
 */
public interface ILocation {


    /**
     * Resume and pause counterparts to doOnCreateView and doOnDestroy.
     */
    void doOnResume();

    void doOnPause();


    /**
     * setCallBack
     * @param back
     */
    void setCallBack(JSCallback back);


    /**
     * platform 展示页面
     * @param activity
     * @param intent
     * @return
     */
    View doOnCreateView(Activity activity, Intent intent);

    /**
     * platform 添加到容器
     * @param activity
     * @param intent
     */
    void doAfterAddContent(Activity activity, Intent intent);

    /**
     * platform destroy
     */
    void doOnDestroy();

    void startSearch(LocationBean bean);

}

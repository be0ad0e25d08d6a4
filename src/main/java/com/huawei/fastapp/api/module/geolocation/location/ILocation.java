package com.huawei.fastapp.api.module.geolocation.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * define the interface of the location service
 *
 */
public interface ILocation {

    /**
     * method of doing after the #addContentView is invoked
     *
     * @param context context
     * @param data the data of intent from location page
     */
    void doAfterAddContent(Activity context, Intent data);

    /**
     * method of doOnCreate
     *
     * @param context context
     * @param data the data of intent from location page
     * @return the view
     */
    View doOnCreateView(Activity context, Intent data);

    /**
     * method of doOnDestroy
     */
    void doOnDestroy();

    /**
     * method of doOnPause
     */
    void doOnPause();

    /**
     * method of doOnResume
     */
    void doOnResume();

    /**
     * method of setting the callback
     *
     * @param callBack callback
     */
    void setCallBack(JSCallback callBack);

    /**
     * result of search bean
     *
     * @param searchInfo the result of search
     */
    void startSearch(LocationBean searchInfo);
}

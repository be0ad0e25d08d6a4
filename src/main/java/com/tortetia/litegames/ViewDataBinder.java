package com.tortetia.litegames;

import android.view.View;

import org.json.JSONObject;

/**
 * 视图数据绑定器接口。
 */
public interface ViewDataBinder {

    /**
     * 绑定数据。
     *
     * @param view 视图
     * @param data 数据
     */
    void bindData(View view, JSONObject data);

    /**
     * 解绑视图。
     *
     * @param view 视图
     */
    void unbindView(View view);

}

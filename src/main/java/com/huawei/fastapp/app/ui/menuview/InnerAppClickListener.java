package com.huawei.fastapp.app.ui.menuview;

import android.view.View;

/**
 * 设置menuview 点击监听接口
 */
public interface InnerAppClickListener {

    /**
     * 设置退出框的点击事件监听
     *
     * @param clickListener 监听器
     */
    void setExitClickListener(View.OnClickListener clickListener);

    /**
     * 设置更多的点击事件监听
     *
     * @param clickListener 监听器
     */
    void setMoreClickListener(View.OnClickListener clickListener);
}

package com.huawei.appmarket.framework.startevents.control;

import android.os.Handler;

/**
 * Tab Icon View
 *
 */
public interface TabIconView {
    /**
     * 刷新
     */
    void refresh();

    /**
     * 显示提示
     */
    void showMessage(final String message);

    /**
     * 判断是否初始化完成
     *
     * @return 是否初始化完成
     */
    boolean isReady();

    /**
     * set handler
     *
     * @param handler handler to use
     */
    void setHandler(Handler handler);

    /**
     * set visible
     *
     * @param isShow whether to show
     */
    void setVisible(final boolean isShow);
}

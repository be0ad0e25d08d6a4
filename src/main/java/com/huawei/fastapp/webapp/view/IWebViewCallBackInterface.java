package com.huawei.fastapp.webapp.view;

import android.widget.FrameLayout;

import com.huawei.fastapp.webapp.JsCallback;
import com.huawei.fastapp.webapp.bridge.JsBridgeListener;

public interface IWebViewCallBackInterface {
    /**
     * Description 页面根容器
     *
     * @return FrameLayout
     */
    FrameLayout getNaFrameLayout();

    /**
     * 页面 ID
     *
     * @return ID
     */
    String getWebViewId();

    /**
     * 获取 webView 滚动 X 坐标
     *
     * @return int
     */
    int getWebViewScrollX();

    /**
     * 获取 webView 滚动 Y 坐标
     *
     * @return int
     */
    int getWebViewScrollY();

    /**
     * 获取当前窗口可见高度
     *
     * @return Y
     */
    int getWebviewContainerHeight();


    /**
     * Listener for the script bridge of this page.
     */
    JsBridgeListener getJsBridgeListener();

    JsCallback getJsCallback();

    /**
     * Scrolls the page by a relative y amount.
     */
    void scrollPageBy(int y);

    /**
     * Scrolls the web view by a relative y amount.
     */
    void scrollWebviewBy(int y);

    /**
     * 获取 视图 滚动进度 Y 坐标
     *
     * @return int
     */
    int getScrollPageY();
}

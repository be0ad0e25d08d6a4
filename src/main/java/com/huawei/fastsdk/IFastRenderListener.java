/*
 * Callbacks a renderer uses to report errors, refreshed width and height, render success, routes
 * and its created view.
 */
package com.huawei.fastsdk;

import android.view.View;

public interface IFastRenderListener {
    void onException(String errCode, String msg);

    void onRefreshSuccess(int width, int height);

    void onRenderSuccess();

    void onRoute(Object... objArr);

    void onViewCreated(View view);
}

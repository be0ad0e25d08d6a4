package com.huawei.fastsdk;

import android.view.View;

/**
 * Host-side render callbacks. The wrapper forwards Weex render events here without the instance
 * argument.
 */
public interface IFastRenderListener {
    void onException(String errCode, String msg);

    void onRefreshSuccess(int i, int i2);

    void onRenderSuccess();

    void onRoute(Object... objArr);

    void onViewCreated(View view);
}

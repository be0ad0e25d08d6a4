package com.huawei.fastapp.app.exposure;

import android.content.Context;
import android.view.View;

/**
 * exposure handler
 *
 */
public interface IExposureHandler {
    /**
     * window attach, such as onAttachedToWindow
     */
    void onAttachedToWindow();

    /**
     * window detached
     */
    void onDetachedFromWindow();

    /**
     * user visibility changed
     *
     * @param visibility visibility
     */
    void onUserVisibilityChanged(boolean visibility);

    /**
     * window focus changed
     *
     * @param hasFocus hasfocus or not
     */
    void onWindowFocusChanged(boolean hasFocus);

    /**
     * set exposure view
     *
     * @param view view
     */
    void setExposureView(View view);

    /**
     * set context
     *
     * @param context context
     */
    void setContext(Context context);
}

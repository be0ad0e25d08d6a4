/*
 * Callback contract for acting on a download button, given a context, its card data and its
 * current status.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public interface ButtonActionHandler {
    void handle(Context ctx, DownloadButton btn, BaseDistCardBean cardBean, ButtonStatus status);
}

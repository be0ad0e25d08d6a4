/*
 * Contract for handling a tap on a download button, given the context, the button, its card data
 * and the current state.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public interface ButtonClickHandler {

    void handleClick(Context context, DownloadButton button, BaseDistCardBean bean, ButtonState buttonState);

}

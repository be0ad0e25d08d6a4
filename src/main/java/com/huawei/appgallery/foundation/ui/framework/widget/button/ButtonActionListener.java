/*
 * Declares the callback run when a download button is acted on, passing the context, button, card
 * bean and the status before the action.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public interface ButtonActionListener {

    void onButtonAction(Context context, DownloadButton button, BaseDistCardBean cardBean,
                        ButtonStatus oldStatus);
}

/*
 * Contract that supplies download button behaviour from card data: it builds a button model,
 * updates a button for a state, adjusts label text and returns ButtonStyle listeners.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public interface DownloadButtonProvider {

    ButtonModel getModel(BaseDistCardBean bean);

    void updateButton(DownloadButton button, BaseDistCardBean bean, ButtonState buttonState);

    ButtonStyle getDialogListener(int dialogType, int appstatus);

    CharSequence getButtonText(BaseDistCardBean bean, ButtonState buttonState, CharSequence originText, TextView textView);

    ButtonStyle getDefaultListener();

}

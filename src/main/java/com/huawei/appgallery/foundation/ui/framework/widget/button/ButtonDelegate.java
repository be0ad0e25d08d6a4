/*
 * Contract that reads a download button's state from card data, handles its clicks, builds its
 * style from two colours, and formats its prompt text.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public interface ButtonDelegate {
    ButtonState getButtonState(BaseDistCardBean cardBean);

    void handleClick(DownloadButton btn, BaseDistCardBean cardBean, ButtonStatus status);

    /**
     * Takes a download colour and a percentage colour as int values.
     */
    ButtonStyle createStyle(int downloadColor, int percentageColor);


    CharSequence formatPrompt(BaseDistCardBean cardBean, ButtonStatus status, CharSequence promt, TextView percentage);

    ButtonStyle getButtonStyle();
}

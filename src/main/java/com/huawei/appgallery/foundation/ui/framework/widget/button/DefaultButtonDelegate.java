/*
 * Fallback provider that ButtonFactory returns when a button class has no registered provider: a
 * click does nothing, the model is a fresh ButtonModel, the text is empty and each style request
 * returns a new ButtonStyle.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.content.Context;
import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

/**
 * 默认代理，错误时使用
 *
 */
public class DefaultButtonDelegate implements DownloadButtonProvider {
    private Context context;

    public DefaultButtonDelegate(Context context) {
        this.context = context;
    }

    @Override
    public ButtonModel getModel(BaseDistCardBean cardBean) {
        return new ButtonModel();
    }

    @Override
    public void updateButton(DownloadButton button, BaseDistCardBean cardBean, ButtonState state) {
    }

    @Override
    public ButtonStyle getDialogListener(int btnProgressColor, int buttonTextColor) {
        return new ButtonStyle();
    }

    @Override
    public CharSequence getButtonText(BaseDistCardBean cardBean, ButtonState status, CharSequence defaultText,
            TextView textView) {
        // The empty string blanks the button label whatever default text refreshStatus passes in.
        return "";
    }

    @Override
    public ButtonStyle getDefaultListener() {
        return new ButtonStyle();
    }

}

/*
 * A DownloadButton that changes only how its disabled state is drawn; its three constructors pass
 * straight to the parent.
 */
package com.huawei.appgallery.detail.detailbase.api;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.tortetia.litegames.ThemeUtils;

public class MiniDetailDownloadButton extends DownloadButton {
    public MiniDetailDownloadButton(Context context) {
        super(context);
    }

    public MiniDetailDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniDetailDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void showDisabledAlpha() {
        // The button is left untouched unless the progress bar, its progress drawable and the
        // percentage view all exist.
        if (!(getProgressBar() == null || getProgressBar().getProgressDrawable() == null || getPercentage() == null)) {
            // Drawable alpha runs from 0 to 255, while the percentage view takes a float alpha,
            // which is lowered only when ThemeUtils.isDarkMode() is true.
            getProgressBar().getProgressDrawable().setAlpha(96);
            if (ThemeUtils.isDarkMode()) {
                getPercentage().setAlpha(0.38f);
            }
        }
    }
}

/*
 * Detail-page download button that puts in a tinted two-layer progress drawable each time its
 * state is reset and dims its progress when it is shown disabled. It refuses to act for a paid app
 * whose price is empty: for such a card each enabled-state update ends disabled, and a click only
 * logs an error. For other cards an optional watcher is told before the base class handles the
 * click.
 */
package com.huawei.appgallery.detail.detailbase.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.appgallery.foundation.ui.framework.widget.TypefaceUtil;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.tortetia.litegames.ThemeUtils;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailColorIds;
import com.tortetia.litegames.DetailDrawableIds;

public class DetailDownloadButton extends DownloadButton {
    private LayerDrawable progressLayer;

    private DownloadEventWatcher downloadEventWatcher;

    public DetailDownloadButton(Context context) {
        this(context, null);
    }

    public DetailDownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layer is built once here, and every resetUpdate reuses the same instance.
        initProgressDrawable();
        if (getPercentage() != null) {
            getPercentage().setAllCaps(false);
        }
    }

    @Override
    protected void initWidth() {
        if (getPercentage() != null) {
            TypefaceUtil.setSubTextType(getPercentage());
            getPercentage().setGravity(Gravity.CENTER);
        }
    }

    private void initProgressDrawable() {
        Drawable progressBackground = getResources().getDrawable(DetailDrawableIds.progressBackground);
        Drawable progressForeground = getResources().getDrawable(DetailDrawableIds.progressForeground);
        // mutate gives the wrapped drawable its own state, so the tint does not reach other
        // drawables loaded from the same resource.
        Drawable foreground = DrawableCompat.wrap(progressForeground).mutate();
        DrawableCompat.setTint(foreground, getResources().getColor(DetailColorIds.progressTint));

        // LayerDrawable draws in array order, so the tinted foreground is painted over the background
        // layer.
        progressLayer = new LayerDrawable(new Drawable[] {progressBackground, foreground});
    }
    
    private boolean isPayAppWithoutPrice() {
        // With no cardBean this is false and clicks go ahead. Example: isPayApp true with a price
        // of "" or null gives true.
        return cardBean != null && cardBean.isPayApp() && TextUtils.isEmpty(cardBean.getPrice());
    }

    @Override
    public void onClick(View v) {
        if (isPayAppWithoutPrice()) {
            DetailBaseLogger.instance.e("DetailDownloadButton", "PayStatusInvalid");
            return;
        }
        if (downloadEventWatcher != null) {
            // Runs before super.onClick, so the watcher sees the click before the base class
            // handles it.
            downloadEventWatcher.onBeforeClick();
        }
        super.onClick(v);
    }

    @Override
    public void resetUpdate() {
        super.resetUpdate();

        if (getProgressBar() != null && progressLayer != null) {
            getProgressBar().setProgressDrawable(progressLayer);
            // The text colour is changed together with the drawable, and only when both the bar
            // and the layer exist.
            setTextColor(getContext().getResources().getColor(DetailColorIds.textOnProgress));
        }
    }

    @Override
    protected void showDisabledAlpha() {
        if (getProgressBar() != null && getProgressBar().getProgressDrawable() != null && getPercentage() != null) {
            // Progress alpha 96 of 255. The percentage text is dimmed to 0.38 only in dark mode.
            getProgressBar().getProgressDrawable().setAlpha(96);
            if (ThemeUtils.isDarkMode()) {
                getPercentage().setAlpha(0.38f);
            }
        }
    }

    @Override
    protected void updateEnabledState() {
        super.updateEnabledState();
        // Checked after the base update, so a paid app without a price stays disabled whatever the
        // base decided.
        if (isPayAppWithoutPrice()) {
            disableButton();
        }
    }

    /**
     * Hook set through setDownloadEventWatcher; when the watcher is null the call is skipped.
     */
    public interface DownloadEventWatcher {
        /**
         * event before onClick triggered
         */
        void onBeforeClick();
    }

    public void setDownloadEventWatcher(DownloadEventWatcher downloadEventWatcher) {
        this.downloadEventWatcher = downloadEventWatcher;
    }

}

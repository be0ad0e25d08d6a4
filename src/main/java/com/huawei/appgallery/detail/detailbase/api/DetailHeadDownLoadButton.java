/*
 * Head-area download button with the same rules as the detail button. It puts in a tinted
 * two-layer progress drawable on each reset and dims the drawable when shown disabled. A paid app
 * with an empty price gets a disabled button and a click that only logs. Otherwise it calls the
 * shared DetailDownloadButton watcher before the base click handling. Unlike the other button, its
 * progress layers carry the standard background and progress ids.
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

public class DetailHeadDownLoadButton extends DownloadButton {
    private LayerDrawable progressLayer;

    private DetailDownloadButton.DownloadEventWatcher downloadEventWatcher;

    public DetailHeadDownLoadButton(Context context) {
        this(context, null);
    }

    public DetailHeadDownLoadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailHeadDownLoadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Built once; each resetUpdate reuses this instance.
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
        // mutate keeps the tint on this copy instead of on drawables shared from the same
        // resource.
        Drawable foreground = DrawableCompat.wrap(progressForeground).mutate();
        DrawableCompat.setTint(foreground, getResources().getColor(DetailColorIds.progressTint));

        // The background layer is listed first, so the tinted foreground is drawn above it.
        progressLayer = new LayerDrawable(new Drawable[]{progressBackground, foreground});
        // ProgressBar looks up these ids in a LayerDrawable: the android.R.id.progress layer is
        // drawn in proportion to progress, and the background layer at full size.
        progressLayer.setId(0, android.R.id.background);
        progressLayer.setId(1, android.R.id.progress);
    }

    private boolean isPayAppWithoutPrice() {
        // False when there is no cardBean. True, for example, for a paid app whose price is "" or
        // null.
        return cardBean != null && cardBean.isPayApp() && TextUtils.isEmpty(cardBean.getPrice());
    }

    @Override
    public void onClick(View v) {
        if (isPayAppWithoutPrice()) {
            // For such a card the watcher and the base click handling are both skipped.
            DetailBaseLogger.instance.e("DetailDownloadButton", "PayStatusInvalid");
            return;
        }
        if (downloadEventWatcher != null) {
            // Called before super.onClick so the watcher sees the click before the base class acts
            // on it.
            downloadEventWatcher.onBeforeClick();
        }
        super.onClick(v);
    }

    @Override
    public void resetUpdate() {
        super.resetUpdate();

        if (getProgressBar() != null && progressLayer != null) {
            getProgressBar().setProgressDrawable(progressLayer);
            // Applied only when both the progress bar and the layer exist.
            setTextColor(getContext().getResources().getColor(DetailColorIds.textOnProgress));
        }
    }

    @Override
    protected void showDisabledAlpha() {
        if (getProgressBar() != null && getProgressBar().getProgressDrawable() != null && getPercentage() != null) {
            // An alpha of 96 out of 255 is about 38 percent, the same fraction the percentage text
            // gets in dark mode.
            getProgressBar().getProgressDrawable().setAlpha(96);
            if (ThemeUtils.isDarkMode()) {
                getPercentage().setAlpha(0.38f);
            }
        }
    }

    @Override
    protected void updateEnabledState() {
        super.updateEnabledState();
        if (isPayAppWithoutPrice()) {
            // Runs after the base update, so a paid app without a price stays disabled.
            disableButton();
        }
    }

    /**
     * Uses the watcher interface declared in DetailDownloadButton; null removes the hook.
     */
    public void setDownloadEventWatcher(DetailDownloadButton.DownloadEventWatcher downloadEventWatcher) {
        this.downloadEventWatcher = downloadEventWatcher;
    }

}

/*
 * Builds download-button styles for the detail page on top of the default style set. The
 * no-argument constructor fills a separate style that getStyle returns only for the reserved-game
 * status, and every other status falls through to the parent. The color constructor instead
 * retints the parent's disabled, processing, default and wait styles from one base color.
 */
package com.huawei.appgallery.detail.detailbase.api;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import com.huawei.appgallery.detail.detailbase.R;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DefaultDownloadButtonStyle;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButtonStatus;
import com.huawei.appgallery.foundation.ui.framework.widget.button.Style;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.common.DrawableUtil;
import com.huawei.appmarket.support.imagecache.render.ColorUtils;
import com.huawei.appmarket.support.util.LocalRuleAdapter;

/**
 * 详情页下载按钮样式
 */

public class DetailDownloadButtonStyle extends DefaultDownloadButtonStyle {

    /**
     * Only the no-argument constructor sets this style's background and text color.
     */
    private Style gameReservedStyle = new Style();

    public DetailDownloadButtonStyle() {
        // No Context is passed in, so resources come from the application-wide context.
        gameReservedStyle.setBackground(ApplicationWrapper.getInstance().getContext().getResources()
                .getDrawable(R.drawable.hwbutton_default_small_emui));
        gameReservedStyle.setTextColor(ApplicationWrapper.getInstance().getContext().getResources()
                .getColor(R.color.hwbutton_selector_text_normal_emui));
    }

    /**
     * Loads the normal progress-button background and returns it tinted with the given color.
     */
    private Drawable getDefaultDrawable(Context context, int color) {
        Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.hwprogressbutton_btn_normal_bg);
        return DrawableUtil.getTintDrawable(defaultDrawable, color);
    }

    /**
     * The downloadDrawable argument is used as the stroke color. Returns null if the resource
     * lacks a background or progress layer.
     */
    protected Drawable getProcessDrawable(Context context, int downloadDrawable, int processColor, int backGroundColor) {
        LayerDrawable drawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.downloadbutton_immer_processing);
        GradientDrawable background = (GradientDrawable) drawable.findDrawableByLayerId(android.R.id.background);
        if (background == null) {
            return null;
        }
        // A value of 0 keeps the resource's own fill color.
        if (backGroundColor != 0) {
            background.setColor(backGroundColor);
        }
        background.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.stroke_line_width), downloadDrawable);
        GradientDrawable progress = (GradientDrawable) drawable.findDrawableByLayerId(android.R.id.progress);
        if (progress == null) {
            return null;
        }
        progress.setColor(processColor);
        // The fill grows from the start edge, which is the right edge in right-to-left layouts.
        int clipGravity = LocalRuleAdapter.isRTL(context) ? Gravity.END : Gravity.START;
        ClipDrawable clipDrawable = new ClipDrawable(progress, clipGravity, ClipDrawable.HORIZONTAL);
        Drawable[] drawables = new Drawable[2];
        // 此顺序不能乱
        drawables[0] = background;
        // Later layers draw over earlier ones, so the clipped fill appears above the background.
        drawables[1] = clipDrawable;
        LayerDrawable dl = new LayerDrawable(drawables);
        // Tagging the layers lets a progress bar find its progress layer by id and clip it by
        // level.
        dl.setId(0, android.R.id.background);
        dl.setId(1, android.R.id.progress);
        return dl;
    }

    @Override
    public Style getStyle(DownloadButtonStatus status) {
        if (status == DownloadButtonStatus.RESERVED_GAME) {
            return gameReservedStyle;
        } else {
            return super.getStyle(status);
        }
    }

    public DetailDownloadButtonStyle(Context context, int color, int downloadColor) {
        Drawable defaultBg = getDefaultDrawable(context, color);
        // Waiting color is the base color passed through ColorUtils.getColor with factor 0.3.
        int waiting = ColorUtils.getColor(color, 0.3f);
        Drawable processBg = getDefaultDrawable(context, waiting);
        getDisableStyle().setBackground(processBg);
        getDisableStyle().setTextColor(waiting);
        // Both values use the same factor, 0.4, so the stroke and the fill match.
        int dColor = ColorUtils.getColor(color, 0.4f);
        int pColor = ColorUtils.getColor(color, 0.4f);
        // The result may be null, and it is then set on both styles unchanged.
        Drawable proccss = getProcessDrawable(context, dColor, pColor, 0);
        getProcessingStyle().setBackground(proccss);
        getProcessingStyle().setTextColor(color);
        getDefaultStyle().setBackground(defaultBg);
        getDefaultStyle().setTextColor(downloadColor);
        // The wait and processing styles share this one drawable instance.
        getWaitStyle().setBackground(proccss);
        getWaitStyle().setTextColor(waiting);
    }
}

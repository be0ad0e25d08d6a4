// Stand-in for the AGD kit's looks and texts of its download button: filled (type 0), plain
// (type 1) and text-only (type 2) buttons in the blue of the store, with a grey disabled look
// while the app waits or installs.
package com.huawei.appgallery.agd;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import com.huawei.appgallery.agd.api.AgdDownloadButtonStyle;
import com.huawei.appgallery.agd.api.ButtonType;
import com.huawei.appgallery.agd.api.IdleText;

/**
 * Sizes come from the display metrics, and colors are fixed values. Backgrounds are rounded 16 dp
 * rectangles. The progress drawable puts a track under a horizontally clipped fill, with the
 * background and progress ids a ProgressBar looks for. create starts from createStyle and lays the
 * caller's style over it, so a null custom background keeps the default.
 */
public final class ButtonStyleFactory {
    private static final int COLOR_ACCENT = 0xFF007DFF;

    private static final int COLOR_ACCENT_LIGHT = 0x33007DFF;

    private static final int COLOR_PLAIN = 0x0D000000;

    private static final int COLOR_WHITE = 0xFFFFFFFF;

    private static final int COLOR_DISABLED_TEXT = 0x66000000;

    private ButtonStyleFactory() {
    }

    private static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    public static ButtonDimens createDimens(Context context, @ButtonType int type) {
        int textSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        int minHeight = type == ButtonType.TEXT ? dp(context, 24) : dp(context, 32);
        return new ButtonDimens(dp(context, 24), dp(context, 8), dp(context, 4), minHeight, dp(context, 16), textSize,
                android.R.drawable.ic_menu_close_clear_cancel);
    }

    private static GradientDrawable rounded(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dp(context, 16));
        drawable.setColor(color);
        return drawable;
    }

    private static Drawable progress(Context context, int trackColor, int fillColor) {
        LayerDrawable layers = new LayerDrawable(new Drawable[] {
            rounded(context, trackColor),
            new ClipDrawable(rounded(context, fillColor), Gravity.START, ClipDrawable.HORIZONTAL)
        });
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }

    public static ButtonStyle createStyle(Context context, @ButtonType int type) {
        boolean filled = type == ButtonType.EMPHASIZE;
        int textColor = filled ? COLOR_WHITE : COLOR_ACCENT;
        ButtonStyle style = new ButtonStyle(new ButtonStyle.State(null, textColor, true));
        style.getBackground().setDrawable(rounded(context, filled ? COLOR_ACCENT : COLOR_PLAIN));
        style.getProgressBar().setDrawable(filled
                ? progress(context, COLOR_ACCENT_LIGHT, COLOR_ACCENT)
                : progress(context, COLOR_PLAIN, COLOR_ACCENT_LIGHT));
        // waiting or installing: nothing to press
        style.setState(3, new ButtonStyle.State(null, COLOR_DISABLED_TEXT, false));
        return style;
    }

    /**
     * The type's style with the app's colors and backgrounds put in: the normal look for the idle
     * and installed statuses, the processing look while downloading or paused, the waiting look
     * while waiting or installing.
     */
    public static ButtonStyle create(Context context, @ButtonType int type, AgdDownloadButtonStyle custom) {
        ButtonStyle style = createStyle(context, type);
        AgdDownloadButtonStyle.Style normal = custom.getNormalStyle();
        if (normal.getBackground() != null) {
            style.getBackground().setDrawable(normal.getBackground());
        }
        for (int status : new int[] {0, 4, 5, 6, 8, 9}) {
            style.setState(status, new ButtonStyle.State(null, normal.getTextColor(), true));
        }
        AgdDownloadButtonStyle.Style processing = custom.getProcessingStyle();
        if (processing.getBackground() != null) {
            style.getProgressBar().setDrawable(processing.getBackground());
        }
        for (int status : new int[] {1, 2}) {
            style.setState(status, new ButtonStyle.State(processing.getBackground(), processing.getTextColor(), true));
        }
        AgdDownloadButtonStyle.Style waiting = custom.getWaitingStyle();
        style.setState(3, new ButtonStyle.State(waiting.getBackground(), waiting.getTextColor(), false));
        style.setIcon(custom.getCancelButtonDrawable());
        style.setIconSize(custom.getCancelButtonSize());
        return style;
    }

    /**
     * The button's text for the status: the progress while downloading, "Resume" when paused,
     * "Installing" while waiting or installing, "Open" once installed, else the idle text.
     */
    public static CharSequence createStatusText(Context context, int status, int percent, @IdleText int idleText) {
        switch (status) {
            case 1:
                // A percent outside 0 to 100 is clamped, so 130 shows as 100.
                return context.getString(R.string.agd_status_progress, Math.max(0, Math.min(100, percent)));
            case 2:
                return context.getString(R.string.agd_status_resume);
            case 3:
                return context.getString(R.string.agd_status_installing);
            case 4:
            case 9:
                return context.getString(R.string.agd_status_open);
            default:
                // Statuses without their own case, such as 0, 5, 6 and 8, show the idle text.
                return context.getString(idleTextRes(idleText));
        }
    }

    private static int idleTextRes(@IdleText int idleText) {
        switch (idleText) {
            case IdleText.INSTALL_APP:
                return R.string.agd_idle_install_app;
            case IdleText.DOWNLOAD_INSTALL:
                return R.string.agd_idle_download_install;
            case IdleText.INSTALL_NOW:
            case IdleText.INSTALL_NOW_V2:
                return R.string.agd_idle_install_now;
            case IdleText.INSTANT_INSTALL:
                return R.string.agd_idle_instant_install;
            case IdleText.DOWNLOAD_NOW:
                return R.string.agd_idle_download_now;
            default:
                return R.string.agd_idle_install;
        }
    }
}

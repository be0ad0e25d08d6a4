/*
 * Sets up the text view returned by getPercentage on a progress button so it is centered, uses the
 * sub-text typeface and stays between a minimum and a maximum width. The constructor computes the
 * four widths once by passing 48, 74 and 195 to DeviceMetricsUtil.getDisplayValue. Normal mode
 * uses the 48–74 pair, and age-adapter mode (as FontScaleUtils reports it) uses the wider 74–195
 * pair. initWidth runs at the end of construction, so the range is the one in force when the view
 * is built and does not follow a later change of font mode.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.foundation.deviceinfo.DeviceMetricsUtil;
import com.huawei.appgallery.foundation.ui.framework.widget.TypefaceUtil;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

public class BaseDownloadButton extends HwProgressButton {
    private final int btnMinWidth;
    private final int btnMaxWidth;
    private final int btnMinWidthAgeAdaptMode;
    private final int btnMaxWidthAgeAdaptMode;
    private static final int BTN_WIDTH_TEXT_ONE = 48;
    private static final int BTN_WIDTH_TEXT_TWO = 74;
    private static final int BTN_WIDTH_TEXT_THREE = 195;

    public BaseDownloadButton(Context context) {
        this(context, null);
    }

    public BaseDownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        btnMinWidth = DeviceMetricsUtil.getDisplayValue(getContext(), BTN_WIDTH_TEXT_ONE);
        btnMaxWidth = DeviceMetricsUtil.getDisplayValue(getContext(), BTN_WIDTH_TEXT_TWO);
        btnMinWidthAgeAdaptMode = DeviceMetricsUtil.getDisplayValue(getContext(), BTN_WIDTH_TEXT_TWO);
        btnMaxWidthAgeAdaptMode = DeviceMetricsUtil.getDisplayValue(getContext(), BTN_WIDTH_TEXT_THREE);
        // Called from the constructor, so an override in a subclass runs before that subclass's
        // own field initializers have run.
        initWidth();
    }

    protected void initWidth() {
        // Without a percentage view no width range is applied at all; applyWidthRange does not
        // check for null itself, so other callers must.
        if (getPercentage() != null) {
            int minWidth = btnMinWidth;
            int maxWidth = btnMaxWidth;
            if (FontScaleUtils.isAgeAdapterMode(getContext())) {
                minWidth = btnMinWidthAgeAdaptMode;
                maxWidth = btnMaxWidthAgeAdaptMode;
            }
            applyWidthRange(minWidth, maxWidth);
        }
    }

    /**
     * 设置文字居中对齐，并设置按钮最小和最大宽度
     *
     * @param minWidth 最小宽度
     * @param maxWidth 最大宽度
     */
    protected void applyWidthRange(int minWidth, int maxWidth) {
        getPercentage().setGravity(Gravity.CENTER);
        TypefaceUtil.setSubTextType(getPercentage());
        getPercentage().setMaxWidth(maxWidth);
        getPercentage().setMinWidth(minWidth);
    }

    /**
     * Text is dropped silently when there is no percentage view.
     */
    protected void setText(CharSequence text) {
        if (getPercentage() != null) {
            getPercentage().setText(text);
        }
    }
}

/*
 * Square image view whose side is a fraction of a base width chosen from the screen. initSize
 * picks the base width, and applyAttributes reads the fraction from XML. getViewSize multiplies
 * the two and adds 10% when the view is enlarged, and onMeasure forces that size on both axes.
 */
package com.huawei.litegames.service.guidepage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.StyleableIds;
import com.tortetia.litegames.DeviceProfile;

public class CheckImageView extends AppCompatImageView {
    private static final String TAG = "CheckImageView";

    private int baseSize;
    private boolean enlarged = false;
    private int measuredSize;
    /**
     * The default of 0.4 is used when there are no XML attributes, and again when the attribute is
     * missing.
     */
    private float scale = 0.4f;

    public CheckImageView(Context context) {
        super(context);
        initSize();
    }

    public CheckImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSize();
        applyAttributes(attrs);
    }

    public CheckImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.CheckImageView);
                // Reads index 0 of the styleable array as the scale.
                this.scale = typedArray.getFloat(0, 0.4f);
            } catch (NumberFormatException ne) {
                AppLogger2.logError(TAG, "init(AttributeSet attrs) ");
            } finally {
                if (typedArray != null) {
                    // Recycling in finally returns the TypedArray even when reading fails.
                    typedArray.recycle();
                }
            }
        }
    }

    // Landscape uses three fifths of the screen width; pads and folded devices use the column system width.
    private void initSize() {
        Context context = getContext();
        this.baseSize = ScreenUiHelper.getScreenWidth(context);
        int suggestedColumnWidth;
        if (ScreenUiHelper.isLandscape(context)) {
            // For example, a 2400 px wide screen gives 1440.
            suggestedColumnWidth = (this.baseSize * 3) / 5;
        } else if (!DeviceProfile.getInstance().isPad() && !DeviceInfoUtil2.isFolded()) {
            // On a phone that is neither a pad nor folded, in portrait, baseSize stays the full
            // screen width.
            return;
        } else {
            suggestedColumnWidth = new HwColumnSystem(context, 0).getSuggestWidth();
        }
        this.baseSize = suggestedColumnWidth;
    }

    public float getScale() {
        return this.scale;
    }

    public int getViewSize() {
        int value = (int) (this.baseSize * this.scale);
        // For example, with baseSize 1080 and scale 0.4, value is 432. When enlarged is true it
        // becomes 475, from 432 × 1.1 = 475.2 truncated. A scale of 0 or less, or of 1 or more, is
        // never enlarged.
        return (this.scale <= 0.0f || this.scale >= 1.0f || !this.enlarged) ? value : (int) (value * 1.1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measuredSize = getViewSize();
        // Both dimensions get the same EXACTLY spec, so the parent's specs are ignored and the
        // view is always square.
        int sizeSpec = View.MeasureSpec.makeMeasureSpec(this.measuredSize, View.MeasureSpec.EXACTLY);
        super.onMeasure(sizeSpec, sizeSpec);
    }
}

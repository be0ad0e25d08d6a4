/*
 * Applies corner radii from borderRadius and the four per-corner keys to a view's background.
 * setProperty starts from the radii already cached for the view, or eight zeros, and converts a dp
 * value with ViewUtils.dip2IntPx. It writes the result into the matching corner pair and stores
 * the array back in the cache before reshaping the background. A GradientDrawable takes the radii
 * directly; any other background is replaced by a rounded ShapeDrawable, which BackgroundStyle
 * later recolours, and BackgroundStyle reuses the cached radii for gradients.
 */
package com.huawei.quickcard.framework.processor;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.quickcard.base.log.CardLogUtils;
import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.ValueUtils;
import com.huawei.quickcard.utils.ViewUtils;

public class BorderRadius<T extends View> extends AbstractProcessor<T> {
    private static final String TAG = "BorderRadius";

    /**
     * Caching the radii first lets BackgroundStyle apply them to a gradient created later.
     */
    private void setBorderRadius(View view, float[] radii) {
        ValueUtils.obtainPropertyCacheBeanFromView(view).setBorderRadius(radii);
        Drawable bg = view.getBackground();
        if (bg instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) bg;
            drawable.setCornerRadii(radii);
            view.setBackground(drawable);
        } else {
            // Any other background becomes a filled rounded ShapeDrawable. Only a ColorDrawable
            // or ShapeDrawable keeps its colour; anything else turns transparent.
            int color = 0;
            if (bg instanceof ColorDrawable) {
                color = ((ColorDrawable) bg).getColor();
            } else if (bg instanceof ShapeDrawable) {
                color = ((ShapeDrawable) bg).getPaint().getColor();
            }
            RoundRectShape rectShape = new RoundRectShape(radii, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
            shapeDrawable.getPaint().setColor(color);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            view.setBackground(shapeDrawable);
        }
    }

    private void setPercentBorderRadius(View view, String key, float percent) {
    }

    /**
     * radii follows the GradientDrawable.setCornerRadii order of x,y pairs for top-left,
     * top-right, bottom-right and bottom-left, which is why bottom-right uses indices 4 and 5 and
     * bottom-left uses 6 and 7.
     */
    private void setDPBorderRadius(View view, String key, float result, float[] radii) {
        switch (key) {
            case "borderTopLeftRadius":
                radii[0] = result;
                radii[1] = result;
                break;
            case "borderTopRightRadius":
                radii[2] = result;
                radii[3] = result;
                break;
            case "borderBottomLeftRadius":
                radii[6] = result;
                radii[7] = result;
                break;
            case "borderBottomRightRadius":
                radii[4] = result;
                radii[5] = result;
                break;
            case "borderRadius":
                setDPBorderRadiusAll(result, radii);
                break;
            default:
                break;
        }
        setBorderRadius(view, radii);
    }

    /**
     * Sets every entry to result; for example, result 8 turns {0,0,4,4,0,0,0,0} into eight 8s,
     * overriding earlier per-corner values.
     */
    private void setDPBorderRadiusAll(float result, float[] radii) {
        for (int i = 0; i < radii.length; i++) {
            if (radii[i] != result) {
                radii[i] = result;
            }
        }
    }

    @NonNull
    @Override
    public QuickCardValue parseToValue(String key, Object value) {
        return ParserHelper.parseToSize(value);
    }

    @Override
    public void setProperty(@NonNull View view, String key, QuickCardValue dataSource) {
        // The cached array is edited in place, so corner keys applied one after another
        // accumulate.
        float[] borderRadius = ValueUtils.obtainPropertyCacheBeanFromView(view).getBorderRadius();
        if (borderRadius == null) {
            borderRadius = new float[8];
        }
        // A missing or EMPTY value leaves both the view and the cache unchanged.
        if (null == dataSource || QuickCardValue.EMPTY.equals(dataSource)) {
            return;
        }
        if (dataSource.isPercent()) {
            setPercentBorderRadius(view, key, dataSource.getPercent());
        } else if (dataSource.isDp()) {
            setDPBorderRadius(view, key,
                    ViewUtils.dip2IntPx(view.getContext(),dataSource.getDp()), borderRadius);
        } else {
            // Values that are neither percent nor dp are only logged.
            CardLogUtils.e(TAG, "get radius error");
        }
    }

    @Override
    public boolean isImmediate() {
        return true;
    }
}

/*
 * A floating button that reads a compact-style flag from XML attributes and shows its icon wrapped
 * in a ProgressDrawable carrying animation data. All constructors chain to the three-argument one.
 * That constructor must read attributes before calling updateIconDrawable, because the flag picks
 * between compact and normal versions of the main, up and down icons. setDrawableWithAnimation is
 * where the image is set, so each updateIconDrawable call rebuilds both the drawable and its
 * animation.
 */
package com.huawei.appgallery.aguikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwfloatingbutton.widget.HwFloatingButton;
import com.tortetia.litegames.AnimationInfo;
import com.tortetia.litegames.AguikitAttrs;
import com.tortetia.litegames.FloatingButtonDrawableIds;
import com.tortetia.litegames.ProgressDrawable;
import com.tortetia.litegames.StyleResourceIds;

import java.util.HashMap;

public class AppGalleryHwFloatingButton extends HwFloatingButton {
    /**
     * Kept so that each ProgressDrawable built in setDrawableWithAnimation gets the constructor's
     * context.
     */
    private Context context;
    /**
     * Set only by readAttributes; false when the attribute is absent.
     */
    private boolean isCompactStyle;

    public AppGalleryHwFloatingButton(@NonNull Context context) {
        this(context, null);
    }

    public AppGalleryHwFloatingButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, StyleResourceIds.STYLE_DEFAULT);
    }

    public AppGalleryHwFloatingButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        updateIconDrawable();
    }

    /**
     * The TypedArray is recycled in finally, so it is released even if reading throws.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray array = this.getContext().obtainStyledAttributes(
                attrs, AguikitAttrs.FLOATING_BUTTON_STYLEABLE);
        if (array == null) {
            return;
        }
        try {
            isCompactStyle = array.getBoolean(
                    AguikitAttrs.ATTR_IS_COMPACT_STYLE, false);
        } finally {
            array.recycle();
        }
    }

    /**
     * Animation data runs over a duration of 150 from start value 0.95 to end value 1.0, with a
     * cubic-Bezier path curve. It also carries a two-entry drawable map keyed by the same exit and
     * enter keys set here.
     */
    private AnimationInfo getFloatingActionButtonAnimatorItem() {
        AnimationInfo animatorItem = new AnimationInfo();
        animatorItem.setInterpolator(new PathInterpolator(0.4F, 0.0F, 0.2F, 1.0F));
        animatorItem.setExitDrawableKey("upAnimation");
        animatorItem.setEnterDrawableKey("downAnimation");
        animatorItem.setDuration(150);
        animatorItem.setStartValue(0.95F);
        animatorItem.setEndValue(1.0F);
        HashMap<String, Drawable> drawableMap = new HashMap<>(2);
        Drawable drawableDown = isCompactStyle ? getResources().getDrawable(FloatingButtonDrawableIds.ICON_COMPACT_DOWN) :
                getResources().getDrawable(FloatingButtonDrawableIds.ICON_NORMAL_DOWN);
        Drawable drawableUp = isCompactStyle ? getResources().getDrawable(FloatingButtonDrawableIds.ICON_COMPACT_UP) :
                getResources().getDrawable(FloatingButtonDrawableIds.ICON_NORMAL_UP);

        // Keys must match the keys set above: the down icon goes with the enter key, the up icon
        // with the exit key.
        drawableMap.put("downAnimation",
                drawableDown);
        drawableMap.put("upAnimation", drawableUp);
        animatorItem.setDrawables(drawableMap);
        return animatorItem;
    }

    public void updateIconDrawable() {
        Drawable activeDrawable = isCompactStyle ? getResources().getDrawable(FloatingButtonDrawableIds.ICON_COMPACT_MAIN) :
                getResources().getDrawable(FloatingButtonDrawableIds.ICON_NORMAL_MAIN);
        setDrawableWithAnimation(activeDrawable, getFloatingActionButtonAnimatorItem());
    }

    /**
     * Builds a new wrapper on every call, replacing any earlier ProgressDrawable and its
     * animation.
     */
    public void setDrawableWithAnimation(@NonNull Drawable drawable, AnimationInfo animation) {
        ProgressDrawable progressDrawable = new ProgressDrawable(context, drawable);
        progressDrawable.setAnimationInfo(animation);
        this.setImageDrawable(progressDrawable);
    }
}

/*
 * An ImageView that paints an extra drawable over its image, chosen from a mode flag and a mask
 * type. Both values come from XML attributes at construction or from the setters.
 * onAttachedToWindow turns them into a drawable through updateMaskDrawable, and dispatchDraw
 * stretches that drawable over the whole view after normal drawing. drawableStateChanged passes
 * the view's state to the mask, so state-list masks follow presses. Setter calls take effect only
 * at the next updateMaskDrawable call.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.gamebox.ResourceIds9;
import com.tortetia.litegames.Logger4;

public class MaskImageView extends ImageView {
    private static final String TAG = "MaskImageView";
    protected int mode = MODE_OFF;
    private static final int MODE_ON = 1;
    private static final int MODE_OFF = 0;
    protected Drawable maskDrawable;
    private int maskType = MASK_TYPE_0;
    public static final int MASK_TYPE_0 = 0;
    public static final int MASK_TYPE_1 = 1;
    public static final int MASK_TYPE_2 = 2;
    public static final int MASK_TYPE_3 = 3;
    /**
     * Shares the value 3 with MASK_TYPE_3, so both select the same drawable.
     */
    public static final int MASK_TYPE_3_ALIAS = 3;
    public static final int MASK_TYPE_4 = 4;

    private Context context;

    public MaskImageView(Context context) {
        super(context);
        this.context = context;
        readAttributes(null);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * With mode on, types 0 to 4 each map to their own resource and any other value falls back to
     * mask_none. With mode off the result is always mask_none, so maskDrawable is never null after
     * this runs.
     */
    protected void updateMaskDrawable() {
        if (MODE_ON == mode) {
            if (maskType == MASK_TYPE_0) {
                maskDrawable = getResources().getDrawable(ResourceIds9.drawable.mask_type_0);
            } else if (maskType == MASK_TYPE_1) {
                maskDrawable = getResources().getDrawable(ResourceIds9.drawable.mask_type_1);
            } else if (maskType == MASK_TYPE_2) {
                maskDrawable = getResources().getDrawable(ResourceIds9.drawable.mask_type_2);
            } else if (maskType == MASK_TYPE_3) {
                maskDrawable = getResources().getDrawable(ResourceIds9.drawable.mask_type_3);
            } else if (maskType == MASK_TYPE_4) {
                maskDrawable = getResources().getDrawable(ResourceIds9.drawable.mask_type_4);
            } else {
                maskDrawable = getResources().getDrawable(ResourceIds9.drawable.mask_none);
            }
        } else {
            maskDrawable = getResources().getDrawable(ResourceIds9.drawable.mask_none);
        }
    }

    public void setMaskType(int type) {
        maskType = type;
    }

    public void setMaskTypeAndMode(int type, int mode) {
        setMaskType(type);
        setMode(mode);
    }

    /**
     * Makes the view clickable so it gets pressed states for the mask. Without attributes, mode
     * stays off and type stays 0. A read failure is logged and keeps whatever was already read,
     * and the array is still recycled.
     */
    void readAttributes(AttributeSet attrs) {
        setClickable(true);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds9.styleable.MaskImageView);
            try {
                mode = typedArray.getInt(ResourceIds9.styleable.MaskImageView_maskMode, MODE_OFF);
                maskType = typedArray.getInt(ResourceIds9.styleable.MaskImageView_maskType, MASK_TYPE_0);
            } catch (Exception e) {
                Logger4.error(TAG, e.toString());
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * Same as setMode, but returns the value just stored.
     */
    public int applyMode(int mode) {
        return this.mode = mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (maskDrawable == null) {
            return;
        }
        if (isInEditMode()) {
            return;
        }
        maskDrawable.setBounds(0, 0, getWidth(), getHeight());
        maskDrawable.draw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        if (maskDrawable != null) {
            maskDrawable.setState(getDrawableState());
            this.invalidate();
        }
        super.drawableStateChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        updateMaskDrawable();
    }
}

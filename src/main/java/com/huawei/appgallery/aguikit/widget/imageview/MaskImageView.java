/*
 * An ImageView that paints a mask drawable over its drawn content, choosing the mask from the
 * roundKind and cornerType attributes. The attributes are read in the constructors, but the mask
 * is loaded only in onAttachedToWindow, so the setters take effect on the next attach. Drawable
 * state changes are forwarded to the mask so that it can show pressed or focused states.
 * Subclasses change the mask choice by overriding loadMaskDrawable.
 */
package com.huawei.appgallery.aguikit.widget.imageview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.appgallery.aguikit.AgUikitLogger;
import com.tortetia.litegames.DrawableIds;
import com.tortetia.litegames.StyleableIds;

/**
 * 带mask的ImageView。
 *
 */
public class MaskImageView extends ImageView {
    /**
     * Null until the view is attached, and it stays null in the layout editor because loading is
     * skipped there.
     */
    protected Drawable maskDrawable;
    /**
     * A value of 1 selects a corner mask by cornerType; any other value uses the default mask.
     */
    protected int roundKind = 0;
    /**
     * Kept so that initAttributes, which the constructors call, can obtain the styled attributes.
     */
    private Context context;
    private int cornerType = 0;
    
    public MaskImageView(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * The view is always made clickable, so it takes touches and gets the pressed state that the
     * mask follows. Missing attributes default to 0, and the TypedArray is recycled even if
     * reading fails.
     */
    void initAttributes(AttributeSet attrs) {
        // 默认设置ImageView为可点击的
        setClickable(true);
        if (attrs != null) {
            TypedArray attrArray = context.obtainStyledAttributes(attrs, StyleableIds.maskImageView);
            try {
                roundKind = attrArray.getInt(StyleableIds.maskImageViewRoundKind, 0);
                cornerType = attrArray.getInt(StyleableIds.maskImageViewCornerType, 0);
            } catch (Exception e) {
                AgUikitLogger.LOGGER.e("MaskImageView", e.toString());
            } finally {
                attrArray.recycle();
            }
        }
    }

    /**
     * With roundKind 1, cornerType values 0 to 5 pick the matching corner mask; any other
     * combination keeps the default mask. For example, roundKind 1 with cornerType 7 gives
     * defaultMask.
     */
    protected void loadMaskDrawable() {
        int drawableId = DrawableIds.defaultMask;
        Resources resources = getResources();
        if (1 == roundKind) {
            switch (cornerType) {
                case 0:
                    drawableId = DrawableIds.cornerMaskType0;
                    resources = getResources();
                    break;
                case 1:
                    drawableId = DrawableIds.cornerMaskType1;
                    resources = getResources();
                    break;
                case 2:
                    drawableId = DrawableIds.cornerMaskType2;
                    resources = getResources();
                    break;
                case 3:
                    drawableId = DrawableIds.cornerMaskType3;
                    resources = getResources();
                    break;
                case 4:
                    drawableId = DrawableIds.cornerMaskType4;
                    resources = getResources();
                    break;
                case 5:
                    drawableId = DrawableIds.cornerMaskType5;
                    resources = getResources();
                    break;
                default:
                    break;
            }
        }

        // Resources.getDrawable without a theme argument resolves the drawable without the view's
        // theme.
        maskDrawable = resources.getDrawable(drawableId);
    }

    /**
     * 绘制对应Mask图层。
     * @param canvas 画布
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (maskDrawable == null) {
            return;
        }

        // 预览时，不画圆角
        if (isInEditMode()) {
            return;
        }

        // The mask is stretched over the whole view, ignoring padding, and drawn after the content
        // so that it sits on top.
        maskDrawable.setBounds(0, 0, getWidth(), getHeight());
        maskDrawable.draw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        Drawable d = maskDrawable;
        if (d != null) {
            // Keeps the mask's state in step with the view; invalidate is needed because changing
            // the state alone does not repaint the view.
            d.setState(getDrawableState());
            invalidate();
        }
        super.drawableStateChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 预览时，不画圆角
        if (isInEditMode()) {
            return;
        }

        // Loading here rather than in the constructor picks up roundKind and cornerType values set
        // after construction.
        loadMaskDrawable();
    }

    /**
     * Only stores the value; the mask is reloaded on the next attach, and nothing is invalidated.
     */
    public void setCornerType(int cornerType) {
        this.cornerType = cornerType;
    }
    
    public void setmRoundKind(int roundKind) {
        this.roundKind = roundKind;
    }
}

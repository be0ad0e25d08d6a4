package com.huawei.appgallery.detail.detailbase.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * 大图预览的图片视图：进入时从缩略图的位置放大到全屏，退出时缩回缩略图的位置。
 */
public class SmoothImageView extends ImageView {

    /**
     * STATE_IN: the picture grew from its thumbnail; STATE_OUT: it shrank back to it.
     */
    public enum TransformState {
        STATE_IN,
        STATE_OUT
    }

    public interface TransformListener {
        void onTransformComplete(TransformState state);
    }

    private static int duration = 300;

    /**
     * Whether the preview window covers the status bar; the page then draws under it.
     */
    private static boolean fullscreen = false;

    private Rect thumbRect;

    private boolean transforming = false;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setDuration(int durationMs) {
        duration = durationMs;
    }

    public static void setFullscreen(boolean isFullscreen) {
        fullscreen = isFullscreen;
    }

    public static boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Screen bounds of the thumbnail the picture was opened from; null means no animation.
     */
    public void setThumbRect(Rect rect) {
        this.thumbRect = rect;
    }

    public boolean hasThumbRect() {
        return thumbRect != null && !thumbRect.isEmpty();
    }

    public boolean isTransforming() {
        return transforming;
    }

    /**
     * Grows the picture from its thumbnail to the full view. Without a thumbnail or before layout
     * the picture simply stays full size and the listener is told at once.
     */
    public void transformIn(TransformListener listener) {
        transform(TransformState.STATE_IN, listener);
    }

    /**
     * Shrinks the picture back onto its thumbnail.
     */
    public void transformOut(TransformListener listener) {
        transform(TransformState.STATE_OUT, listener);
    }

    private void transform(final TransformState state, final TransformListener listener) {
        if (!hasThumbRect() || getWidth() == 0 || getHeight() == 0) {
            resetTransform();
            if (listener != null) {
                listener.onTransformComplete(state);
            }
            return;
        }
        // The thumbnail bounds and this view's location are both screen coordinates.
        int[] location = new int[2];
        getLocationOnScreen(location);
        final float thumbScaleX = (float) thumbRect.width() / getWidth();
        final float thumbScaleY = (float) thumbRect.height() / getHeight();
        final float thumbTranslationX = thumbRect.left - location[0];
        final float thumbTranslationY = thumbRect.top - location[1];
        setPivotX(0f);
        setPivotY(0f);
        ValueAnimator animator = state == TransformState.STATE_IN
                ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 0 is the thumbnail, 1 the full view.
                float fraction = (float) animation.getAnimatedValue();
                setScaleX(thumbScaleX + (1f - thumbScaleX) * fraction);
                setScaleY(thumbScaleY + (1f - thumbScaleY) * fraction);
                setTranslationX(thumbTranslationX * (1f - fraction));
                setTranslationY(thumbTranslationY * (1f - fraction));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                transforming = false;
                if (state == TransformState.STATE_IN) {
                    resetTransform();
                }
                if (listener != null) {
                    listener.onTransformComplete(state);
                }
            }
        });
        transforming = true;
        animator.start();
    }

    private void resetTransform() {
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }
}

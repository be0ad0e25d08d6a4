package com.huawei.litegames.service.floatwindow.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;

import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.VisibilityListener;

/**
 * Full-size overlay of the guide layer that draws a ring pulsing out from a point (the float
 * switch's centre) until stopped. It takes no touches, so the views below stay usable. When the
 * animation stops, the listener is told to show its content again.
 */
public class PetalGuideAnimLayout extends View {
    private static final long PULSE_DURATION = 1200L;

    private static final int MAX_RADIUS_DP = 48;

    private final VisibilityListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ValueAnimator animator;

    private float centerX;

    private float centerY;

    private float fraction;

    public PetalGuideAnimLayout(@NonNull Context context, VisibilityListener listener) {
        super(context);
        this.listener = listener;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(UiHelper.dpToPx(context, 2));
        paint.setColor(Color.WHITE);
        setClickable(false);
        setFocusable(false);
    }

    /**
     * Starts the pulse centred on (x, y) in this view's coordinates, replacing a running one.
     */
    public void startAnim(int x, int y) {
        stopAnimator();
        centerX = x;
        centerY = y;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(PULSE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        setVisibility(VISIBLE);
        animator.start();
    }

    public void stopAnim() {
        stopAnimator();
        fraction = 0f;
        setVisibility(GONE);
        if (listener != null) {
            listener.onShow();
        }
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        // The ring grows to the full radius while fading out, then starts again.
        paint.setAlpha((int) (255 * (1f - fraction)));
        canvas.drawCircle(centerX, centerY, UiHelper.dpToPx(getContext(), MAX_RADIUS_DP) * fraction, paint);
    }
}

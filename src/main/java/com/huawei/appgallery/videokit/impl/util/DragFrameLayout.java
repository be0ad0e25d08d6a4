/*
 * Lets the user drag a video frame and either dismiss it or snap it back. Once setMoveView(true)
 * has been called, onInterceptTouchEvent watches the gesture without claiming it: moves translate
 * and shrink the view, report alpha and scale to the handler and tint the status bar. On release,
 * a drag of at least a fifth of the width animates the frame shrinking toward the rectangle given
 * to setOffsets and then sends message 1; a shorter drag snaps back. setOffsets and setHandler
 * should come before a drag, and touch stays blocked while the dismiss animation runs.
 */
package com.huawei.appgallery.videokit.impl.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.tortetia.litegames.VideoKitProvider;

/**
 * Drag FrameLayout.
 */
public class DragFrameLayout extends FrameLayout {
    /**
     * Upper bound for the 8-bit alpha channel that applyAlpha maps a 0..1 alpha onto.
     */
    private static final int MAX_ALPHA = 0xff;

    /**
     * Minimum scaling ratio of the currently played video frame.
     */
    private static final float MIN_VIDEO_SCALE = 0.7f;

    /**
     * Minimum alpha of the background color of the video playback screen and the play status bar.
     */
    private static final float MIN_BACKGROUND_ALPHA = 0.2f;

    /**
     * Alpha value of the maximum background color of the video playback screen and the play status bar.
     */
    private static final float MAX_BACKGROUND_ALPHA = 1.0f;

    /**
     * Changes of scale or alpha below this threshold are ignored.
     */
    private static final float ALPHA_FLOAT_PRECISION = 1e-6f;

    /**
     * Animation duration (ms)
     */
    private long animationDuration;

    /**
     * Dismiss ratio
     */
    private float dismissRatio;

    /**
     * Fraction of the view height over which the background alpha of the video playback screen and the play
     * status bar fades.
     */
    private float fadeRatio;

    /**
     * Initial x of the current playing frame, in pixels
     */
    private int initialX;

    /**
     * Initial y of the current playing frame, in pixels
     */
    private int initialY;

    /**
     * Inset top, in pixels
     */
    private int insetTop;

    /**
     * Width the frame shrinks to when dismissed, in pixels
     */
    private int screenWidth;
    /**
     * Off by default, so no dragging happens until setMoveView(true).
     */
    private boolean moveEnabled = false;
    /**
     * Raw finger position and view translation captured at ACTION_DOWN; all later offsets and
     * distances are measured from these.
     */
    private float touchDownX;
    private float touchDownY;
    private float startTranslationX;
    private float startTranslationY;
    /**
     * Measured size captured at ACTION_DOWN; width sets both the scale divisor and the dismiss
     * threshold, height sets the fade range.
     */
    private int width;
    private int height;
    /**
     * Both start at 0, so the first move past the slop always differs by more than the precision
     * and sends both messages.
     */
    private float lastScale;
    private float lastAlpha;
    /**
     * Scale the frame shrinks to on dismiss, e.g. screenWidth 540 over measured width 1080 gives
     * 0.5.
     */
    private float targetScale;
    private final int touchSlop;

    /**
     * Message handler
     */
    private Handler handler;

    /**
     * Whether touch operations are supported
     */
    private boolean touchEnabled = true;

    /**
     * Whether it is located at the starting position
     */
    private volatile boolean atOrigin = false;

    public DragFrameLayout(Context context) {
        super(context);
        initDefaults();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void initDefaults() {
        this.dismissRatio = 0.2f;
        this.animationDuration = 300L;
        this.fadeRatio = 0.5f;
    }

    public void setOffsets(int[] rect, int inset, int screenWidth) {
        this.initialX = rect[0];
        this.initialY = rect[1];
        this.insetTop = inset;
        this.screenWidth = screenWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While touch is disabled, every event is intercepted and consumed here and in
        // onTouchEvent, so children receive nothing.
        if (!touchEnabled) {
            VideoKitProvider.instance.e("DragFrameLayout", "can't touch");
            return true;
        }

        if (!moveEnabled) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Marks the gesture as not yet moved; handleMove clears this once the finger
                // passes the slop.
                atOrigin = true;

                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                width = getMeasuredWidth();
                height = getMeasuredHeight();
                targetScale = (float) screenWidth / (float) getMeasuredWidth();
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float distance = distanceFromOrigin(getTranslationX(), getTranslationY());

                // For example a width of 1080 gives a threshold of 1080 * 0.2 = 216 px.
                if (distance >= (width * dismissRatio)) {
                    atOrigin = false;
                    animateDismiss();
                } else if (!atOrigin) {
                    resetPosition();
                }
                break;
            default:
                break;
        }

        // Always false, so the children keep receiving the events while the drag is applied as a
        // side effect.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Applies one drag step: translation follows the finger, then scale and background alpha are
     * derived from the distance moved.
     */
    private void handleMove(MotionEvent event) {
        float currentX;
        float currentY;

        float xOffs = event.getRawX() - touchDownX;
        float yOffs = event.getRawY() - touchDownY;

        // Movement inside the touch slop on both axes is ignored, which also leaves atOrigin
        // unchanged.
        if (Math.abs(yOffs) < touchSlop && Math.abs(xOffs) < touchSlop) {
            return;
        }

        currentX = xOffs + startTranslationX;
        currentY = yOffs + startTranslationY;

        setTranslationX(currentX);
        setTranslationY(currentY);

        float dist = distanceFromOrigin(getTranslationX(), getTranslationY());

        // NOTE: scale more units for a longer distance
        float scale = 1.0f - dist / width;
        // Clamps scale to [0.7, 1]; with width 1000, a distance of 200 gives 0.8 and 400 gives
        // 0.6, raised to 0.7.
        scale = scale > 1.0f ? 1.0f : scale;
        scale = scale < MIN_VIDEO_SCALE ? MIN_VIDEO_SCALE : scale;

        // Guards the division below against a zero height.
        if (height * fadeRatio == 0) {
            return;
        }

        // NOTE: lower values to fade quicker as we fade along half the screen
        float alpha = MAX_BACKGROUND_ALPHA - dist / (height * fadeRatio);
        // With height 2000 the fade range is 1000, so a distance of 300 gives 0.7 and 900 gives
        // 0.1, raised to 0.2.
        if (alpha < MIN_BACKGROUND_ALPHA) {
            alpha = MIN_BACKGROUND_ALPHA;
        }
        alpha = alpha > MAX_BACKGROUND_ALPHA ? MAX_BACKGROUND_ALPHA : alpha;

        float scaleDiff = Math.abs(lastScale - scale);
        // Messages are sent only when the value changed, which keeps the handler from being
        // flooded with repeats.
        if (scaleDiff > ALPHA_FLOAT_PRECISION) {
            lastScale = scale;
            sendScaleMessage(scale);
        }

        float diff = Math.abs(lastAlpha - alpha);
        if (diff > ALPHA_FLOAT_PRECISION) {
            lastAlpha = alpha;

            sendAlphaMessage(alpha);
            setStatusColor(alpha);
        }

        if (Math.abs(scale) > 0) {
            setScaleX(scale);
            setScaleY(scale);
        }
        atOrigin = false;
    }

    /**
     * Replaces the top byte of color with alpha scaled to 0..255; alpha 0.5 on 0xff000000 gives
     * 127 << 24, i.e. 0x7f000000. Adding works because the masked color has its top byte cleared.
     */
    public static int applyAlpha(float alpha, int color) {
        return (Math.min(MAX_ALPHA, Math.max(0, (int) (alpha * MAX_ALPHA))) << 24) + (color & 0x00ffffff);
    }

    private float distanceFromOrigin(float cX, float cY) {
        return (float) Math.sqrt(Math.pow(cX - startTranslationX, 2) + Math.pow(cY - startTranslationY, 2));
    }

    /**
     * With the default centre pivot, scaling by s moves the left edge inward by width*(1-s)/2, so
     * that amount is subtracted to land the scaled edge on initialX; width 1080, s 0.5 and
     * initialX 0 give -270.
     */
    private float dismissX(float width, float targetScale, float initialX) {
        float scaledWidth = width * targetScale;
        float diffW = width - scaledWidth;

        return initialX - diffW / 2;
    }

    private float dismissY(float height, float targetScale, float inset) {
        float scaledHeight = height * targetScale;
        float diffH = height - scaledHeight;

        // For height 2000, scale 0.5, inset 300 and insetTop 100: 300 - 500 - (1000 - 100) / 2 =
        // -650.
        return inset - (diffH / 2) - ((scaledHeight - insetTop) / 2);
    }

    /**
     * Play animation effect to view layout changes
     */
    private void animateDismiss() {
        // Blocks touch for the whole animation so that a new drag cannot fight it.
        touchEnabled = false;

        final ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, View.SCALE_X, getScaleX(), targetScale);
        final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, View.SCALE_Y, getScaleY(), targetScale);

        final ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, getTranslationX(),
            dismissX(width, targetScale, initialX));
        final ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, getTranslationY(),
            dismissY(height, targetScale, initialY));

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim, translateXAnim, translateYAnim);
        animatorSet.setDuration(animationDuration);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();

        // When the animation ends, message 1 is sent and touch is re-enabled, both only when a
        // handler is set.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                    touchEnabled = true;
                }
            }
        });
    }

    /**
     * Handler message codes used here: 0 carries alpha as a Float, 2 carries scale and 1 signals
     * the end of the dismiss animation.
     */
    private void sendAlphaMessage(float alpha) {
        if (handler != null) {
            Message m = handler.obtainMessage(0);

            m.obj = alpha;
            handler.sendMessage(m);
        }
    }

    private void sendScaleMessage(float scale) {
        if (handler != null) {
            Message m = handler.obtainMessage(2);

            m.obj = scale;
            handler.sendMessage(m);
        }
    }

    /**
     * Snaps back at once without animation and reports full background alpha.
     */
    private void resetPosition() {
        atOrigin = true;

        sendAlphaMessage(MAX_BACKGROUND_ALPHA);

        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    private void setStatusColor(float alpha) {
        // Only the view's own context is checked; a wrapped Activity context is not unwrapped, so
        // the status bar is left unchanged.
        if (!(getContext() instanceof Activity)) {
            return;
        }

        int color = 0xff000000;

        Window window = ((Activity) getContext()).getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(applyAlpha(alpha, color));
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns the handler from setHandler, null until one is set, rather than the handler View
     * would otherwise supply once the view is attached.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public boolean isAtOrigin() {
        return atOrigin;
    }

    public void setMoveView(boolean moveView) {
        this.moveEnabled = moveView;
    }
}

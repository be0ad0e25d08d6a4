/*
 * Shows an inflated guide overlay with a looping pulse and removes it once the user drags far
 * enough vertically. Over 750 ms the animator grows the background and circle from their base
 * height to four times that height while fading them in. At each end the handler restarts it after
 * 600 ms, so it loops while the view stays attached. Attaching restarts the loop, and detaching
 * cancels it and drops any pending restart. A vertical move of more than 160 dp from the
 * touch-down point stores a global flag and removes the overlay.
 */
package com.huawei.litegames.service.videostream.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortetia.litegames.GameGlobalConfig;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UiHelper;

public class VideoGuideView extends RelativeLayout {
    /**
     * Y position of the last ACTION_DOWN, used as the reference for drag distance.
     */
    private float touchStartY = 0;

    private View guideView;
    /**
     * Used only for delayed restarts, so all pending restarts can be removed in one call.
     */
    private final Handler handler = new Handler();
    private ValueAnimator animator;

    public VideoGuideView(Context context) {
        super(context);
        initView();
        setFocusable(true);
        setClickable(true);
    }

    public void initView() {
        // With attachToRoot true, inflate returns this view itself, so guideView is this layout.
        guideView = LayoutInflater.from(getContext()).inflate(R.layout.petal_video_page_tip, this, true);

        ImageView guideCircle = findViewById(R.id.video_guide_tip_circle);
        ImageView guideBg = findViewById(R.id.video_guide_tip_bg);

        ViewGroup.LayoutParams layoutParams = guideBg.getLayoutParams();
        // The base height is captured once, so each frame scales from the original height, not
        // from the previous frame.
        int height = layoutParams.height;
        animator = ObjectAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            Float currentValue = (Float) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams1 = guideBg.getLayoutParams();
            // Example: a base of 100 px at value 0.5 gives 100 + 150 = 250 px, and at value 1 it
            // reaches 400 px.
            layoutParams1.height = height + ((int) (height * 3 * currentValue));
            // Circle alpha goes from 0.8 to 1 while the background fades in from 0 to 1.
            guideCircle.setAlpha(0.8f + currentValue * 0.2f);
            guideBg.setAlpha(currentValue);

            // The same params object is assigned to both views, so the circle takes the
            // background's height.
            guideCircle.setLayoutParams(layoutParams1);
            guideBg.setLayoutParams(layoutParams1);
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Android animators also call onAnimationEnd after cancel, so a restart can be
                // posted even after a cancel.
                handler.postDelayed(() -> restartAnimation(), 600);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            private void restartAnimation() {
                animator.start();
            }
        });

        animator.setDuration(750);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only when the animator is idle. Pending restarts are dropped first so the loop
        // cannot start twice.
        if (!animator.isStarted()) {
            handler.removeCallbacksAndMessages(null);
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
        // Must come after cancel, because cancel's end callback posts a restart.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag in either direction counts once it exceeds 160 dp.
                if (touchStartY - e.getY() > UiHelper.dpToPx(getContext(), 160) || e.getY() - touchStartY > UiHelper.dpToPx(getContext(), 160)) {
                    GameGlobalConfig.getInstance().putBoolean("video_guide_show", true);
                    // guideView is this view, so this detaches the whole overlay, and its detach
                    // handler then stops the animation.
                    ViewGroup parent = (ViewGroup) guideView.getParent();
                    if (parent != null) {
                        parent.removeView(guideView);
                    }

                }
                break;
            default:
                break;
        }
        // The view is clickable, so super returns true and the view keeps receiving the move
        // events.
        return super.onTouchEvent(e);
    }
}

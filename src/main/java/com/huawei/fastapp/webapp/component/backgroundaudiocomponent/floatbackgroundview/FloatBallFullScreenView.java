/*
 * Provides the full-window panel that replaces the ball while it is open. It inflates a layout
 * with a music wave, a title and a stop button, then places that menu at the ball's side and
 * height through setMenuPos. On attach it refreshes the title and slides and fades the menu in. A
 * tap on this frame or a back key event calls onHide, and the stop button calls onStop.
 */
package com.huawei.fastapp.webapp.component.backgroundaudiocomponent.floatbackgroundview;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.component.backgroundaudiocomponent.FloatBallManager;
import com.huawei.webapp.R;

/**
 * FloatBallFullScreenView
 */
public class FloatBallFullScreenView extends FrameLayout {
    private final static String TAG = "FloatBallFullScreenView";
    /**
     * Only the callback constructor sets this; the two AttributeSet constructors leave it null,
     * along with the inflated view.
     */
    FloatBallManager.IFloatBallFullScreenEvent mFloatBallFullScreenEvent;
    private TextView tTitle;
    /**
     * The ball's x from setMenuPos. A value of 0 means the ball was docked at the left edge, and
     * startAnimation reads it to pick the slide direction.
     */
    private int x;
    private View mView;

    public FloatBallFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatBallFullScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * FloatBallFullScreenView
     *
     * @param context context
     * @param callBack callback
     */
    @SuppressLint("InflateParams")
    public FloatBallFullScreenView(final Context context, final FloatBallManager.IFloatBallFullScreenEvent callBack) {
        super(context);
        mFloatBallFullScreenEvent = callBack;
        // A tap on the full-screen frame asks the manager to swap back to the ball.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFloatBallFullScreenEvent.onHide();
            }
        });
        setBackgroundColor(context.getResources().getColor(R.color.webapp_full_background_color));
        // Allows the menu to draw outside this frame's bounds while it slides in from off-screen.
        setClipChildren(false);
        LayoutTransition mTransition = new LayoutTransition();
        setLayoutTransition(mTransition);
        mView = LayoutInflater.from(context).inflate(R.layout.window_flaot_ball_full_screen, null);
        MusicWave musicWave = mView.findViewById(R.id.music_wave);
        // The wave animation starts at construction, not on attach.
        musicWave.start();
        tTitle = mView.findViewById(R.id.tv_ep_title);
        ImageView imgStop = mView.findViewById(R.id.img_stop);
        imgStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFloatBallFullScreenEvent.onStop();
            }
        });
        addView(mView);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any event with the back key code calls onHide before normal dispatch continues.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mFloatBallFullScreenEvent.onHide();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The manager reuses this view, so the title is read again on every attach.
        tTitle.setText(mFloatBallFullScreenEvent.getTitle());
        startAnimation();
    }

    /**
     * Position the menu next to the float ball.
     *
     * @param x float ball x point
     * @param y float ball Y point
     */
    public void setMenuPos(int x, int y) {
        FastLogUtils.d(TAG, "setMenuPos: ");
        this.x = x;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only x equal to 0 aligns the menu to the start. For example, a ball docked right at x =
        // screen width minus ball width gets END.
        if (this.x == 0) {
            params.gravity = Gravity.START;
        } else {
            params.gravity = Gravity.END;
        }
        // The ball's window y becomes the menu's top margin, so the menu opens at the ball's
        // height.
        params.topMargin = y;
        updateViewLayout(mView, params);
    }

    /**
     * start Animation.
     */
    public void startAnimation() {
        // The false argument gives each child animation its own interpolator. The set's duration
        // of 300 set below is applied to the children, so the alpha's own 500 does not take
        // effect.
        AnimationSet animationSet = new AnimationSet(false);
        Animation alphaAnimation;
        alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setStartTime(0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        // A left-docked menu slides in from one own-width to the left, and any other menu slides
        // in from one own-width to the right; vertically it does not move.
        if (x == 0) {
            animationSet.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f));
        } else {
            animationSet.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f));
        }
        animationSet.addAnimation(alphaAnimation);
        // Fill-after keeps the menu fully opaque and in place once the animation ends.
        animationSet.setFillAfter(true);
        animationSet.setDuration(300);
        mView.startAnimation(animationSet);
    }
}

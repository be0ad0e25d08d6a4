/*
 * Provides the draggable ball window that shows a music wave; the ball is moved by changing its
 * WindowManager layout x and y. A touch down records the start point. Movement past the touch slop
 * turns the gesture into a drag and switches to the floating background. On release, the ball
 * either reports a click with its current x and y, or is animated by ScrollRunner to the nearer
 * side edge. ScrollRunner calls back through the ICarrier methods onMove and onDone, which move
 * the window and set the docked background. The first non-zero measure places the ball at the
 * right edge, midway down; after a detach and reattach, the next measure snaps it to an edge
 * without animation.
 */
package com.huawei.fastapp.webapp.component.backgroundaudiocomponent.floatbackgroundview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.component.backgroundaudiocomponent.FloatBallManager;
import com.huawei.fastapp.webapp.component.backgroundaudiocomponent.FloatBallUtil;
import com.huawei.fastapp.webapp.component.backgroundaudiocomponent.runner.ICarrier;
import com.huawei.fastapp.webapp.component.backgroundaudiocomponent.runner.ScrollRunner;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.webapp.R;

/**
 * FloatBallView
 */
@SuppressLint("ViewConstructor")
public class FloatBallView extends FrameLayout implements ICarrier {
    private final static String TAG = "FloatBall";
    private final WindowManager mWindowManager;
    /**
     * The x and y here are the position state for every move. Each update passes this object to
     * the window manager.
     */
    private WindowManager.LayoutParams mLayoutParams;
    public MusicWave mMusicWave;
    private ScrollRunner mRunner;
    private int floatBackgroundWidth;
    private int floatBackgroundHeight;
    private final FloatBallManager.IFloatBallEventCallBack mFloatBallEventCallBack;
    private Drawable dockedLeftDrawable;
    private Drawable dockedRightDrawable;
    private Drawable floatingDrawable;
    private int mLastX;
    private int mLastY;
    /**
     * The down point is used for the slop test over the whole gesture, while the last point gives
     * the step between consecutive events.
     */
    private int mDownX;
    private int mDownY;
    private int mTouchSlop;
    private boolean isClick;
    /**
     * Filled once in the constructor with the display size; every edge and clamp calculation reads
     * it.
     */
    private final Point mWindowSizePoint = new Point();
    private boolean isFirst = true;
    /**
     * Set on detach, so that the next measure after the ball is re-added snaps it to an edge once.
     */
    private boolean reShow = false;
    private final int statusBarHeight;

    /**
     * FloatBallView
     *
     * @param context context
     * @param callBack callback
     */
    public FloatBallView(Context context, FloatBallManager.IFloatBallEventCallBack callBack) {
        super(context);
        this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.mWindowManager.getDefaultDisplay().getSize(mWindowSizePoint);
        this.mFloatBallEventCallBack = callBack;
        statusBarHeight = SystemUtils.getStatusBarHeight(context);
        init(context);
    }

    @SuppressLint({"InflateParams", "UseCompatLoadingForDrawables"})
    private void init(Context context) {
        mMusicWave = new MusicWave(context);
        floatBackgroundWidth = context.getResources().getDimensionPixelSize(R.dimen.webapp_float_ball_background_width);
        floatBackgroundHeight = context.getResources().getDimensionPixelSize(R.dimen.webapp_float_ball_background_height);
        int h = context.getResources().getDimensionPixelSize(R.dimen.webapp_float_ball_size_height);
        int w = context.getResources().getDimensionPixelSize(R.dimen.webapp_float_ball_size_width);
        // The wave keeps a fixed ball size and is centered inside the larger background.
        LayoutParams params = new LayoutParams(w, h);
        params.gravity = Gravity.CENTER;
        addView(mMusicWave, params);
        mLayoutParams = FloatBallUtil.getLayoutParams(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRunner = new ScrollRunner(this);
        dockedLeftDrawable = context.getDrawable(R.drawable.webapp_ic_float_ball_left);
        dockedRightDrawable = context.getDrawable(R.drawable.webapp_ic_float_ball_right);
        floatingDrawable = context.getDrawable(R.drawable.webapp_ic_float_ball_full);
    }


    /**
     * Relative move: the deltas are added to the current window offsets.
     */
    private void move(int deltaX, int deltaY) {
        mLayoutParams.x = mLayoutParams.x + deltaX;
        mLayoutParams.y = mLayoutParams.y + deltaY;
        if (mWindowManager != null) {
            mWindowManager.updateViewLayout(this, mLayoutParams);
        }
    }

    /**
     * The ball goes to whichever side its x is closer to. For example, with width 1080 and ball
     * width 160: half = 80, with = 460, so x = 300 goes to 0 and x = 700 goes to 920.
     */
    private void moveToEdge(boolean isDurationEnabled) {
        int x;
        int winWidth = mWindowSizePoint.x;
        int width = floatBackgroundWidth;
        int half = width / 2;
        int with = winWidth / 2 - half;// x at which the ball is centered on the screen
        if (mLayoutParams.x < with) {// close to the left edge
            x = 0;
        } else {// close to the right edge
            x = winWidth - width;
        }
        moveToX(isDurationEnabled, x);
    }

    private void moveToX(boolean duration, int x) {
        int dx = 0;
        int dy = 0;
        int winYSize = mWindowSizePoint.y;
        int winYSizeSubHeight = winYSize - statusBarHeight;
        int height = getHeight();
        // The vertical position is pulled back inside the usable height, which is the screen
        // height minus the status bar. For example, with 2340, 80 and a height of 160 the limit is
        // 2100, so y = 2200 gives dy = -100 and y = -30 gives dy = 30; in-range values keep dy at
        // 0.
        if (mLayoutParams.y < 0) {
            dy = 0 - mLayoutParams.y;
        } else if (mLayoutParams.y > winYSizeSubHeight - height) {
            dy = winYSizeSubHeight - height - mLayoutParams.y;
        } else {
            FastLogUtils.d(TAG, "Unknown layout");
        }
        // The animated path hands the offsets to ScrollRunner with a duration based on distance,
        // and the other path jumps straight there.
        if (duration) {
            dx = x - mLayoutParams.x;
            mRunner.start(dx, dy, getScrollDuration(Math.abs(dx)));
        } else {
            move(x - mLayoutParams.x, dy);
        }
    }

    private void onClick() {
        mFloatBallEventCallBack.onFloatBallClick(mLayoutParams.x, mLayoutParams.y);
    }

    /**
     * xSize holds the screen height here. For example, with a height of 2340, a measured height of
     * 160 and a status bar of 80, startY = 1170 - 80 - 80 = 1010; values below 0 or above fl fall
     * back to 0.
     */
    private void setFirstLocation(int measuredWidth, int measuredHeight) {
        int startX;
        int startY;
        int xSize = mWindowSizePoint.y;
        int fl = xSize - measuredHeight;// calculate Y max
        //dock at the right edge of the window
        startX = mWindowSizePoint.x - measuredWidth;
        //calculate the Y position
        startY = (xSize / 2) - (measuredHeight / 2) - statusBarHeight;
        if (startY < 0) {
            startY = 0;
        }
        if (startY > fl) {
            startY = 0;
        }
        // The first placement is docked on the right, so the right-docked background is set.
        updateBackground(false, true);
        onLocation(startX, startY);
    }

    private int getScrollDuration(int dx) {
        // 250 ms per 800 px of horizontal travel, truncated: dx 460 gives 143 ms, and dx 0 gives
        // 0.
        return (int) (1.0f * dx / 800 * 250);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FastLogUtils.d(TAG, "onAttachedToWindow: ");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FastLogUtils.d(TAG, "onDetachedFromWindow: ");
        reShow = true;
    }

    @Override
    public void onDone() {
        // The left background is used when x is at most half the screen width. For example, x 0 on
        // a 1080 screen is left and x 920 is right.
        updateBackground(mLayoutParams.x <= mWindowSizePoint.x / 2, true);
    }

    /**
     * Absolute move, unlike move(), which adds to the current offsets.
     */
    public void onLocation(int x, int y) {
        mLayoutParams.x = x;
        mLayoutParams.y = y;
        if (mWindowManager != null) {
            mWindowManager.updateViewLayout(this, mLayoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxYSize = getMeasuredHeight();
        int xSize = getMeasuredWidth();
        // A zero measured height skips placement until a real size arrives. The reShow branch runs
        // only after the first placement has happened.
        if (maxYSize != 0 && isFirst) {
            setFirstLocation(xSize, maxYSize);
            isFirst = false;
        } else if (reShow) {
            moveToEdge(false);
            reShow = false;
        } else {
            FastLogUtils.d(TAG, "onMeasure others.");
        }
    }

    //do Scroll runnable
    @Override
    public void onMove(int lastX, int lastY, int deltaX, int deltaY) {
        // Moves by each axis's current value minus its last value. If the runner passes its
        // previous and current offsets, the steps add up to its full dx and dy.
        move(deltaX - lastX, deltaY - lastY);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Raw screen coordinates are used because the window itself moves, which would shift
        // view-local coordinates under the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDown(x, y);
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never counts as a click, so the ball snaps to an edge
                // instead.
                isClick = false;
                touchUp();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                break;
            default:
                FastLogUtils.d(TAG, "other case");
                break;
        }
        return super.onTouchEvent(event);
    }

    private void touchDown(int x, int y) {
        mDownX = x;
        mLastX = x;
        mDownY = y;
        mLastY = y;
        isClick = true;
    }

    private void touchMove(final int moveX, final int moveY) {
        int mDeltaX = moveX - mDownX;
        int mDeltaY = moveY - mDownY;
        int x = moveX - mLastX;
        int y = moveY - mLastY;
        // For example, with a slop of 24, moving 30 px from the down point makes this a drag;
        // isClick stays false until the next down.
        if (Math.abs(mDeltaX) > mTouchSlop || Math.abs(mDeltaY) > mTouchSlop) {
            isClick = false;
        }
        mLastX = moveX;
        mLastY = moveY;
        if (!isClick) {
            // Each drag step switches to the square floating background before moving the window.
            updateBackground(false, false);
            move(x, y);
        }
    }

    private void touchUp() {
        if (isClick) {
            onClick();
        } else {
            moveToEdge(true);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The wave animates only while the window is visible.
        if (visibility == View.VISIBLE) {
            mMusicWave.start();
        } else {
            mMusicWave.stop();
        }
    }

    /**
     * update background docking
     *
     * @param left is left
     * @param docked is dock
     */
    public void updateBackground(boolean left, boolean docked) {
        // Works on the params the window currently holds, so the view must be attached. Docked
        // uses background width by height, and floating is a square whose side is the background
        // height.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        if (docked) {
            params.width = floatBackgroundWidth;
            params.height = floatBackgroundHeight;
            mWindowManager.updateViewLayout(this, params);
            if (left) {
                setBackground(dockedLeftDrawable);
            } else {
                setBackground(dockedRightDrawable);
            }
        } else {
            params.height = params.width = floatBackgroundHeight;
            mWindowManager.updateViewLayout(this, params);
            setBackground(floatingDrawable);
        }
    }

}

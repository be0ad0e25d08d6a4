/*
 * Shows a header strip above the subclass's content view and opens it by changing the header's
 * layout height as the finger moves down. onInterceptTouchEvent watches each gesture and takes it
 * from the child once the pull passes the touch slop and the subclass says it is ready.
 * onTouchEvent then resizes the header and, on release, either starts a refresh or closes the
 * header. The pullRefreshing flag is the shared state: while it is set, no gesture is taken and
 * startRefreshing does nothing, until onPullDownRefreshComplete clears it.
 */
package com.huawei.fastapp.webapp.view.refreshview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Vertical layout with a header above a refreshable view. When the subclass says the content is
 * at its top, pulling down opens the header; releasing it past the refresh height starts a
 * refresh, which lasts until onPullDownRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Height at which a release starts a refresh; the header stays at this height while refreshing
     * and can be pulled to at most twice it.
     */
    private static final int HEADER_HEIGHT_DP = 60;

    /**
     * The header opens by half the finger distance.
     */
    private static final float PULL_RESISTANCE = 0.5f;

    /**
     * Its layout-params height is how far the header is open now; it starts at 0, so the header is
     * hidden.
     */
    private final FrameLayout headerLayout;

    private final ProgressBar headerProgress;

    private final T refreshableView;

    /**
     * HEADER_HEIGHT_DP in pixels; at a display density of 3, 60 dp gives 180 px.
     */
    private final int headerHeight;

    /**
     * Downward travel in pixels that must be passed before a pull is taken from the child.
     */
    private final int touchSlop;

    private IOnRefreshListener<T> onRefreshListener;

    private boolean pullRefreshEnabled = true;

    private boolean pullRefreshing = false;

    /**
     * Set once a gesture has been taken; while false, onTouchEvent leaves events to LinearLayout.
     */
    private boolean beingDragged = false;

    /**
     * Y of the last event used, so each move adds only the distance moved since then.
     */
    private float lastMotionY = -1;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        headerLayout = new FrameLayout(context);
        headerProgress = new ProgressBar(context);
        headerProgress.setIndeterminate(true);
        // The spinner is a square half the header's height, centered in it.
        int progressSize = headerHeight / 2;
        headerLayout.addView(headerProgress, new FrameLayout.LayoutParams(progressSize, progressSize, Gravity.CENTER));
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        if (refreshableView != null) {
            // Height 0 with weight 1 lets the content fill whatever height the header leaves.
            addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        }
    }

    /**
     * Builds the view shown below the header.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether a downward pull of deltaY may open the header now, normally when the content is
     * scrolled to its top.
     */
    protected abstract boolean isReadyForPullDown(float deltaY);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(IOnRefreshListener<T> onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshing() {
        return pullRefreshing;
    }

    public void setHeaderBackgroundColor(int color) {
        headerLayout.setBackgroundColor(color);
    }

    /**
     * "light" shows a white spinner for dark backgrounds; any other style a dark one.
     */
    public void setHeaderBackgroundTextStyle(String textStyle) {
        int color = "light".equals(textStyle) ? Color.WHITE : Color.DKGRAY;
        headerProgress.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    /**
     * Opens the header and starts a refresh after delayMillis, as if the user had pulled.
     */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        // startRefreshing runs after the delay and returns at once if a refresh is already
        // running.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    /**
     * Ends a refresh and closes the header.
     */
    public void onPullDownRefreshComplete() {
        pullRefreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled or refreshing no gesture is taken, so the content scrolls as usual.
        if (!pullRefreshEnabled || pullRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the DOWN point until a drag starts, so small moves add up until
                // they pass the slop.
                float deltaY = event.getY() - lastMotionY;
                if (deltaY > touchSlop && isReadyForPullDown(deltaY)) {
                    // Restarting from here keeps the slop distance itself from opening the header.
                    lastMotionY = event.getY();
                    beingDragged = true;
                }
                break;
            // UP, CANCEL and other actions end any drag.
            default:
                beingDragged = false;
                break;
        }
        // True takes the rest of the gesture from the child, and later events go to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastMotionY;
                lastMotionY = event.getY();
                // Half the finger movement is added: a 40 px move down grows the header by 20 px,
                // and moving up shrinks it.
                int height = headerLayout.getLayoutParams().height + (int) (deltaY * PULL_RESISTANCE);
                // With a 180 px refresh height the header stays between 0 and 360 px.
                setHeaderHeight(Math.max(0, Math.min(height, headerHeight * 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                // A release at 180 px or more refreshes; at 170 px the header closes.
                if (headerLayout.getLayoutParams().height >= headerHeight) {
                    startRefreshing();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefreshing() {
        // Keeps a second call from notifying the listener twice.
        if (pullRefreshing) {
            return;
        }
        pullRefreshing = true;
        setHeaderHeight(headerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * Setting the params again requests a layout, so the content below moves with the header.
     */
    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
        params.height = height;
        headerLayout.setLayoutParams(params);
    }
}

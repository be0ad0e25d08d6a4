/*
 * A nested scroll view for a detail page that decides, gesture by gesture, whether vertical drags
 * move its own content, start a nested scroll with its parent, or are cancelled and restarted so
 * another handler takes over. dispatchTouchEvent records the down point and, on moves past the
 * touch slop, may turn the current event into a cancel followed by a fresh down;
 * onInterceptTouchEvent and onTouchEvent read and update the same flags (pulling, canScroll,
 * needPullDown, needCancel, ignoreTouch). Behaviour splits on subTabDetail and on comparing
 * getTranslationY with canNotScrollHeight. topListener and bottomListener must be set before touch
 * events reach the branches that call them, and headView and bottomView before measuring with a
 * view pager.
 */
package com.huawei.appgallery.detail.detailbase.animator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.tortetia.litegames.Availability;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.Selectable;

public class CustomNestedScrollView extends NestedScrollView {
    private boolean bottomEnabled;
    /**
     * Translation threshold compared with getTranslationY in every touch path; starts as top
     * offset minus top margin and can be replaced through setCanNotScrollHeight.
     */
    private int canNotScrollHeight;
    private boolean canPullDown = false;
    private boolean canScroll;
    private Availability bottomListener;
    private LinearLayout bottomView;
    private float downX;
    private float downY;
    private Selectable topListener;
    private int headInitHeight;
    private LinearLayout headView;
    private PullUpListView pullUpListView;
    /**
     * Set when a gesture is cancelled and restarted so the next ACTION_UP is intercepted;
     * cancelTouch also clears it after 50 ms.
     */
    private boolean ignoreTouch = false;
    private LinearLayout navigatorView;
    private boolean needCancel;
    private boolean flingToTop;
    private boolean needPullDown;
    private boolean loading;
    /**
     * -1 when the last drag past the slop went down the screen, 1 when it went up.
     */
    private int scrollDirection;
    private boolean pulling;
    private boolean subTabDetail;
    private int touchSlop;
    private View viewPager;

    public CustomNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attributeSet,
                                  int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        pulling = false;
        needCancel = false;
        subTabDetail = false;
        needPullDown = false;
        loading = false;
        bottomEnabled = true;
        headInitHeight = DetailLayoutSizes.getCollapsedHeight();
        canNotScrollHeight = DetailLayoutSizes.getTopOffset() - DetailLayoutSizes.getTopMargin();
        canScroll = true;
        initTouchSlop(context);
    }

    /**
     * An IllegalArgumentException from the framework dispatch is logged and the event reported as
     * unhandled instead of propagating.
     */
    private boolean dispatchSuperTouchEvent(MotionEvent motionEvent) {
        try {
            return super.dispatchTouchEvent(motionEvent);
        } catch (IllegalArgumentException e) {
            DetailBaseLogger.instance.e("CustomNestedScrollView", "dispatchTouchEvent IllegalArgumentException.");
            return false;
        }
    }

    private boolean isPullingDown(float moveY) {
        return !topListener.isSelectable() && moveY > 0.0f;
    }

    private boolean isHorizontalFling(float moveX, float moveY) {
        return flingToTop && Math.abs(moveX) > Math.abs(moveY) && Math.abs(moveX) > touchSlop;
    }

    /**
     * Turns the live event into ACTION_CANCEL and dispatches it so the current gesture ends, then
     * returns a copy as ACTION_DOWN for the caller to dispatch. The copy keeps the current
     * coordinates, so the new down resets downX and downY there and later deltas start from this
     * point.
     */
    private MotionEvent cancelTouch(MotionEvent motionEvent) {
        postDelayed(new Runnable() {
            public void run() {
                ignoreTouch = false;
            }
        }, 50);
        motionEvent.setAction(3);
        MotionEvent obtain = MotionEvent.obtain(motionEvent);
        dispatchTouchEvent(motionEvent);
        obtain.setAction(0);
        return obtain;
    }

    private void initTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private boolean shouldHandleUp(float deltaY) {
        return pulling && !canScroll && deltaY < 0.0f;
    }

    private boolean isNotSubTabDetail() {
        return !subTabDetail;
    }

    /**
     * Above the threshold, pulling becomes true unless the drag is downward while topListener is
     * not selectable, in which case the bottom is also disabled. At or below it, pulling is true
     * only for a downward drag while topListener is selectable.
     */
    private void updatePullState(float moveY) {
        if (getTranslationY() > ((float) canNotScrollHeight)) {
            if (isPullingDown(moveY)) {
                pulling = false;
                bottomEnabled = false;
                return;
            }
        } else if (!topListener.isSelectable() || !(moveY > 0.0f)) {
            pulling = false;
            return;
        }
        pulling = true;
    }

    private boolean shouldPassToTop(float deltaY) {
        return !pulling && !canScroll && deltaY > 0.0f && topListener.isSelectable();
    }

    public boolean isBottomEnabled() {
        return bottomEnabled;
    }

    public void resetPullUpList() {
        PullUpListView pullUpListView = this.pullUpListView;
        if (pullUpListView != null) {
            pullUpListView.notifyScrollChanged();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        float y = motionEvent.getY();
        float x = motionEvent.getX();
        // Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel.
        if (action == 0) {
            downY = y;
            downX = x;
            bottomEnabled = true;
        } else if (action == 1) {
            // Lifting the finger resets the pull flags so the next gesture starts from the default
            // state.
            pulling = false;
            canScroll = true;
            bottomEnabled = true;
        } else if (action == 2) {
            // deltaY is the vertical delta from the down point, positive when the finger moves down.
            float deltaY = y - downY;
            float deltaX = x - downX;
            if (isNotSubTabDetail()) {
                // With a touch slop of 8, a down at y 100 and a move to y 112 give deltaY 12, past
                // the slop, so the direction becomes -1.
                if (Math.abs(deltaY) > ((float) touchSlop)) {
                    setScrollDirection(deltaY);
                    // needPullDown comes from onInterceptTouchEvent; a vertical touch nested
                    // scroll is started, and once translation reaches the threshold the gesture is
                    // cancelled and restarted.
                    if (needPullDown) {
                        startNestedScroll(2, 0);
                        if (getTranslationY() <= ((float) canNotScrollHeight)) {
                            needPullDown = false;
                            return dispatchTouchEvent(cancelTouch(motionEvent));
                        }
                    }
                }
            } else if (isHorizontalFling(deltaX, deltaY)) {
                stopNestedScroll(1);
                motionEvent.setAction(3);
                MotionEvent obtain = MotionEvent.obtain(motionEvent);
                dispatchTouchEvent(motionEvent);
                flingToTop = false;
                obtain.setAction(0);
                return dispatchTouchEvent(obtain);
            } else if (Math.abs(deltaY) > ((float) touchSlop)) {
                setScrollDirection(deltaY);
                if (pulling) {
                    startNestedScroll(2, 0);
                }
                // Upward drag while pulling and not scrolling: the gesture is restarted, and
                // ignoreTouch makes the coming ACTION_UP be intercepted.
                if (shouldHandleUp(deltaY)) {
                    pulling = false;
                    ignoreTouch = true;
                    return dispatchTouchEvent(cancelTouch(motionEvent));
                }
                // Downward drag while not scrolling with topListener selectable: canScroll is
                // restored, and needCancel makes onTouchEvent replay the next move as a down.
                if (shouldPassToTop(deltaY)) {
                    startNestedScroll(2, 0);
                    needCancel = true;
                    canScroll = true;
                    ignoreTouch = true;
                    return dispatchTouchEvent(cancelTouch(motionEvent));
                }
            }
        }
        return dispatchSuperTouchEvent(motionEvent);
    }

    public int getCanNotScrollHeight() {
        return canNotScrollHeight;
    }

    public LinearLayout getHeadView() {
        return headView;
    }

    public int getScrollDirection() {
        return scrollDirection;
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        float y = motionEvent.getY();
        // Intercepting the up that follows a restarted gesture keeps it from children, and clears
        // the flag.
        if (action == 1) {
            if (ignoreTouch) {
                ignoreTouch = false;
                return true;
            }
        } else if (action == 2) {
            float deltaY = y - downY;
            if (isNotSubTabDetail()) {
                // Above the threshold, an upward drag with bottomListener available is intercepted
                // and flagged so dispatchTouchEvent restarts the gesture once translation reaches
                // the threshold.
                if (getTranslationY() > ((float) canNotScrollHeight)) {
                    bottomEnabled = !isPullingDown(deltaY);
                    if (deltaY < 0.0f && bottomListener.isAvailable()) {
                        needPullDown = true;
                        return true;
                    }
                }
            } else if (Math.abs(deltaY) > ((float) touchSlop)) {
                // canScroll is false only after onTouchEvent refused a move; the move is then left
                // to children.
                if (!canScroll) {
                    pulling = false;
                    return false;
                }
                updatePullState(deltaY);
                // The superclass still sees the move so its drag tracking stays current, but the
                // return value is replaced by pulling.
                super.onInterceptTouchEvent(motionEvent);
                return pulling;
            }
        } else if (action == 0) {
            downY = y;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with unspecified height so they report their full content height.
        getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (getChildAt(1) != null) {
            getChildAt(1).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        if (viewPager != null) {
            // With a view pager the height is head plus navigator (when present) plus view pager
            // plus bottom, for example 400 + 120 + 1580 + 0 = 2100.
            setMeasuredDimension(getMeasuredWidth(), (navigatorView != null ? headView.getMeasuredHeight() + navigatorView.getMeasuredHeight() : headView.getMeasuredHeight()) + viewPager.getMeasuredHeight() + bottomView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // While loading, every event is consumed and none reaches the scroll logic.
        if (loading) {
            return true;
        }
        int action = motionEvent.getAction();
        float y = motionEvent.getY();
        if (isNotSubTabDetail()) {
            return super.onTouchEvent(motionEvent);
        }
        if (action == 0) {
            downY = y;
        } else if (action == 2) {
            float deltaY = y - downY;
            if (Math.abs(deltaY) > ((float) touchSlop)) {
                // needCancel comes from dispatchTouchEvent: this move is replayed as a down so
                // tracking restarts from the current point.
                if (needCancel) {
                    motionEvent.setAction(0);
                    dispatchTouchEvent(motionEvent);
                    needCancel = false;
                }
                // Scrolling continues above the threshold or on a downward drag with topListener
                // selectable; otherwise the move is refused and pulling set, which shouldHandleUp
                // later checks.
                if (getTranslationY() > ((float) canNotScrollHeight) || (topListener.isSelectable() && deltaY > 0.0f)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                    pulling = true;
                    return false;
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setBottomListener(Availability availability) {
        bottomListener = availability;
    }

    public void setBottomView(LinearLayout linearLayout) {
        bottomView = linearLayout;
    }

    public void setCanNotScrollHeight(int height) {
        canNotScrollHeight = height;
    }

    public void setCanPullDown(boolean canPull) {
        canPullDown = canPull;
    }

    public void setFlingToTop(boolean toTop) {
        flingToTop = toTop;
        // Outside sub-tab mode the non-touch nested scroll stops at once; in sub-tab mode the
        // horizontal-drag check in dispatchTouchEvent stops it.
        if (toTop && isNotSubTabDetail()) {
            stopNestedScroll(1);
        }
    }

    public void setHeadInitHeight(int height) {
        headInitHeight = height;
    }

    public void setHeadView(LinearLayout linearLayout) {
        headView = linearLayout;
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    public void setNavigatorView(LinearLayout linearLayout) {
        navigatorView = linearLayout;
    }

    public void setPullUpListView(PullUpListView listView) {
        pullUpListView = listView;
    }

    public void setScrollDirection(float deltaY) {
        scrollDirection = deltaY > 0.0f ? -1 : 1;
    }

    public void setSubTabDetail(boolean isSubTabDetail) {
        subTabDetail = isSubTabDetail;
    }

    public void setTopListener(Selectable selectable) {
        topListener = selectable;
    }

    public void setViewPager(View view) {
        viewPager = view;
    }
}

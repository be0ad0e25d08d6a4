/*
 * Extends RecyclerView to host a framework component and to share touch and scroll handling with
 * the views around it. Touches pass first through dispatchTouchEvent, which measures the drag from
 * the down point and decides whether the parent may intercept. onInterceptTouchEvent and
 * onTouchEvent then reapply that choice and offer the event to an optional bounce handler, gesture
 * detector, swipe delegate and gesture delegate. Edge queries such as isScrollTop, isRight and
 * shouldScrollFirst read the current layout manager to report whether this list sits at an end.
 * initMoveViews must run before setScrollPage, which sizes the refresh layout it found after this
 * view; upward flings and overscroll can go to a nested-scrolling listener, and in quick-card mode
 * smooth scrolls ease out.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.FlexRefreshLayout;

import com.huawei.fastapp.api.component.gesture.IGestureDelegate;
import com.huawei.fastapp.api.component.gesture.IGestureHost;
import com.huawei.fastapp.api.component.list.List;
import com.huawei.fastapp.api.component.list.ListPercentFlexboxLayout;
import com.huawei.appgallery.foundation.ui.framework.widget.BounceHandler;
import com.huawei.fastapp.api.view.list.FlexGridLayoutManager;
import com.huawei.fastapp.api.view.list.FlexStaggeredGridLayoutManager;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.BigDecimalUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.IRecyclerView;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.NestedScrollingListener;
import com.huawei.quickapp.framework.ui.view.NestedScrollingView;
import com.huawei.quickapp.framework.ui.view.ScrollView;
import com.huawei.quickapp.framework.ui.view.SwipeDelegate;

/**
 * Lives in RecyclerView's own package because absorbGlows is overridden here without an access
 * modifier, which compiles only against a package-level method of that package.
 */
public class FlexRecyclerView extends RecyclerView
        implements ComponentHost, NestedScrollingView, IGestureHost, BounceHandler.BounceView, IRecyclerView {
    private static final String TAG = "FlexRecyclerView";
    /**
     * Exponent used by BounceInterpolator; 2 makes its curve quadratic.
     */
    private static final int POW = 2;
    /**
     * Set by setDirty and consumed by the next onLayout, which clears it after posting one extra
     * layout pass.
     */
    private boolean mDirty;
    private QAComponent mComponent;
    private NestedScrollingListener mNestedScrollingListener;
    private FlexRefreshLayout mRefreshLayout;
    private ViewGroup mMoveableView;
    private IGestureDelegate mGesture;
    private BounceHandler mBounceHandler;
    /**
     * Cache of getLayoutManager(), refreshed by isLayoutDirectionRTL, isScrollButtom, isScrollTop
     * and isItemBeShown; checkStart reads it without refreshing it.
     */
    private LayoutManager mLayout;
    /**
     * Touch-down coordinates recorded by dispatchTouchEvent; every later move measures its drag
     * from here, not from the previous move.
     */
    private float preX;
    private float preY;
    /**
     * Latest decision of dispatchTouchEvent; while true, onTouchEvent and onInterceptTouchEvent
     * repeat the request that the parent not intercept on each event.
     */
    private boolean shouldDisallowIntercept;
    /**
     * Set through setScrollPage; while true, shouldScrollFirst returns false without checking any
     * edge.
     */
    private boolean mScrollPage;
    private GestureDetector gestureDetector;
    /**
     * Listener registered by the latest setScrollPage(true), kept so a later call can remove it
     * before adding another.
     */
    private OnLayoutChangeListener mLayoutChangeListener;
    /**
     * 被触摸的Item实现接口SwipeDelegate
     */
    SwipeDelegate mCurrentSwipeDelegate;
    private boolean mIsQuickCard;
    /**
     * Created only in quick-card mode, the only case in which smoothScrollBy passes it on.
     */
    private BounceInterpolator mInterpolator;

    public FlexRecyclerView(Context context, boolean isQuickCard) {
        super(context);
        mIsQuickCard = isQuickCard;
        mCurrentSwipeDelegate = null;
        if (mIsQuickCard) {
            mInterpolator = new BounceInterpolator();
        }
    }

    /**
     * The detector only observes events; onTouchEvent ignores what it returns.
     */
    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public QAComponent getComponent() {
        return mComponent;
    }

    @Override
    public void setComponent(QAComponent component) {
        this.mComponent = component;
    }

    @Override
    public NestedScrollingListener getNestedScrollingListener() {
        return mNestedScrollingListener;
    }

    /**
     * set scroll listener for nested scrolling view
     *
     * @param listener {@link NestedScrollingListener}
     */
    @Override
    public void setNestedScrollingListener(NestedScrollingListener listener) {
        this.mNestedScrollingListener = listener;
    }

    @Override
    public void setGesture(IGestureDelegate gesture) {
        this.mGesture = gesture;
    }

    @Override
    public IGestureDelegate getGesture() {
        return mGesture;
    }

    /**
     * Order matters: the parent request is reapplied, the detector observes, and a bounce handler
     * that consumes the event ends handling before RecyclerView sees it. Otherwise RecyclerView's
     * result decides whether the swipe delegate gets the event, and the gesture delegate's result
     * is OR-ed in, so the event counts as handled if either took it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shouldDisallowIntercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        if (mBounceHandler != null && mBounceHandler.onTouchEvent(event)) {
            return true;
        }
        boolean result = false;
        try {
            result = super.onTouchEvent(event);
        } catch (IllegalStateException e) {
            FastLogUtils.e(TAG, "onTouch fail cause states illegal");
        }
        if (result) {
            // The delegate is picked only on a handled ACTION_DOWN and kept for the following
            // moves and ups; a component that is not a ComponentHost leaves the earlier delegate
            // in place.
            if (event.getAction() == MotionEvent.ACTION_DOWN && mComponent instanceof ComponentHost) {
                mCurrentSwipeDelegate = ((ComponentHost)mComponent).getComponent().getSwipeDelegate();
            }
            if (mCurrentSwipeDelegate != null) {
                FastLogUtils.i(TAG, "mCurrentSwipeDelegate != null");
                // The delegate receives a null instance when no component is set.
                QASDKInstance wxsdkInstance = null;
                if (mComponent != null) {
                    wxsdkInstance = mComponent.getInstance();
                }
                mCurrentSwipeDelegate.onTouchEvent(wxsdkInstance, event);
            }
        }
        if (mGesture != null) {
            result |= mGesture.onTouch(event);
        }
        return result;
    }

    /**
     * A bounce handler that records the touch down and returns true makes this view take the
     * gesture away from its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (shouldDisallowIntercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mBounceHandler != null && mBounceHandler.recordTouchDown(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Runs before intercept and touch handling, so the flag it sets is the one they reapply. On
     * each move the list's own axis wins ties: a horizontal list keeps the gesture when the
     * horizontal drag is at least the vertical one, a vertical list when it is at most. Example:
     * vertical list, down at (100, 100), move to (110, 140): 10 <= 40, so the parent may not
     * intercept; a move to (160, 110) gives 60 > 10 and the parent may intercept again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                preY = ev.getY();
                preX = ev.getX();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isHorizontal()) {
                    if (getHorizonMoveSize(ev) >= getVerticalDistance(ev)) {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        shouldDisallowIntercept = true;
                    } else {
                        shouldDisallowIntercept = false;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    if (getHorizonMoveSize(ev) <= getVerticalDistance(ev)) {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        shouldDisallowIntercept = true;
                    } else {
                        shouldDisallowIntercept = false;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The drag is cut to whole pixels before the absolute value is taken, so a 0.9 px drag counts
     * as 0.
     */
    private int getVerticalDistance(MotionEvent event) {
        return Math.abs((int) (event.getY() - preY));
    }

    private int getHorizonMoveSize(MotionEvent event) {
        return Math.abs((int) (event.getX() - preX));
    }

    public void setDirty(boolean dirty) {
        this.mDirty = dirty;
    }

    /**
     * The follow-up pass is posted so it runs after this layout returns; mDirty is cleared at
     * once, so further layouts before the runnable runs post nothing more.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mDirty) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Interception is lifted first because RecyclerView defers requestLayout while
                    // it intercepts layout requests.
                    resumeRequestLayout();
                    requestLayout();
                }
            });
            mDirty = false;
        }
    }

    /**
     * With a nested-scrolling listener, an upward velocity (negative Y) goes to onFling instead of
     * drawing a glow, and with zero velocity a negative overscroll from either flex layout manager
     * goes to onOverScrolled; in both cases super is skipped. Positive velocity, non-negative
     * overscroll or no listener fall through to the normal glow. Example: velocityY -3000 calls
     * onFling(0, -3000) and returns.
     */
    @Override
    void absorbGlows(int velocityX, int velocityY) {
        if (mNestedScrollingListener != null) {
            if (velocityY < 0) {
                mNestedScrollingListener.onFling(0, velocityY);
                return;
            } else if (velocityY == 0) {
                // Other layout managers leave this at 0, so nothing is forwarded for them.
                int overScrolledY = 0;
                LayoutManager layoutManager = getLayoutManager();
                if (layoutManager instanceof FlexGridLayoutManager) {
                    overScrolledY = ((FlexGridLayoutManager) layoutManager).getOverScrolledY();
                } else if (layoutManager instanceof FlexStaggeredGridLayoutManager){
                    overScrolledY = ((FlexStaggeredGridLayoutManager) layoutManager).getOverScrolledY();
                }
                if (overScrolledY < 0) {
                    mNestedScrollingListener.onOverScrolled(0, overScrolledY);
                    return;
                }
            } else {
                FastLogUtils.d(TAG, "velocityY > 0");
            }
        }

        super.absorbGlows(velocityX, velocityY);
    }

    @Override
    public void nestedFling(int velocityX, int velocityY) {
        fling(0, velocityY);
    }

    /**
     * Ends an interception of layout requests without laying out children itself; onLayout pairs
     * it with requestLayout.
     */
    public void resumeRequestLayout() {
        stopInterceptRequestLayout(false);
    }

    /**
     * Walks up from the host view of the component's parent, that view included, to the nearest
     * ScrollView, stopping when a parent is not a ViewGroup. A match becomes mMoveableView, and
     * its refresh layout is looked up by the refresh id anywhere below it, then among its direct
     * children only. With no match both fields keep their earlier values.
     */
    public void initMoveViews() {
        ViewParent parent;
        if (mComponent == null) {
            return;
        }
        View hostView = mComponent.getParent().getHostView();
        ViewGroup tem = null;
        if (hostView instanceof ViewGroup) {
            tem = (ViewGroup) hostView;
        }
        while (!(tem instanceof ScrollView) && (tem != null
                && (parent = tem.getParent()) instanceof ViewGroup)) {
            tem = (ViewGroup) parent;
        }
        if (tem instanceof ScrollView) {
            mMoveableView = tem;
            mRefreshLayout = mMoveableView.findViewById(R.id.refresh);
            if (mRefreshLayout == null) {
                for (int i = 0; i < mMoveableView.getChildCount(); i++) {
                    View child = mMoveableView.getChildAt(i);
                    if (child instanceof FlexRefreshLayout) {
                        mRefreshLayout = (FlexRefreshLayout) child;
                        break;
                    }
                }
            }
        }
    }

    public View getMoveableView() {
        return mMoveableView;
    }

    /**
     * Enabling keeps an existing handler; disabling drops it, so a later enable builds a fresh
     * BounceHandler. While it is null, touches skip the bounce step.
     */
    public void setEnableBounce(boolean enable) {
    if (enable) {
        if (mBounceHandler == null) {
            mBounceHandler = new BounceHandler(this);
        }
    } else {
        mBounceHandler = null;
    }
}

    /**
     * Needs initMoveViews to have found a ScrollView; otherwise it returns before even storing
     * mScrollPage, and without a refresh layout only mScrollPage changes. Otherwise the refresh
     * layout treats its child as able to scroll up while the ScrollView is scrolled or can scroll
     * up, and its height either follows this view's height on each layout (isPrivate true) or
     * returns to MATCH_PARENT.
     */
    public void setScrollPage(final boolean isPrivate) {
        if (mMoveableView == null) {
            return;
        }
        mScrollPage = isPrivate;
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setOnChildScrollUpCallback(
                new FlexRefreshLayout.OnChildScrollUpCallback() {
                    @Override
                    public boolean canChildScrollUp(FlexRefreshLayout parent,
                            @Nullable View child) {
                        return mMoveableView.getScrollY() != 0
                                || mMoveableView.canScrollVertically(-1);
                    }
                });
        // The refresh layout's own params object is edited in place, with MATCH_PARENT params as a
        // fallback when it has none.
        ViewGroup.LayoutParams tem = mRefreshLayout.getLayoutParams();
        if (tem == null) {
            tem = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        final ViewGroup.LayoutParams params = tem;
        OnLayoutChangeListener listener = new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Example: this view laid out from top 0 to bottom 1200 sets the refresh layout
                // height to 1200.
                params.height = bottom - top;
                mRefreshLayout.setLayoutParams(params);
            }
        };
        // drop the listener added by an earlier call so it can really be removed
        if (mLayoutChangeListener != null) {
            this.removeOnLayoutChangeListener(mLayoutChangeListener);
            mLayoutChangeListener = null;
        }
        if (isPrivate) {
            mLayoutChangeListener = listener;
            this.addOnLayoutChangeListener(listener);
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mRefreshLayout.setLayoutParams(params);
        }
    }

    /**
     * Returns whether this list should scroll by (x, y) first. Negative values mean toward the
     * top: at the top with the first child flush against the top padding the answer is false.
     * Positive values mean toward the bottom: at the bottom with the last child flush against the
     * bottom padding it is false. Other cases, (0, 0) included, give true; example: y -10, at the
     * top, first child top 8 and padding top 8 gives false.
     */
    @Override
    public boolean shouldScrollFirst(int x, int y) {
        if (mScrollPage) {
            return false;
        }
        LayoutManager obj = getLayoutManager();
        if (!(obj instanceof LinearLayoutManager) && !(obj instanceof StaggeredGridLayoutManager)) {
            FastLogUtils.e(TAG, "obj can not cast to LinearLayoutManager "
                    + "or StaggeredGridLayoutManager");
            return false;
        }
        boolean result = true;
        if (((x < 0) || (y < 0)) && isScrollTop()) {
            View childView = getChildAt(0);
            if (childView != null && childView.getTop() == getPaddingTop()) {
                result = false;
            }
        } else if ((x > 0) || (y > 0)) {
            if (isScrollButtom()) {
                View childView = getChildAt(getChildCount() - 1);
                if (childView != null && childView.getBottom() == (getHeight() - getPaddingBottom())) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Also refreshes mLayout, which checkStart then reads.
     */
    private boolean isLayoutDirectionRTL() {
        mLayout = getLayoutManager();
        return mLayout != null && mLayout.getLayoutDirection() == RecyclerView.LAYOUT_DIRECTION_RTL;
    }

    private boolean isHorizontal() {
        if (mComponent instanceof List) {
            return ((List) mComponent).isHorizontal();
        }
        return false;
    }

    /**
     * For the grid manager the bottom means the last visible position is the last item; an empty
     * list gives -1 on both sides and so counts as at the bottom. For the staggered manager a
     * reversed layout swaps which direction is checked, and any other manager gives false.
     */
    public boolean isScrollButtom() {
        mLayout = getLayoutManager();
        if (null == mLayout) {
            FastLogUtils.e(TAG, "isScrollButtom：mLayout == null");
            return false;
        }
        if (mLayout instanceof FlexGridLayoutManager) {
            return ((FlexGridLayoutManager)mLayout).findLastVisibleItemPosition() == mLayout.getItemCount() - 1;
        } else if (mLayout instanceof FlexStaggeredGridLayoutManager) {
            return ((FlexStaggeredGridLayoutManager) mLayout).getReverseLayout()
                        ? !canScrollVertically(-1)
                        : !canScrollVertically(1);
        } else {
            FastLogUtils.i(TAG, "isScrollButtom: layout manager is invalid.!");
            return false;
        }
    }

    /**
     * Mirrors isScrollButtom, except that an empty grid list reports -1 rather than 0 and so is
     * not at the top.
     */
    public boolean isScrollTop() {
        mLayout = getLayoutManager();
        if (null == mLayout) {
            FastLogUtils.w(TAG, "isScrollTop：mLayout == null");
            return false;
        }
        if (mLayout instanceof FlexGridLayoutManager) {
            return ((FlexGridLayoutManager)mLayout).findFirstVisibleItemPosition() == 0;
        } else if (mLayout instanceof FlexStaggeredGridLayoutManager) {
            return ((FlexStaggeredGridLayoutManager) mLayout).getReverseLayout()
                    ? !canScrollVertically(1)
                    : !canScrollVertically(-1);
        } else {
            FastLogUtils.i(TAG, "layout manager is invalid.");
            return false;
        }
    }


    /**
     * True when it cannot scroll right at all, or when the end check passes (the start check in
     * right-to-left layouts). isLayoutDirectionRTL is evaluated before checkStart, which depends
     * on the mLayout it sets.
     */
    @Override
    public boolean isRight() {
        return !canScrollHorizontally(1)
                || (isLayoutDirectionRTL() ? checkStart() : checkEnd());
    }

    /**
     * Mirror of isRight: the start check applies left-to-right and the end check right-to-left.
     */
    @Override
    public boolean isLeft() {
        return !canScrollHorizontally(-1)
                || (isLayoutDirectionRTL() ? checkEnd() : checkStart());

    }

    /**
     * Unlike isScrollTop, these ask RecyclerView directly and so work with any layout manager.
     */
    @Override
    public boolean isTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean isBottom() {
        return !canScrollVertically(1);
    }

    /**
     * True only for a grid manager and a List component when the last completely visible position
     * lies past the visible child count minus one. Example: with 10 visible children, position 10
     * gives true and 9 gives false; -1, nothing completely visible, gives false.
     */
    private boolean checkEnd() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof FlexGridLayoutManager) {
            LinearLayoutManager lm = (FlexGridLayoutManager) layoutManager;
            if (mComponent instanceof List) {
                List list = (List) mComponent;
                boolean isEnd = false;
                int position = lm.findLastCompletelyVisibleItemPosition();
                if (position != -1) {
                    isEnd = (position > list.getVisibleChildSize() - 1);
                }
                return isEnd;
            }
        }
        return false;
    }

    /**
     * Position 0 counts as the start; a later position counts only when its view is a
     * ListPercentFlexboxLayout with no children, and -1 gives false. It casts mLayout rather than
     * the local layoutManager, so the caller must refresh mLayout first.
     */
    private boolean checkStart() {
        boolean isStart;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof FlexGridLayoutManager) {
            FlexGridLayoutManager lm = (FlexGridLayoutManager) mLayout;
            if (mComponent instanceof List) {
                int position = lm.findFirstCompletelyVisibleItemPosition();
                isStart = (position == 0);
                if (position > 0) {
                    View view = lm.findViewByPosition(position);
                    isStart = view instanceof ListPercentFlexboxLayout
                            && ((ListPercentFlexboxLayout) view).getChildCount() == 0;
                }
                return isStart;
            }
        }
        return false;
    }

    /**
     * Grid managers test the position against the inclusive visible range, e.g. position 5 with
     * 3..7 visible gives true. The staggered manager maps the position to the List component's
     * child and overlaps on-screen rectangles, so an unknown or detached child gives false; any
     * other manager gives false.
     */
    @Override
    public boolean isItemBeShown(int position) {
        mLayout = getLayoutManager();
        if (null == mLayout) {
            FastLogUtils.e(TAG, "isItemBeShown：mLayout == null");
            return false;
        }

        if (mLayout instanceof GridLayoutManager) {
            GridLayoutManager lm = (GridLayoutManager) mLayout;
            return (position >= lm.findFirstVisibleItemPosition())
                    && (position <= lm.findLastVisibleItemPosition());
        } else if (mLayout instanceof FlexStaggeredGridLayoutManager) {
            View targetView = null;
            if (mComponent instanceof List) {
                QAComponent target = ((List) mComponent).getChildAt(position);
                if (target != null) {
                    targetView = target.getHostView();
                }
            }
            if (targetView == null || !ViewCompat.isAttachedToWindow(targetView)) {
                return false;
            }
            Rect vSRect = new Rect();
            Rect targetRect = new Rect();
            // the item counts as shown when its visible area overlaps this view's visible area
            if (getGlobalVisibleRect(vSRect) && targetView.getGlobalVisibleRect(targetRect)) {
                // intersect stores the overlap in vSRect; only its boolean result is used.
                return vSRect.intersect(targetRect);
            }
        } else {
            FastLogUtils.i(TAG, "isItemBeShown: layout manager is invalid.");
        }
        return false;
    }

    /**
     * In quick-card mode the scroll runs with BounceInterpolator; otherwise RecyclerView's default
     * interpolator is used.
     */
    @Override
    public void smoothScrollBy(int dx, int dy) {
        if (mIsQuickCard) {
            super.smoothScrollBy(dx, dy, mInterpolator);
        } else {
            super.smoothScrollBy(dx, dy);
        }
    }

    /**
     * Ease-out curve for quick-card smooth scrolls.
     */
    private static class BounceInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            float diff = BigDecimalUtils.subtractFloats(input, 1.0f);
            // Output is 1 minus the square of |diff|: diff -1 gives 0, -0.5 gives 0.75 and 0 gives
            // 1, so motion is fast early and slows into the end.
            return (float) (1.0 - Math.pow(Math.abs(diff), POW));
        }
    }
}

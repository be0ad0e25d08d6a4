/*
 * A RecyclerView list that pages its data and can offer pull-down refresh. Scroll callbacks count
 * the content rows. When the list settles near its end and the data range reports more, the footer
 * is put into state 2 and the LoadingListener is asked for the next page. In refresh mode, finger
 * moves at the top grow a header by half the travel. On release the list either starts a refresh
 * or springs the header back, and a Scroller drives the header height through computeScroll. A
 * custom linear layout manager can hand vertical scrolling to an outer container once the last row
 * shows. Touch direction flags set in dispatchTouchEvent feed that decision and a search bar
 * visibility callback.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.customview.view.AbsSavedState;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.RefreshListener;
import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.BaseRecyclerView;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.service.infoflow.view.widget.PullDownListView;
import com.huawei.appmarket.service.pulluprefresh.view.HeaderView;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BaseCardAdapter;
import com.huawei.appgallery.foundation.ui.framework.cardkit.widget.bean.OnDataRange;
import com.tortetia.litegames.CardPreloader;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.VisibilityListener;
import com.tortetia.litegames.VisibilityListener2;

import java.lang.ref.WeakReference;

/**
 * RefreshListener makes onRefresh and onReload entry points that tie the list to the CardPreloader
 * position.
 */
public class PullUpListView extends BaseRecyclerView implements RefreshListener {

    private static final String TAG = "PullUpListView";
    // 头部回弹状态
    private static final int STATE_RESET = 0;
    /**
     * Both states make computeScroll copy the scroller's current Y into the header's visible
     * height; they differ only in which method started the animation.
     */
    private static final int STATE_HIDE = 1;
    // 上拉加载的View
    protected FooterView footerView = null;

    // 上拉监听
    protected LoadingListener loadingListener = null;

    // 数据范围，用于判断数据是否加载完
    private OnDataRange dataRange = null;

    // 是否正在刷新
    protected boolean pullRefreshing = false;

    /**
     * Animates the header's visible height. Its values are applied in computeScroll only on the
     * pull-down refresh path.
     */
    protected Scroller scroller;
    /**
     * Created on first use with one slot per span, then reused on every later call.
     */
    private int[] firstVisiblePositions;
    private int[] lastVisiblePositions;
    // 列表item个数，滚动时重新赋值
    private int itemCount = 0;
    /**
     * When false, handleListDataChanged leaves the footer state alone on data changes.
     */
    private boolean enableChangeLoadingView = true;
    private PullUpScrollListener scrollListener = null;
    private PullUpLayoutManager layoutManager;
    private BaseCardAdapter adapter;
    // 是否显示底部footerView
    private boolean needFootView = true;
    /**
     * Set by showFooterView and cleared by hideFooterView. It stops tryShowFooter from showing the
     * footer twice and hideFooterView from acting on a footer that is not shown.
     */
    private boolean footViewShowing = false;
    private boolean isLastItemVisible;
    // 记录下RecycleView过去的滚动状态
    private int currScrollState = -1;
    /**
     * True only on devices that DeviceUtil reports as having at most 3 GB of memory; then Glide
     * requests pause while the list moves.
     */
    private boolean glideEnabled = false;
    /**
     * Last CardPreloader position acted on by onRefresh. Starting at -1 means the first refresh
     * with any non-negative position schedules a scroll.
     */
    private int lastRefreshCount = -1;
    /**
     * 2 in tablet mode, otherwise 1. It converts a preloader item index into a row position.
     */
    private int columnCount = 1;
    /**
     * Makes overScrollBy drop upward overscroll while the list sits at its top.
     */
    private boolean interceptScrollOnTop = false;
    /**
     * Set by doLoadMore once no more data exists. While set, it blocks footer display and load
     * requests until setInterceptScrollOnBottom clears it.
     */
    private boolean interceptScrollOnBottom = false;
    private boolean interceptOverScrollTop = false;
    /**
     * Raised by any scroll step larger than 50 px. A pending scheduled scroll to a position checks
     * it and gives up, so a user fling wins over the automatic scroll.
     */
    private boolean scrollPending = false;
    /**
     * Enables the hand-over rule in PullUpLayoutManager.canScrollVertically.
     */
    private boolean nestedScroll = false;
    /**
     * Drag direction flags from dispatchTouchEvent. Both stay false while the finger is within
     * touch slop of the down point.
     */
    private boolean isScrollUp = false;
    private boolean isScrollDown = false;
    private NestedScrollListener nestedScrollListener;

    private PullUpListView.HeaderLayoutEndListener headerLayoutListener;
    /**
     * Raw Y of ACTION_DOWN. Direction is measured from it for the whole gesture, not per move.
     */
    private float downY = 0;
    /**
     * Raw Y of the previous move on the refresh path. -1 means no baseline yet, and the next event
     * sets one.
     */
    private float lastMoveY = -1;
    private HeaderView headerView;
    /**
     * Pull distance needed to start a refresh, and the height the header rests at while
     * refreshing.
     */
    private int headerHeight;
    private int headerState;
    /**
     * Last visible position captured at the top of the list. 0 counts as unset, so it is captured
     * again until nonzero.
     */
    private int lastVisiblePositionOnTop;
    private boolean needHeaderView = true;
    private OnRecyclerScrollListener recyclerScrollListener;
    private boolean isPullDownList = false;
    // 是否支持下拉刷新
    public boolean supportDownRefresh = false;
    /**
     * Minimum finger travel before a move counts as up or down in dispatchTouchEvent.
     */
    private int touchSlop;
    /**
     * Held weakly so the list does not keep the search bar listener reachable.
     */
    private WeakReference<VisibilityListener2> searchBarListenerRef;
    /**
     * Screen distance in px between the list's top and its first child's top, written by
     * checkSearchBarVisibility. 0 means the list shows its very top.
     */
    private int scrollOffsetTop = 0;
    /**
     * -1 until updateTopThreshold runs with a context. The search bar shows only while
     * scrollOffsetTop is at or below it.
     */
    private int topThreshold = -1;
    /**
     * Minimum gap in ms between unforced exposure dispatches from notifyScrolled.
     */
    private final static long mScrollDispatchTimeInterval = 100L;
    private long lastScrollTime = 0L;
    private LoadingType loadingType = LoadingType.NATIVE;

    public PullUpListView(Context context) {
        super(context);
        initView(context);
    }

    public PullUpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullUpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Precondition is a non-empty array, because element 0 seeds the maximum; an empty array
     * throws. Example: {3, 9, 5} returns 9.
     */
    private int maxOf(int[] intArray) {
        int max = intArray[0];
        for (int i : intArray) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    public interface HeaderLayoutEndListener {
        /**
         * 头部布局结束监听
         */
        void onLayoutEnd();
    }

    /**
     * The outer content that shares a nested scroll with this list: once the last row shows, it
     * decides whether this list still scrolls up or down.
     */
    public interface NestedScrollListener {
        boolean isNestedScrollDisabled();

        boolean isScrollUpConsumed();

        boolean isScrollDownReleased();
    }

    /**
     * Measures the header after its layout and collapses it. The list is held through a
     * WeakReference, so the header's callback does not keep it reachable.
     */
    private static class HeaderLayoutListener implements HeaderView.LayoutEndListener {

        private WeakReference<PullUpListView> listViewRef;
        private boolean needInit = true;

        public HeaderLayoutListener(PullUpListView listView, boolean needInit) {
            this.listViewRef = new WeakReference<>(listView);
            this.needInit = needInit;
        }

        @Override
        public void onLayoutEnd() {
            // needInit carries the supportDownRefresh value at the moment the header was created.
            if (!needInit) {
                return;
            }
            if (listViewRef == null) {
                AppLogger2.logError(TAG, "HeaderLayoutEnd, run, listViewRef == null");
                return;
            }
            PullUpListView listView = listViewRef.get();
            if (listView == null) {
                AppLogger2.logError(TAG, "HeaderLayoutEnd, run, listView == null");
                return;
            }
            listView.headerHeight = listView.headerView.getHeight();
            // A zero height, or one read while the scroller is still running, is replaced by a
            // dimension resource. A font scale above 1.0 selects the large-font height.
            if (listView.headerHeight <= 0 || !listView.scroller.isFinished()) {
                int dimensionPixelSize = listView.getContext().getResources().getConfiguration().fontScale <= 1.0f
                        ? (int) listView.getResources().getDimension(R.dimen.header_height)
                        : (int) listView.getResources().getDimension(R.dimen.header_height_largefont);
                listView.headerHeight = dimensionPixelSize;
                AppLogger2.logInfo(TAG, "initHeaderInfo, default,headerHeight = " + listView.headerHeight);
            }
            // A 1 ms animation, so the header collapses to 0 on the next computeScroll.
            listView.hideHeaderView(1);
            if (AppLogger2.isEnabled()) {
                AppLogger2.logVerbose(TAG, "initHeaderInfo, headerHeight = " + listView.headerHeight);
            }
            // The outside listener hears about the end of layout only when a usable header height
            // was found.
            if (listView.headerHeight <= 0) {
                AppLogger2.logError(TAG, "HeaderLayoutEnd, run, listView.headerHeight == 0");
            } else if (listView.headerLayoutListener != null) {
                listView.headerLayoutListener.onLayoutEnd();
            }
        }
    }

    /**
     * Animates the header from its visible height down to 0 over time ms. Example: a visible
     * height of 120 gives startScroll(0, 120, 0, -120, time), so currY runs from 120 to 0. A
     * header that is already 0 is left alone.
     */
    private void hideHeaderView(int time) {
        if (headerView == null) {
            AppLogger2.logError(TAG, "hideHeaderView, headerView == null");
            return;
        }
        int height = headerView.getVisibleHeight();
        if (height == 0) {
            if (AppLogger2.isEnabled()) {
                AppLogger2.logWarning(TAG, "hideHeaderView, height == 0");
            }
        } else {
            headerState = STATE_HIDE;
            scroller.startScroll(0, height, 0, -height, time);
            invalidate();
            if (AppLogger2.isEnabled()) {
                AppLogger2.logVerbose(TAG, "hideHeaderView");
            }
        }
    }

    private void updateColumnCount() {
        columnCount = UiHelper.isTabletMode(getContext()) ? 2 : 1;
    }

    /**
     * IDLE resumes image loading and any other state pauses it. This is skipped when the activity
     * is no longer alive, since Glide.with needs a live context.
     */
    private void updateGlide(int newState) {
        if (!this.glideEnabled) {
            return;
        }
        Context context = getContext();
        if (!ImageUtils2.isActivityAlive(context)) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            com.bumptech.glide.Glide.with(getContext()).resumeRequests();
        } else {
            com.bumptech.glide.Glide.with(getContext()).pauseRequests();
        }
    }

    /**
     * The refreshing flag is set only when a listener exists to receive onPullRefresh. Without one
     * the header is shown but no refresh starts.
     */
    private void startPullRefresh() {
        if (headerView != null && headerView.getVisibility() != View.VISIBLE) {
            headerView.setVisibility(VISIBLE);
        }
        if (loadingListener != null) {
            setmPullRefreshing(true);
            loadingListener.onPullRefresh();
        }
    }

    /**
     * A release past headerHeight starts one refresh unless one is already running. In every case
     * resetHeaderHeight then springs the header to its resting height.
     */
    private void onTouchUp() {
        if (headerView != null && headerView.getVisibleHeight() > headerHeight) {
            if (!isPullRefreshing()) {
                startPullRefresh();
                if (AppLogger2.isEnabled()) {
                    AppLogger2.logVerbose(TAG, "onTouchEvent, onPullDownRefresh");
                }
            }
        }
        resetHeaderHeight();
    }

    /**
     * Converts an item index to a row and scrolls to it after 400 ms. Example: index 7 with 2
     * columns gives row 3. scrollPending is cleared first, so only a scroll step over 50 px in
     * that window cancels it.
     */
    private void scheduleScrollToPosition(final int index) {
        updateColumnCount();
        final int position = index / columnCount;
        scrollPending = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPositionIfNeeded(position, true);
            }
        }, 400L);
    }

    /**
     * The target height is headerHeight while refreshing and 0 otherwise. Example: headerHeight
     * 100, refreshing, visible 160 gives startScroll(0, 160, 0, -60, 300), which ends at 100.
     * While refreshing, a header already at or below headerHeight is left where it is. A header at
     * 0 clears the refreshing flag.
     */
    private void resetHeaderHeight() {
        if (headerView == null) {
            AppLogger2.logError(TAG, "resetHeaderHeight, headerView == null");
            setmPullRefreshing(false);
            return;
        }
        int height = headerView.getVisibleHeight();
        if (height == 0) {
            setmPullRefreshing(false);
            AppLogger2.logWarning(TAG, "resetHeaderHeight, height == 0");
            return;
        }
        if (isPullRefreshing() && height <= headerHeight) {
            AppLogger2.logWarning(TAG, "resetHeaderHeight, height <= this.headerHeight: height = " + height);
            return;
        }
        int finalHeight = 0;
        if (isPullRefreshing()) {
            finalHeight = (height <= headerHeight) ? 0 : headerHeight;
        }
        headerState = STATE_RESET;
        scroller.startScroll(0, height, 0, finalHeight - height, 300);
        invalidate();
    }

    private void updateLastVisiblePositionOnTop() {
        if (lastVisiblePositionOnTop == 0) {
            lastVisiblePositionOnTop = computeLastVisiblePosition();
        }
    }

    /**
     * Half the card margin from UiHelper; compared with scrollOffsetTop to decide when the list
     * counts as at its top.
     */
    private void updateTopThreshold() {
        Context context = getContext();
        if (context != null) {
            this.topThreshold = UiHelper.getCardMargin(context) / 2;
        }
    }

    /**
     * Shows the footer only when bottom loading is not blocked, the footer is not already showing,
     * and more data exists.
     */
    private void tryShowFooter() {
        if (interceptScrollOnBottom || footViewShowing || !hasMoreData()) {
            return;
        }
        showFooterView();
    }

    /**
     * Linear layout manager that shares vertical scrolling with an outer container, absorbs layout
     * index errors, and smooth scrolls with the target snapped to the top.
     */
    private class PullUpLayoutManager extends LinearLayoutManager {

        public PullUpLayoutManager(Context context) {
            super(context);
        }

        /**
         * Applies only when nestedScroll is on and a listener allows it, once the last visible
         * position is the last of getCount (content plus headers and footers). Example: count 20
         * with last visible 19 applies the rule. This list then scrolls only on an up drag the
         * outer content has not consumed, or a down drag it has released.
         */
        @Override
        public boolean canScrollVertically() {
            if (nestedScroll) {
                if (null != nestedScrollListener && !nestedScrollListener.isNestedScrollDisabled()) {
                    int count = getCount();
                    int lastPosition = super.findLastVisibleItemPosition();
                    if ((count == lastPosition + 1)) {
                        return (isScrollUp && !nestedScrollListener.isScrollUpConsumed())
                                || (isScrollDown && nestedScrollListener.isScrollDownReleased());
                    }
                }
            }
            return super.canScrollVertically();
        }

        /**
         * An IndexOutOfBoundsException during layout is logged and that layout pass is dropped
         * instead of reaching the caller.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ex) {
                AppLogger2.logError(TAG, "PullUpListView IndexOutOfBoundsException");
            }
        }

        /**
         * Routes smoothScrollToPosition through a scroller that snaps the target row to the top of
         * the list.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller linearSmoothScroller = new PullUpSmoothScroller(recyclerView.getContext());
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }

        private class PullUpSmoothScroller extends LinearSmoothScroller {

            public PullUpSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return PullUpLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        }
    }

    /**
     * 滚动监听实现
     */
    private class PullUpScrollListener extends RecyclerView.OnScrollListener {

        /**
         * 1. Pull down at top (the first 2 items in view) to show the search bar
         * <p>
         * 2. Drag up at any position to hide
         */
        private void checkSearchBarVisibility() {
            if (searchBarListenerRef == null) {
                return;
            }

            VisibilityListener2 searchBarListener = searchBarListenerRef.get();
            if (searchBarListener == null) {
                return;
            }

            int firstVisibleItemPosition = computeFirstVisiblePosition();

            // A zero-height first child does not count as a row, so position 1 behind it is
            // treated as position 0.
            if (firstVisibleItemPosition == 1) {
                View mayHeader = getChildAt(0);
                if (mayHeader == null) {
                    return;
                }
                if (mayHeader.getHeight() == 0) {
                    firstVisibleItemPosition--;
                }
            }

            // Dragging up while past the first row hides the search bar without measuring offsets.
            if (firstVisibleItemPosition >= 1 && isScrollUp) {
                searchBarListener.onVisibilityChanged(false);
                return;
            }

            if (firstVisibleItemPosition != 0) {
                return;
            }

            // Offset is the list's screen top minus the first child's screen top. Example: list at
            // y 200 and child at y 150 gives 50. The bar shows on a down drag when this is at or
            // below topThreshold, and hides on an up drag when above it.
            int[] loc = new int[2];
            PullUpListView.this.getLocationOnScreen(loc);
            View first = PullUpListView.this.getChildAt(0);
            if (first == null) {
                return;
            }
            int[] firstLoc = new int[2];
            first.getLocationOnScreen(firstLoc);
            scrollOffsetTop = loc[1] - firstLoc[1];

            if (scrollOffsetTop <= topThreshold && isScrollDown) {
                searchBarListener.onVisibilityChanged(true);
                return;
            }

            if (scrollOffsetTop > topThreshold && isScrollUp) {
                searchBarListener.onVisibilityChanged(false);
            }
        }

        /**
         * Forwards the state to the outside listener. State 0 is SCROLL_STATE_IDLE, which forces
         * an exposure dispatch past the time throttle.
         */
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (null != recyclerScrollListener) {
                recyclerScrollListener.onScrollStateChanged2(recyclerView, newState);
            }

            // 滚动停止时强制分发一次
            if (newState == 0) {
                notifyScrolled(true);
            }
        }

        /**
         * Dispatches exposure (throttled), records large jumps in scrollPending, then recounts
         * rows. It may load more directly, or show the footer.
         */
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            notifyScrollChanged();

            super.onScrolled(recyclerView, dx, dy);

            if (Math.abs(dy) > 50) {
                scrollPending = true;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            itemCount = layoutManager.getItemCount();
            int firstVisiblePosition = computeFirstVisiblePosition();
            // Computed on the raw layout counts, before headers and footers are taken out.
            isLastItemVisible = (firstVisiblePosition + visibleItemCount) == itemCount;
            // Reduces both counts to content rows. Example: 12 layout items with one header and
            // one footer and 5 children on screen give itemCount 10 and visibleItemCount 3.
            if (hasHeaderViews()) {
                itemCount = itemCount - getHeaderCount();
                visibleItemCount = visibleItemCount - getHeaderCount();
            }
            if (hasFooterViews()) {
                itemCount = itemCount - getFooterCount();
                visibleItemCount = visibleItemCount - getFooterCount();
            }

            if (null != recyclerScrollListener) {
                recyclerScrollListener.onScrolled2(recyclerView, dx, dy);
                recyclerScrollListener.onItemRangeChanged(recyclerView, firstVisiblePosition,
                        visibleItemCount, itemCount);
            }

            checkSearchBarVisibility();

            // When every content row already fits on screen the list cannot settle at its end, so
            // the next page is requested here. Example: 3 rows of 3 visible triggers doLoadMore.
            if (hasMoreData() && visibleItemCount != 0 && itemCount <= visibleItemCount) {
                doLoadMore();
                return;
            }

            // -1 means no scroll state change has been seen yet, so the footer is not shown on the
            // first layout scrolls.
            if (getCurrScrollState() == -1) {
                return;
            }

            tryShowFooter();
        }
    }

    /**
     * Saved view state. The parcel order must stay as written: super state, child state, the
     * loadingFailed byte, then the header height.
     */
    public static class PullUpListViewSavedState extends AbsSavedState {

        /**
         * Rebuilds the state through the Parcel constructor, so reading mirrors writeToParcel
         * field by field.
         */
        public static final Creator<PullUpListView.PullUpListViewSavedState> CREATOR = new Creator<PullUpListView.PullUpListViewSavedState>() {
            @Override
            public PullUpListView.PullUpListViewSavedState createFromParcel(@NonNull Parcel in) {
                return new PullUpListView.PullUpListViewSavedState(in);
            }

            @NonNull
            @Override
            public PullUpListView.PullUpListViewSavedState[] newArray(int size) {
                return new PullUpListView.PullUpListViewSavedState[size];
            }
        };
        private Parcelable childState;
        private boolean loadingFailed = false;
        private int headerHeight = 0;

        PullUpListViewSavedState(Parcel in) {
            super(in, PullUpListView.class.getClassLoader());
            childState = in.readParcelable(PullUpListView.class.getClassLoader());
            // The boolean travels as one byte: 1 for true, 0 for false.
            loadingFailed = in.readByte() != 0;
            headerHeight = in.readInt();
        }

        public PullUpListViewSavedState(Parcelable superState) {
            super(superState);
        }

        public int getHeaderHeight() {
            return headerHeight;
        }

        public void setHeaderHeight(int headerHeight) {
            this.headerHeight = headerHeight;
        }

        @NonNull
        @Override
        public String toString() {
            return "PullUpListView.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " loadingFailed=" + loadingFailed
                    + "}";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(childState, flags);
            dest.writeByte((byte) (loadingFailed ? 1 : 0));
            dest.writeInt(headerHeight);
        }
    }

    /**
     * Callbacks through which the list asks its owner for paging, retry and pull-down refresh.
     */
    public interface LoadingListener {

        void onLoadComplete();

        /**
         * 加载更多
         */
        void onLoadMore();

        /**
         * 重试
         */
        void onRetry();

        /**
         * 下拉刷新
         */
        void onPullRefresh();

        void onRefreshComplete();
    }

    /**
     * Passed to the footer before every state change. CUSTOM also makes touch moves and
     * finishRefresh start and stop the header's Lottie animation.
     */
    public enum LoadingType {
        /**
         * 用Footer自带的的样式加载
         */
        NATIVE,
        /**
         * 用CustomFooter自带的的样式加载
         */
        CUSTOM
    }

    /**
     * Runs from each constructor. At this point supportDownRefresh still holds its false initial
     * value, so this class's createScroller picks the decelerating scroller. A PullDownListView
     * instance is marked so that every refresh-mode branch is skipped.
     */
    protected void initView(Context context) {
        // 默认不加缓存
        setItemViewCacheSize(0);
        if (this instanceof PullDownListView) {
            isPullDownList = true;
            supportDownRefresh = false;
        }
        scroller = createScroller(context);
        this.glideEnabled = DeviceUtil.isMemoryAtMost3Gb(context);
        // Guards against adding a second scroll listener if initView runs again.
        if (this.scrollListener == null) {
            this.scrollListener = new PullUpScrollListener();
            addOnScrollListener(this.scrollListener);
        }
        layoutManager = new PullUpLayoutManager(context);
        setLayoutManager(layoutManager);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (!isPullDownList && supportDownRefresh) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        updateTopThreshold();
    }

    public boolean isNeedFootView() {
        return needFootView;
    }

    public boolean isNeedHeaderView() {
        return needHeaderView;
    }

    /**
     * Direction 1 asks about scrolling toward the end; false means the bottom is reached.
     */
    public boolean isScrolledToBottom() {
        return !canScrollVertically(1);
    }

    public boolean isScrolledToTop() {
        return !canScrollVertically(-1);
    }

    /**
     * Expects a BaseCardAdapter to be set. The scroll is scheduled only when the preloader
     * position differs from the last one handled, so repeated refreshes at the same position do
     * not scroll again.
     */
    @Override
    public void onRefresh() {
        adapter.onRefresh();
        int list = CardPreloader.getInstance().getCurrentPosition();
        if (lastRefreshCount != list) {
            lastRefreshCount = list;
            scheduleScrollToPosition(list);
        }
    }

    public synchronized boolean isPullRefreshing() {
        return pullRefreshing;
    }

    /**
     * 设置加载失败
     */
    public void showLoadingFailed() {
        if (footerView == null) {
            AppLogger2.logWarning(TAG, "loadingFailed, mFooterView == null");
            return;
        }
        footerView.showError(getResources().getString(R.string.exception_status_network_title),
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (loadingListener != null) {
                            footerView.setLoadingType(loadingType);
                            footerView.setState(2);
                            loadingListener.onRetry();
                        }
                    }
                }));
    }

    public void detachAdapter() {
        if (adapter != null) {
            adapter.onDetachedFromRecyclerView(this);
        }
    }

    /**
     * Subclass hook called on each data change while a footer exists.
     */
    protected void onDataChangedHook() {
    }

    /**
     * Subclass hook called only when a data change leaves no more data to load.
     */
    protected void onAfterDataChanged() {
    }

    /**
     * 开始播放刷新动画
     */
    public void startLottie() {
        if (headerView != null) {
            LottieAnimationView lottieAnimationView = headerView.findViewById(R.id.lottie_animation);
            if (lottieAnimationView != null && !lottieAnimationView.isAnimating()) {
                lottieAnimationView.playAnimation();
            }
        }
    }

    /**
     * 停止播放刷新动画
     */
    public void stopLottie() {
        if (headerView != null) {
            LottieAnimationView lottieAnimationView = headerView.findViewById(R.id.lottie_animation);
            if (lottieAnimationView != null && lottieAnimationView.isAnimating()) {
                lottieAnimationView.cancelAnimation();
            }
        }
    }

    /**
     * 显示底部View
     */
    public void showFooterView() {
        if (footerView != null) {
            footViewShowing = true;
            footerView.setLoadingType(loadingType);
            footerView.showContent();
            AppLogger2.logInfo(TAG, "showFooterView");
        }
    }

    /**
     * Outside refresh mode a running scroller only causes a repaint and super runs as usual. In
     * refresh mode super.computeScroll is not called, and the scroller's current Y becomes the
     * header's visible height until the animation finishes.
     */
    @Override
    public void computeScroll() {
        if (isPullDownList || !supportDownRefresh) {
            // 判断是否滚动是否执行完毕
            if (scroller.computeScrollOffset()) {
                postInvalidate();
            }
            super.computeScroll();
        } else {
            if (scroller.computeScrollOffset()) {
                if (headerState == STATE_RESET || headerState == STATE_HIDE) {
                    setHeaderVisibleHeight(scroller.getCurrY());
                }
                postInvalidate();
            }
        }
    }

    /**
     * Sets the direction flags before children and onTouchEvent see the event. Example: with slop
     * 16 a finger 40 px below its down point marks a down drag and clears the up flag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetY = ev.getRawY() - downY;
                if (offsetY > touchSlop) {
                    isScrollDown = true;
                } else {
                    isScrollDown = false;
                }
                if (offsetY < -touchSlop) {
                    isScrollUp = true;
                } else {
                    isScrollUp = false;
                }
                handlePullDownAtTop(offsetY);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Adapter items plus header and footer views, which matches raw layout positions. 0 adapter
     * items still count headers and footers.
     */
    public int getCount() {
        int count = 0;
        if (adapter != null) {
            count = adapter.getItemCount();
        }

        return count + getHeaderCount() + getFooterCount();
    }

    public int getCurrScrollState() {
        return currScrollState;
    }

    public int getFirstVisiblePosition() {
        return computeFirstVisiblePosition();
    }

    public View getFootView() {
        return footerView;
    }

    public int getLastVisiblePosition() {
        return computeLastVisiblePosition();
    }

    public int getLastVisiblePositionOnTop() {
        return lastVisiblePositionOnTop;
    }

    public LoadingListener getLoadingListener() {
        return loadingListener;
    }

    /**
     * 返回loading样式
     */
    public LoadingType getLoadingType() {
        return loadingType;
    }

    public NestedScrollListener getNestedScrollListener() {
        return nestedScrollListener;
    }

    /**
     * 重置FooterView的状态
     */
    public void resetFooter() {
        if (footerView != null) {
            footerView.resetState();
        }
    }


    /**
     * Exceptions thrown during child layout are logged and the layout pass ends early.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            AppLogger2.logError(TAG, "onLayout: " + e.toString());
        }
    }

    /**
     * Plain states from elsewhere go to super unchanged. For this type, the error footer is shown
     * again, and in refresh mode the header height is restored.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // 若state不是指定类型
        if (!(state instanceof PullUpListView.PullUpListViewSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        PullUpListView.PullUpListViewSavedState savedState = (PullUpListView.PullUpListViewSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        if (savedState.loadingFailed) {
            showLoadingFailed();
        }
        if (isPullDownList || !supportDownRefresh) {
            return;
        }
        this.headerHeight = savedState.getHeaderHeight();
        invalidate();
    }

    /**
     * Outside refresh mode a new state records whether the footer showed an error. In refresh
     * mode, super's state gets the header height only if it is already this type; otherwise it is
     * returned untouched.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        if (isPullDownList || !supportDownRefresh) {
            PullUpListView.PullUpListViewSavedState savedState = new PullUpListView.PullUpListViewSavedState(super.onSaveInstanceState());
            if (footerView == null) {
                AppLogger2.logError(TAG, "onSaveInstanceState, mFooterView = null");
                return savedState;
            }

            if (footerView.errorShown) {
                savedState.loadingFailed = true;
            }
            return savedState;
        } else {
            Parcelable parcel = super.onSaveInstanceState();
            if (parcel instanceof PullUpListView.PullUpListViewSavedState) {
                PullUpListView.PullUpListViewSavedState savedState = (PullUpListView.PullUpListViewSavedState) parcel;
                savedState.setHeaderHeight(this.headerHeight);
                parcel = savedState;
            }
            return parcel;
        }
    }

    /**
     * Loads the next page when the list settles within 4 positions of the content end. Example: 30
     * rows trigger once the last visible position is at least 26. Nothing happens while
     * refreshing, when bottom loading is blocked or there is no footer. Footer state 2 blocks a
     * second onLoadMore.
     */
    @Override
    public void onScrollStateChanged(int scrollState) {
        super.onScrollStateChanged(scrollState);
        setCurrScrollState(scrollState);
        updateGlide(scrollState);
        updateOverScroll();

        boolean isLoading = isPullRefreshing();
        boolean isIdle = scrollState == RecyclerView.SCROLL_STATE_IDLE;
        // Uses itemCount from the latest onScrolled. It stays 0 until the first scroll, which
        // makes this test true.
        boolean isLastItem = getLastVisiblePosition() >= (itemCount - 4);
        boolean hasMore = hasMoreData();
        boolean isInterceptScrollOnBottom = interceptScrollOnBottom || footerView == null;
        boolean isHideLoading = !isLoading && !isInterceptScrollOnBottom;

        if (!isHideLoading) {
            return;
        }

        // 当滚动到最后一行，并有更多数据
        if (hasMore && isIdle && isLastItem) {
            if (loadingListener != null && footerView.getCurrentState() != 2) {
                footerView.setLoadingType(loadingType);
                footerView.setState(2);
                tryShowFooter();
                loadingListener.onLoadMore();
            }
        }
    }

    /**
     * Refresh mode only. Moves at the top grow the header by half the finger travel since the
     * previous move. Any other action springs it back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isPullDownList || !supportDownRefresh) {
            return super.onTouchEvent(ev);
        }
        if (lastMoveY == -1) {
            lastMoveY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMoveY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastMoveY;
                lastMoveY = ev.getRawY();
                // A zero-delta move at the top records the last visible position once.
                if (getFirstVisiblePosition() == 0 && deltaY == 0) {
                    updateLastVisiblePositionOnTop();
                }
                // Growth requires the first content row's top at or below the list's top. Example:
                // a 30 px move adds 15 px to the header.
                if (getFirstVisiblePosition() == 0 && deltaY > 0 && !isPullRefreshing()) {
                    View view = getLayoutManager().findViewByPosition(getHeaderCount());

                    if (view != null && view.getTop() >= 0) {
                        updateHeaderHeight((int) (deltaY / 2));
                    }
                } else {
                    if (AppLogger2.isEnabled()) {
                        AppLogger2.logWarning(TAG, "onTouchEvent, "
                                + "ACTION_MOVE, deltaY = " + deltaY
                                + ", mPullRefreshing = " + isPullRefreshing());
                    }
                }
                if (getLoadingType() == LoadingType.CUSTOM) {
                    startLottie();
                }
                setLoadingTips(getContext().getString(R.string.foundation_appgallery_header_tip_loading));
                break;
            default:
                // Every action other than DOWN and MOVE, including UP and CANCEL, ends the pull.
                lastMoveY = -1; // reset
                onTouchUp();
                setLoadingTipsVisible(View.GONE);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Zeroes the vertical delta. Upward overscroll is dropped when intercepting at the top and the
     * list is at its top but not its bottom. Downward overscroll is dropped when intercepting at
     * the bottom and the content fits on screen.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (interceptScrollOnTop && deltaY < 0 && (isScrolledToTop() && !isScrolledToBottom())) {
            deltaY = 0;
        }

        if (interceptScrollOnBottom && deltaY > 0 && scrollY >= 0 && (isScrolledToTop() && isScrolledToBottom())) {
            deltaY = 0;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    public void notifyScrollChanged() {
        notifyScrolled(false);
    }

    /**
     * Dispatches the scroll to the exposure check, at most once per interval unless forced.
     *
     * @param force force update or not
     */
    public void notifyScrolled(boolean force) {
        long currTime = System.currentTimeMillis();
        // Example: calls at 0, 60 and 130 ms dispatch at 0 and 130, since only 130 is more than
        // 100 ms after the last dispatch.
        if (force || currTime - lastScrollTime > mScrollDispatchTimeInterval) {
            lastScrollTime = currTime;
            ExposureStateObservable.getInstance().onListScrolled(this);
        }
    }

    /**
     * Any earlier footer is removed first. A new footer is added only for a OnDataRange adapter
     * when no footer exists and needFootView is set. The adapter field changes only for
     * BaseCardAdapter, otherwise the previous one is kept.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter h) {
        removeFooter();
        if (h instanceof OnDataRange) {
            setDataRange((OnDataRange) h);
            // 底部footerView初始化
            if (getFooterCount() == 0 && isNeedFootView()) {
                footerView = new FooterView(getContext());
                addFooterView(footerView);
                if (!hasMoreData()) {
                    hideFooterView();
                }
            }
        }
        if (h instanceof BaseCardAdapter) {
            BaseCardAdapter myAdapter = (BaseCardAdapter) h;
            myAdapter.setListView(this);
            // A cleared provider and new data both reset the footer the same way.
            myAdapter.setDataChangeListener(new CardDataProvider.DataChangeListener() {
                @Override
                public void onDataChanged() {
                    handleListDataChanged();
                }

                @Override
                public void onDataClear() {
                    // A cleared provider changes the footer state the same way new data does.
                    handleListDataChanged();
                }
            });
            adapter = myAdapter;
        }

        super.setAdapter(h);

        // The header is added only in refresh mode; initHeaderView adds it at most once.
        if (isPullDownList || !supportDownRefresh) {
            return;
        }
        initHeaderView(getContext());
    }

    public void setBlankViewHeight(int height) {
        if (footerView != null) {
            footerView.setBlankHeight(height);
        }
    }

    public void setCurrScrollState(int scrollState) {
        currScrollState = scrollState;
    }

    protected void setDataRange(OnDataRange range) {
        dataRange = range;
    }

    public void setEnableChangeLoadingView(boolean enable) {
        enableChangeLoadingView = enable;
    }

    /**
     * 显示、隐藏底部View
     */
    public void setFooterViewListener(VisibilityListener listener) {
        if (footerView != null) {
            footerView.setFootViewListener(listener);
        }
    }

    public void setHeaderLayoutListener(PullUpListView.HeaderLayoutEndListener headerLayoutListener) {
        this.headerLayoutListener = headerLayoutListener;
    }

    public void setInterceptOverScrollTop(boolean intercept) {
        this.interceptOverScrollTop = intercept;
    }

    public void setInterceptScrollOnBottom(boolean isInterceptScrollOnBottom) {
        interceptScrollOnBottom = isInterceptScrollOnBottom;
    }

    public void setInterceptScrollOnTop(boolean isInterceptScrollOnTop) {
        interceptScrollOnTop = isInterceptScrollOnTop;
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setLoadingTips(String input) {
        if (!TextUtils.isEmpty(input) && headerView != null) {
            headerView.setLoadingTips(input);
        }
    }

    public void setLoadingTipsVisible(int visibility) {
        if (headerView != null) {
            headerView.setLoadingTextVisible(visibility);
        }
    }

    /**
     * 设置loading样式
     */
    public void setLoadingType(LoadingType loadingType) {
        this.loadingType = loadingType;
    }

    /**
     * 设置是否显示底部footerView
     */
    public void setNeedFootView(boolean needFootView) {
        this.needFootView = needFootView;
    }

    public void setNeedHeaderView(boolean needHeaderView) {
        this.needHeaderView = needHeaderView;
    }

    public void setNestedScroll(boolean nestedScroll) {
        this.nestedScroll = nestedScroll;
    }

    public void setNestedScrollListener(NestedScrollListener nestedScrollListener) {
        this.nestedScrollListener = nestedScrollListener;
    }

    public void setOnItemClickListener(BaseCardAdapter.OnItemClickListener l) {
        if (adapter != null) {
            adapter.setOnItemClickListener(l);
        }
    }

    public void setOnItemLongClickListener(BaseCardAdapter.OnItemLongClickListener l) {
        if (adapter != null) {
            adapter.setOnItemLongClickListener(l);
        }
    }

    public void setOnRecyclerScrollListener(OnRecyclerScrollListener l) {
        recyclerScrollListener = l;
    }

    /**
     * Replaces any earlier listener; it is stored weakly, so the caller must keep the listener
     * reachable.
     */
    public void setSearchBarAnimationListener(VisibilityListener2 listener) {
        searchBarListenerRef = new WeakReference<>(listener);
    }

    /**
     * 设置是否可以进行下拉刷新
     */
    public void setSupportDownRefresh(boolean supportDownRefresh) {
        this.supportDownRefresh = supportDownRefresh;
        if (supportDownRefresh) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
            if (!isPullDownList) {
                initHeaderView(getContext());
            }
        } else {
            setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Synchronized together with isPullRefreshing, so the flag is read and written under the same
     * lock.
     */
    public synchronized void setmPullRefreshing(boolean pullRefreshing) {
        this.pullRefreshing = pullRefreshing;
    }

    /**
     * 移除底部View
     */
    protected void removeFooter() {
        if (footerView != null) {
            removeFooterView(footerView);
        }
    }

    /**
     * Decelerating outside refresh mode. In refresh mode an accelerating interpolator with factor
     * 1.5 eases the header animations.
     */
    protected Scroller createScroller(Context context) {
        if (isPullDownList || !supportDownRefresh) {
            return new Scroller(context, new DecelerateInterpolator());
        }
        return new Scroller(context, new AccelerateInterpolator(1.5f));
    }

    /**
     * With no data range set, the list never reports more data.
     */
    protected boolean hasMoreData() {
        return dataRange == null ? false : dataRange.hasMore();
    }

    /**
     * 加载下一页
     */
    protected void doLoadMore() {
        if (footerView == null) {
            AppLogger2.logWarning(TAG, "doExec, mFooterView = null");
            return;
        }
        AppLogger2.logVerbose(TAG, "doExec");
        if (!hasMoreData()) {
            interceptScrollOnBottom = true;
            hideFooterView();
        } else {
            if (footerView.getCurrentState() != 2) {
                footerView.setLoadingType(loadingType);
                footerView.setState(2);
                if (loadingListener != null) {
                    AppLogger2.logInfo(TAG, "doExec, data not full screen, onLoadingMore()");
                    loadingListener.onLoadMore();
                }
            }
        }
    }

    /**
     * Collapses the header over 300 ms. The refreshing flag is not changed here;
     * setmPullRefreshing or a later resetHeaderHeight that finds the header at 0 clears it.
     */
    public void finishRefresh() {
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose(TAG, "finishRefresh");
        }
        hideHeaderView(300);
        if (getLoadingType() == PullUpListView.LoadingType.CUSTOM) {
            stopLottie();
        }
    }

    /**
     * 隐藏底部View
     */
    public void hideFooterView() {
        // Acts only while the footer is shown; the footer then takes its no-more state.
        if (footerView != null && footViewShowing) {
            footViewShowing = false;
            footerView.setLoadingType(loadingType);
            footerView.setNoMoreState();
            AppLogger2.logInfo(TAG, "hideFooterView");
        }
    }

    /**
     * Records the current preloader position so the next onRefresh at that same position does not
     * scroll.
     */
    @Override
    public void onReload() {
        lastRefreshCount = CardPreloader.getInstance().getCurrentPosition();
        updateColumnCount();
    }

    /**
     * After jumping to the top, the flags are set to a down drag and an idle callback is replayed.
     * The outside scroll listener and a forced exposure dispatch then see the list at rest.
     */
    public void resetToTop() {
        scrollToTop();
        isScrollDown = true;
        isScrollUp = false;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(this, 0);
        }
    }

    /**
     * Without a footer the data change is ignored, including both hooks.
     */
    protected void handleListDataChanged() {
        if (footerView == null) {
            AppLogger2.logWarning(TAG, "handleListDataChanged, mFooterView = null");
            return;
        }

        if (enableChangeLoadingView) {
            footerView.setLoadingType(loadingType);
            footerView.setState(0);
        }
        onDataChangedHook();
        if (!hasMoreData()) {
            hideFooterView();
            onAfterDataChanged();
        }
    }

    /**
     * Overscroll is off in refresh mode, and while more data exists and the list is scrolled past
     * its first row. Otherwise it is on.
     */
    protected void updateOverScroll() {
        if ((hasMoreData() && !isScrolledToTop() && getFirstVisiblePosition() != 0)
                || (!isPullDownList && supportDownRefresh)) {
            enableOverScroll(false);
        } else {
            enableOverScroll(true);
        }
    }

    /**
     * A raw 0 is returned as is; any other position has the header count taken off. Example: one
     * header and raw 5 gives 4. A raw -1 from an empty list gives -2. Staggered grids report their
     * first span only. Any exception gives 0.
     */
    public int computeFirstVisiblePosition() {
        try {
            int position = 0;
            RecyclerView.LayoutManager manager = getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();

            } else if (manager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
                if (firstVisiblePositions == null) {
                    firstVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                position = staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions)[0];
            }
            if (position == 0) {
                return 0;
            } else {
                int headerCount = this.getHeaderCount();
                return headerCount > 0 ? position - headerCount : position;
            }
        } catch (Exception e) {
            AppLogger2.logError(TAG, "findFirstVisibleItemPosition error: " + e.toString());
            return 0;
        }
    }

    /**
     * Unlike computeFirstVisiblePosition, headers are not subtracted. Staggered grids return the
     * largest position over all spans; for example spans reporting {8, 9} give 9. Other layout
     * managers give 0.
     */
    public int computeLastVisiblePosition() {
        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();

        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
            if (lastVisiblePositions == null) {
                lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
            return maxOf(lastVisiblePositions);

        }
        return 0;
    }

    /**
     * Adds deltaY to the header's visible height and makes the header visible first. Without a
     * header the refreshing flag is cleared.
     */
    private void updateHeaderHeight(int deltaY) {
        if (headerView == null) {
            AppLogger2.logWarning(TAG, "updateHeaderHeight, headerView == null");
            setmPullRefreshing(false);
            return;
        }

        if (headerView.getVisibility() != View.VISIBLE) {
            headerView.setVisibility(View.VISIBLE);
        }

        setHeaderVisibleHeight(deltaY + headerView.getVisibleHeight());
    }

    private void setHeaderVisibleHeight(int height) {
        if (headerView != null) {
            headerView.setVisibleHeight(height);
        }
    }

    /**
     * Creates the header once, hidden until pulled. Its layout listener measures it only if
     * supportDownRefresh was on at creation.
     */
    private void initHeaderView(Context context) {
        if (isNeedHeaderView() && headerView == null) {
            headerView = new HeaderView(context);
            headerView.setILayoutEndListener(new PullUpListView.HeaderLayoutListener(this, supportDownRefresh));
            headerView.setVisibility(View.GONE);
            addHeaderView(headerView);
        }
    }

    /**
     * Shows the search bar on a downward drag while the list is at its very top. A nonzero cached
     * offset may be stale, so the screen positions are measured again before deciding.
     */
    private void handlePullDownAtTop(float offsetY) {
        if (searchBarListenerRef == null) {
            return;
        }

        VisibilityListener2 searchBarListener = searchBarListenerRef.get();
        if (searchBarListener == null) {
            return;
        }

        if (offsetY <= 0) {
            return;
        }

        int firstVisibleItemPosition = computeFirstVisiblePosition();

        // Check exactly the first 2 item
        if (firstVisibleItemPosition == 0 || (firstVisibleItemPosition == 1 && getChildAt(0) != null
                && getChildAt(0).getHeight() == 0)) {

            // The list is scrolled to its very top
            if (scrollOffsetTop == 0) {
                AppLogger2.logVerbose(TAG, "Pull down at top to show search bar");
                searchBarListener.onVisibilityChanged(true);
            } else {
                // Stored offset may be stale, re-calculate
                int[] loc = new int[2];
                PullUpListView.this.getLocationOnScreen(loc);
                View first = PullUpListView.this.getChildAt(0);
                if (first == null) {
                    return;
                }
                int[] firstLoc = new int[2];
                first.getLocationOnScreen(firstLoc);
                if (loc[1] - firstLoc[1] == 0) {
                    AppLogger2.logVerbose(TAG, "Pull down at top re-calculate to show search bar");
                    searchBarListener.onVisibilityChanged(true);
                }
            }
        }
    }

    /**
     * i is a layout row. Its child index is i minus the first visible position, and out-of-range
     * indexes give null. Example: list top 100 and height 1000 end at 1100, and an item at 950
     * with height 300 ends at 1250, so it scrolls 150 px over 300 ms. An item whose top is at or
     * above the list top is checked once more after 400 ms.
     */
    private void scrollToPositionIfNeeded(final int i, boolean isNeedRetry) {
        if (scrollPending) {
            return;
        }
        View view = getChildAt(i - getFirstVisiblePosition());
        if (view == null) {
            return;
        }
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int[] loc2 = new int[2];
        getLocationOnScreen(loc2);
        int visibleHeight = loc2[1] + getMeasuredHeight();
        int itemHeight = loc[1] + view.getMeasuredHeight();
        if (itemHeight > visibleHeight) {
            smoothScrollBy(0, itemHeight - visibleHeight, null, 300);
        } else {
            if (isNeedRetry && loc[1] <= loc2[1]) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToPositionIfNeeded(i, false);
                    }
                }, 400);
            }
        }
    }

}

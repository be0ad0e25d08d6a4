/*
 * Tracks which items of a RecyclerView count as exposed and starts or ends their exposure records.
 * Scrolling, adapter changes, attach and detach of the list, and lifecycle callbacks all go
 * through postExposure, which throttles calls and schedules doExposureCalculate on the UI handler.
 * Child attach and detach also start or end single items directly. doExposureCalculate walks the
 * LinearLayoutManager's visible range, treats fully visible items as exposed and asks the
 * subclass's isItemVisibleEnough about partly visible ones. attach must run before any calculation
 * does work, and the stopped flag set by onStop blocks posting, starting and calculating until
 * onResume clears it.
 */
package com.huawei.fastapp.utils.monitor.container.common;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.management.helper.UiHandler;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.monitor.component.ComponentExposureManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses supply isItemVisibleEnough, the visibility test used for partly visible items and for
 * newly attached children.
 */
public abstract class RecyclerViewExposure extends ExposureLogic {
    private static final String TAG = "RecyclerViewExposure";

    // 曝光计算延迟
    public static final int DEFAULT_DELAY = 300;

    // 最短post延迟避免频繁post
    private static final int MIN_POST_INTERVAL = 100;

    /**
     * Initial value of postDelay, used by scroll-idle, list attach/detach and the deferred
     * child-attach check.
     */
    private static final int POST_DELAY_DEFAULT = 100;

    protected RecyclerView recyclerView;

    // 是否强制计算
    protected boolean forceCalculate;

    protected IExposureCalculator exposureCalculator;

    // 事件类型
    protected String eventType;

    /**
     * Starting at -1 makes the first postExposure pass the throttle, since the current time minus
     * -1 is far above MIN_POST_INTERVAL.
     */
    protected long lastPostTime = -1;

    // 是否停止监听
    protected volatile boolean stopped = false;

    // 计算延迟
    protected volatile long postDelay = POST_DELAY_DEFAULT;

    /**
     * Set to zero on resume, visibility hints, configuration changes and refresh.
     */
    protected AtomicInteger resetCounter = new AtomicInteger();

    protected IExposureCalculatorError errorListener;

    /**
     * Reattaching the list schedules a fresh calculation; detaching goes through onViewDetached so
     * subclasses can override that reaction.
     */
    protected View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            postExposure("onViewAttachedToWindow");
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            onViewDetached(view);
        }
    };

    /**
     * Scroll-idle always asks for a calculation, while each onScrolled goes through
     * postIntervalExposure, so a long scroll refreshes periodically instead of on every frame.
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(
                @NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                postExposure("mOnScrollListener");
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            postIntervalExposure();
        }
    };

    /**
     * All six change callbacks schedule the same delayed calculation; because postExposure drops
     * calls within MIN_POST_INTERVAL of the last accepted one, a burst of notifications yields one
     * scheduled run.
     */
    protected RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            postExposure("mAdapterDataObserver", DEFAULT_DELAY);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            postExposure("mAdapterDataObserver", DEFAULT_DELAY);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            postExposure("mAdapterDataObserver", DEFAULT_DELAY);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            postExposure("mAdapterDataObserver", DEFAULT_DELAY);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            postExposure("mAdapterDataObserver", DEFAULT_DELAY);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            postExposure("mAdapterDataObserver", DEFAULT_DELAY);
        }
    };

    /**
     * Attach defers the visibility check by postDelay; detach ends exposure for the id at the
     * child's adapter position, and a position that makes the id loader throw
     * IndexOutOfBoundsException is logged and skipped.
     */
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleChildAttached(view);
                }
            }, postDelay);
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (recyclerView == null) {
                FastLogUtils.eF(TAG, "recyclerView is null");
                return;
            }
            int position = recyclerView.getChildAdapterPosition(view);
            String id;
            try {
                id = idLoader.getId(position);
            } catch (IndexOutOfBoundsException e) {
                FastLogUtils.d(TAG, e.getMessage());
                return;
            }
            endExposure(id, "onChildViewDetachedFromWindow");
        }
    };

    /**
     * Visibility is checked first, then the id and origin info are looked up by the raw adapter
     * position, and only afterwards is the slot corrected; a corrected slot below zero means the
     * item is never started, e.g. if convert turned position 0 into -1.
     */
    private void handleChildAttached(View view) {
        if (!isItemVisibleEnough(view)) {
            FastLogUtils.w(TAG, "onChildViewAttachedToWindow not visible enough");
            return;
        }
        if (recyclerView == null) {
            FastLogUtils.wF(TAG, "onChildViewAttached recyclerView is null");
            return;
        }
        int slotId = this.recyclerView.getChildAdapterPosition(view);
        String id;
        JSONObject originInfo;
        try {
            id = idLoader.getId(slotId);
            originInfo = originInfoProvider != null ? originInfoProvider.getOriginInfo(slotId) : null;
        } catch (IndexOutOfBoundsException e) {
            FastLogUtils.d(TAG, e.getMessage());
            return;
        }
        // 修正slotId
        if (null != slotIdCorrection) {
            slotId = slotIdCorrection.convert(slotId);
        }
        if (slotId < 0) {
            return;
        }
        startExposureWithInfo(id, slotId, originInfo, "onChildViewAttachedToWindow");
    }

    /**
     * One shared Runnable instance is handed to every postDelayed call.
     */
    private Runnable exposureRunnable = new Runnable() {
        @Override
        public void run() {
            doExposureCalculate();
        }
    };

    public void onViewDetached(View view) {
        postExposure("onViewDetachedFromWindow");
    }

    /**
     * Uses whatever postDelay holds at call time, which setPostDelay can change.
     */
    public synchronized void postExposure(String caller) {
        postExposure(caller, postDelay);
    }

    public synchronized void postExposure(String caller, long delayTime) {
        FastLogUtils.i(getTag(), "postExposure:" + caller);
        if (stopped) {
            FastLogUtils.e(getTag(), "postExposure isStopped...");
            return;
        }

        // 避免频繁调用
        if (System.currentTimeMillis() - lastPostTime < MIN_POST_INTERVAL) {
            FastLogUtils.w(getTag(), "postExposure too frequency to call:" + caller);
            return;
        }
        // The throttle window starts when the post is made, not when the calculation runs.
        lastPostTime = System.currentTimeMillis();
        UiHandler.postDelayed(exposureRunnable, delayTime);
    }

    public synchronized void postIntervalExposure() {
        // If getMinDuration returned 500, scroll events would post at most once after more than
        // 500 has passed since the last accepted post; the inner postExposure still applies its
        // own stopped and throttle checks.
        if (System.currentTimeMillis() - lastPostTime > getMinDuration()) {
            postExposure("postIntervalExposure--" + getMinDuration());
        }
    }

    /**
     * RecyclerView.Adapter throws IllegalStateException when the same observer is registered
     * twice; such failures are logged and ignored.
     */
    protected void registerAdapterObserver(@NonNull RecyclerView.Adapter adapter) {
        try {
            adapter.registerAdapterDataObserver(this.adapterDataObserver);
        } catch (IllegalArgumentException | IllegalStateException e) {
            FastLogUtils.e(getTag(), "registerAdapterDataObserver throw");
        }
    }

    protected void addAttachListener() {
        if (recyclerView != null) {
            recyclerView.addOnAttachStateChangeListener(attachStateListener);
        }
    }

    protected void removeAttachListener() {
        if (recyclerView != null) {
            recyclerView.removeOnAttachStateChangeListener(attachStateListener);
        }
    }

    protected void removeChildAttachListener() {
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
        }
    }

    @Override
    public void onConfigurationChanged() {
        super.onConfigurationChanged();
        resetCounter.getAndSet(0);
        postExposure("onConfigurationChanged", DEFAULT_DELAY);
    }

    @Override
    public void startExposure(String id, int slotId, String eventTag) {
        if (stopped) {
            FastLogUtils.e(getTag(), "exposureStart isStopped");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            FastLogUtils.e(getTag(), "exposureStart itemInfo is null......");
            return;
        }
        if (exposureMap.containsKey(id)) {
            FastLogUtils.w(getTag(), "exposureStart itemInfo aleady present..." + id);
            return;
        }
        super.startExposure(id, slotId, eventTag);
    }

    public void setExposureCalculator(IExposureCalculator exposureCalculator) {
        this.exposureCalculator = exposureCalculator;
    }

    /**
     * The first non-empty type is simply stored; switching from one non-empty type to a different
     * one ends all exposures and uploads them before the new type takes effect, and setting the
     * same type does nothing.
     */
    public void setEventType(String newEventType) {
        if (!TextUtils.isEmpty(eventType)) {
            if (eventType != null && eventType.equals(newEventType)) {
                return;
            } else {
                FastLogUtils.i(getTag(), "on event type changed: "
                        + ",oldEventType:" + eventType + ",newEventType:" + newEventType);
                endAllExposures("changeEventTypeIfNeed");
                uploadExposure(true);
            }
        }
        this.eventType = newEventType;
    }

    public void setForceCalculate(boolean forceCalculate) {
        this.forceCalculate = forceCalculate;
    }

    public void setErrorListener(IExposureCalculatorError errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Synchronized like postExposure, which reads this value.
     */
    public synchronized void setPostDelay(long delay) {
        this.postDelay = delay;
    }

    protected void unregisterAdapterObserver() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            try {
                adapter.unregisterAdapterDataObserver(adapterDataObserver);
            } catch (IllegalArgumentException | IllegalStateException e) {
                FastLogUtils.e(getTag(), "unregisterAdapterDataObserver throw");
            }
        }
    }

    protected void addScrollListener() {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    protected void addChildAttachListener() {
        if (recyclerView != null) {
            recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
        }
    }

    /**
     * stopped must be cleared before postExposure, which would otherwise return at once; earlier
     * records are dropped without being ended.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetCounter.getAndSet(0);
        stopped = false;
        clearExposureList();
        exposureMap.clear();
        postExposure("onResume", DEFAULT_DELAY);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onUserVisibleHint(boolean isVisibleToUser) {
        super.onUserVisibleHint(isVisibleToUser);
        resetCounter.getAndSet(0);
        if (isVisibleToUser) {
            postExposure("onUserVisibleHint", DEFAULT_DELAY);
        }
    }

    /**
     * A null list or adapter is rejected, and a second attach while a list is held is ignored
     * until detach clears it.
     */
    public void attach(RecyclerView recyclerView, RecyclerView.Adapter adapter,
                       @NonNull final IExposureIdLoader exposureIdLoader) {
        if (null == recyclerView || null == adapter) {
            FastLogUtils.e(getTag(), "attach recyclerView == null || adapter == null ");
            return;
        }
        if (this.recyclerView != null) {
            FastLogUtils.w(TAG, "already attached,return");
            return;
        }
        this.recyclerView = recyclerView;
        // addRegisterObserver
        registerAdapterObserver(adapter);

        // addChildAttachListener
        addChildAttachListener();
        this.idLoader = exposureIdLoader;
        addScrollListener();
        addAttachListener();
    }

    /**
     * Records are cleared whether or not a list is attached; listener removal happens only when
     * one is, and nulling recyclerView allows a later attach.
     */
    public void detach() {
        FastLogUtils.d(TAG, "exposure detach");
        exposureMap.clear();
        clearExposureList();
        if (recyclerView != null) {
            removeScrollListener();
            removeChildAttachListener();
            removeAttachListener();
            unregisterAdapterObserver();
            recyclerView = null;
        }
    }

    public void removeScrollListener() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    /**
     * Guards run in order: visibility hint, list and id loader present, not stopped, and at least
     * half of the list visible; any failure skips the pass without reporting an error.
     */
    protected void doExposureCalculate() {
        if (visibleHintListener != null) {
            if (!visibleHintListener.isVisibleHint()) {
                FastLogUtils.e(getTag(), "doExposureCalculate not visible to user...");
                return;
            }
        }

        if (recyclerView == null || idLoader == null) {
            FastLogUtils.e(getTag(), "doExposureCalculate mRecyclerView == null || mIExposureIdLoader == null...");
            return;
        }
        if (stopped) {
            FastLogUtils.e(getTag(), "doExposureCalculate isStopped...");
            return;
        }
        if (!isParentVisibleEnough(recyclerView)) {
            return;
        }

        long startTime = System.currentTimeMillis();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Grid layouts extend LinearLayoutManager and pass this check; other layout managers are
        // not measured.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FastLogUtils.e(getTag(), "only support LinearLayoutManager now.");
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int startPosition;
        int endPosition;
        int startCompletelyPosition;
        int endCompletelyPosition;
        try {
            startPosition = linearLayoutManager.findFirstVisibleItemPosition();
            endPosition = linearLayoutManager.findLastVisibleItemPosition();
            startCompletelyPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            endCompletelyPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        } catch (NullPointerException | IllegalStateException e) {
            FastLogUtils.e(getTag(), "find Visible Item Position throw");
            reportError(2, "CODE_FIND_POSITION_THROW");
            return;
        }

        FastLogUtils.d(getTag(), "doExposureCalculate-->start:"
                + ",startPosition:" + startPosition + ",endPosition:" + endPosition
                + ",startCompletelyPosition:" + startCompletelyPosition + ",endCompletelyPosition:"
                + endCompletelyPosition + ",totalTime:" + (System.currentTimeMillis() - startTime));

        // Both first and last positions are NO_POSITION when nothing is laid out, which is
        // reported instead of looping.
        if (startPosition == RecyclerView.NO_POSITION || endPosition == RecyclerView.NO_POSITION) {
            reportError(0, "CODE_FIND_FAIELD");
        } else {
            for (int position = startPosition; position <= endPosition; position++) {
                String id;
                JSONObject originInfo;
                try {
                    id = idLoader.getId(position);
                    originInfo = originInfoProvider != null ? originInfoProvider.getOriginInfo(position) : null;
                } catch (IndexOutOfBoundsException e) {
                    FastLogUtils.d(TAG, e.getMessage());
                    // A lookup failure ends the whole pass, leaving later positions in the range
                    // unchecked.
                    return;
                }
                int slotId = position;
                // 修正slotId
                if (null != slotIdCorrection) {
                    // As in handleChildAttached, id and origin info use the raw position while the
                    // slot passed on is the corrected one.
                    slotId = slotIdCorrection.convert(position);
                }
                if (slotId < 0) {
                    continue;
                }
                // 强制计算
                if (!forceCalculate && position >= startCompletelyPosition && position <= endCompletelyPosition) {
                    startExposureWithInfo(id, slotId, originInfo, "completelyVisible");
                } else {
                    View itemView;
                    try {
                        itemView = layoutManager.findViewByPosition(position);
                    } catch (NullPointerException | IllegalStateException e) {
                        FastLogUtils.e(getTag(), "find view by position throw");
                        reportError(1, "CODE_FIND_VIEW_THROW");
                        return;
                    }

                    // A missing view or a zero-height view aborts the rest of the pass after
                    // reporting, rather than skipping just that item.
                    if (itemView == null) {
                        FastLogUtils.d(getTag(), "itemView == null ,slotId:" + slotId + ",id:" + id);
                        reportError(3, "CODE_FIND_VIEW_THROW");
                        return;
                    }

                    if (itemView.getHeight() == 0) {
                        FastLogUtils.d(getTag(), "itemView get height is 0 ,slotId:" + slotId
                                + ",id:" + id + ",itemView:" + itemView);
                        reportError(4, "CODE_FIND_VIEW_THROW");
                        return;
                    }

                    boolean isVisibleEnough = isItemVisibleEnough(itemView);
                    FastLogUtils.d(getTag(), " not completely visible do calculate "
                            + ",isVisibleEnough:" + isVisibleEnough
                            + ",slotId:" + slotId
                            + ",id:" + id
                            + ",itemView.getHeight:" + itemView.getHeight()
                            + ",itemView:" + itemView);
                    if (isVisibleEnough) {
                        startExposureWithInfo(id, slotId, originInfo, "calculateVisible");
                    } else {
                        // A partly visible item that fails the subclass test has its exposure
                        // ended here.
                        endExposure(id, "doExposureCalculate");
                    }
                }
            }
        }
        FastLogUtils.d(getTag(), "doExposureCalculate-->end:"
                + ",startPosition:" + startPosition + ",endPosition:" + endPosition
                + ",startCompletelyPosition:" + startCompletelyPosition + ",endCompletelyPosition:"
                + endCompletelyPosition + ",totalTime:" + (System.currentTimeMillis() - startTime));
    }

    public String getEventType() {
        return eventType;
    }

    protected abstract boolean isItemVisibleEnough(View itemView);

    /**
     * Compares the list's visible area percentage against 50, inclusive.
     */
    protected boolean isParentVisibleEnough(View parentView) {
        // 父view 可见比例必须不小于50
        return ComponentExposureManager.getVisibleAreaPercent(parentView) >= 50;
    }

    /**
     * Errors are dropped when no listener is set.
     */
    protected void reportError(int type, String code) {
        if (errorListener != null) {
            errorListener.onError(type, code);
        }
    }

    /**
     * Calls the parent's onConfigurationChanged directly, uploads pending exposures, then
     * schedules a calculation like a configuration change.
     */
    public void refresh() {
        super.onConfigurationChanged();
        uploadExposure(true);
        resetCounter.getAndSet(0);
        postExposure("onConfigurationChanged", DEFAULT_DELAY);
    }
}

/*
 * Decides which rows of an attached RecyclerView count as exposed and reports them through
 * startExposure and endExposure. The scroll, adapter-data and attach listeners and the lifecycle
 * callbacks all lead to postExposureDelayed. That method throttles requests and schedules the
 * single exposureRunnable, which runs doExposureCalculate over the visible range. Separately, each
 * attached child is checked after exposureDelay, and each detached child ends its exposure at
 * once. attach must run first, because every listener helper does nothing while recyclerView is
 * null; detach undoes it, and subclasses supply isItemVisibleEnough.
 */
package com.tortetia.litegames;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseExposureTracker extends ExposureTracker {
    private static final String TAG = "a72";
    protected ViewGroupFilter exposureCallback;
    /**
     * Receives the codes sent by reportError; may stay null, in which case errors are only logged.
     */
    protected ResultCallback17 exposureCallback2;
    protected RecyclerView recyclerView;
    /**
     * The adapter the data observer was actually registered on; it is set only when registration
     * succeeds.
     */
    private RecyclerView.Adapter<?> observedAdapter;
    /**
     * Time of the last accepted post, in epoch milliseconds; -1 lets the first post through.
     */
    protected long lastExposureTime = -1;
    /**
     * Set by onPause and cleared by onResume; while it is true, posts are dropped and a scheduled
     * calculation exits early.
     */
    protected volatile boolean isStopped = false;
    /**
     * Default delay in milliseconds before a calculation runs and before a newly attached child is
     * checked.
     */
    protected volatile long exposureDelay = 100;
    /**
     * When true, even completely visible rows go through the per-view isItemVisibleEnough test.
     */
    protected boolean requireFullVisible = false;
    /**
     * Reset to zero on configuration change, on resume and on each visibility hint.
     */
    protected AtomicInteger pendingCount = new AtomicInteger();
    protected View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            BaseExposureTracker.this.postExposure("onViewAttachedToWindow");
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            BaseExposureTracker.this.handleViewDetached(view);
        }
    };
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
            super.onScrollStateChanged(recyclerView, i);
            // State 0 is RecyclerView.SCROLL_STATE_IDLE, so a full pass is posted once scrolling
            // stops.
            if (i == 0) {
                BaseExposureTracker.this.postExposure("mOnScrollListener");
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
            super.onScrolled(recyclerView, i, i2);
            // While moving, passes are spaced by getMinExposureTime instead of being posted on
            // every scroll callback.
            BaseExposureTracker.this.postIntervalExposure();
        }
    };
    protected RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Data changes use a fixed 300 ms delay rather than exposureDelay.
            BaseExposureTracker.this.postExposureDelayed("mAdapterDataObserver", 300L);
        }

        @Override
        public void onItemRangeChanged(int i, int i2) {
            super.onItemRangeChanged(i, i2);
            BaseExposureTracker.this.postExposureDelayed("mAdapterDataObserver", 300L);
        }

        @Override
        public void onItemRangeChanged(int i, int i2, @Nullable Object obj) {
            super.onItemRangeChanged(i, i2, obj);
            BaseExposureTracker.this.postExposureDelayed("mAdapterDataObserver", 300L);
        }

        @Override
        public void onItemRangeInserted(int i, int i2) {
            super.onItemRangeInserted(i, i2);
            BaseExposureTracker.this.postExposureDelayed("mAdapterDataObserver", 300L);
        }

        @Override
        public void onItemRangeMoved(int i, int i2, int i3) {
            super.onItemRangeMoved(i, i2, i3);
            BaseExposureTracker.this.postExposureDelayed("mAdapterDataObserver", 300L);
        }

        @Override
        public void onItemRangeRemoved(int i, int i2) {
            super.onItemRangeRemoved(i, i2);
            BaseExposureTracker.this.postExposureDelayed("mAdapterDataObserver", 300L);
        }
    };
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull final View view) {
            // The delay is read when the child attaches, so changing exposureDelay later does not
            // affect checks already posted.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseExposureTracker.this.handleChildAttached(view);
                }
            }, BaseExposureTracker.this.exposureDelay);
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            String slotID;
            if (BaseExposureTracker.this.recyclerView == null) {
                FastLogUtils.eF(BaseExposureTracker.TAG, "recyclerView is null");
                return;
            }
            // A view no longer bound gives -1; when getExposureId throws for that position, the
            // detach is logged and ignored.
            int position = BaseExposureTracker.this.recyclerView.getChildAdapterPosition(view);
            try {
                slotID = BaseExposureTracker.this.visibilityFilter.getExposureId(position);
            } catch (IndexOutOfBoundsException e) {
                FastLogUtils.d(BaseExposureTracker.TAG, e.getMessage());
                return;
            }
            // Detaching ends the exposure immediately, without any visibility check.
            BaseExposureTracker.this.endExposure(slotID, "onChildViewDetachedFromWindow");
        }
    };
    private Runnable exposureRunnable = new Runnable() {
        @Override
        public void run() {
            BaseExposureTracker.this.doExposureCalculate();
        }
    };

    private void handleChildAttached(View view) {
        String slotID;
        // The visibility test comes first, so a child that is mostly hidden never looks up its id.
        if (!isItemVisibleEnough(view)) {
            FastLogUtils.w(TAG, "onChildViewAttachedToWindow not visible enough");
            return;
        }
        if (this.recyclerView == null) {
            FastLogUtils.wF(TAG, "onChildViewAttached recyclerView is null");
            return;
        }
        int position = this.recyclerView.getChildAdapterPosition(view);
        JSONObject exposureMeta = null;
        try {
            slotID = this.visibilityFilter.getExposureId(position);
            if (this.reporter != null) {
                exposureMeta = this.reporter.fetchJson(position);
            }
        } catch (IndexOutOfBoundsException e) {
            FastLogUtils.d(TAG, e.getMessage());
            return;
        }
        // callback maps the adapter position to the index passed on; a negative result means the
        // row is not tracked.
        if (callback != null) {
            position = callback.apply(position);
        }
        if (position < 0) {
            return;
        }
        startExposure(slotID, position, exposureMeta, "onChildViewAttachedToWindow");
    }

    protected abstract boolean isItemVisibleEnough(View view);

    protected void reportError(int code, String message) {
        if (this.exposureCallback2 != null) {
            this.exposureCallback2.onResult(code, message);
        }
    }

    @Override
    public void onConfigurationChanged() {
        super.onConfigurationChanged();
        this.pendingCount.getAndSet(0);
        postExposureDelayed("onConfigurationChanged", 300L);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.pendingCount.getAndSet(0);
        this.isStopped = false;
        // Pending exposures and the exposure map are emptied, so the next pass starts with nothing
        // recorded.
        clearPendingExposures();
        this.exposureMap.clear();
        postExposureDelayed("onResume", 300L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only blocks new work; exposures already started are not ended here.
        this.isStopped = true;
    }

    @Override
    public void onUserVisibleHint(boolean z) {
        super.onUserVisibleHint(z);
        this.pendingCount.getAndSet(0);
        // The counter is reset for both values of the hint, but only becoming visible posts a
        // pass.
        if (z) {
            postExposureDelayed("onUserVisibleHint", 300L);
        }
    }

    public void handleViewDetached(View view) {
        postExposure("onViewDetachedFromWindow");
    }

    /**
     * Shares the instance lock with postExposureDelayed, so the throttle check and the update of
     * lastExposureTime cannot interleave.
     */
    public synchronized void postExposure(String trigger) {
        postExposureDelayed(trigger, this.exposureDelay);
    }

    public synchronized void postExposureDelayed(String trigger, long delayMillis) {
        FastLogUtils.i(getLogTag(), "postExposure:" + trigger);
        if (this.isStopped) {
            FastLogUtils.e(getLogTag(), "postExposure isStopped...");
        } else if (System.currentTimeMillis() - this.lastExposureTime < 100) {
            FastLogUtils.w(getLogTag(), "postExposure too frequency to call:" + trigger);
        } else {
            // The time is taken when the pass is posted, so the throttle counts from the post, not
            // from when the pass runs.
            this.lastExposureTime = System.currentTimeMillis();
            DelayedTaskScheduler.postDelayed(this.exposureRunnable, delayMillis);
        }
    }

    public synchronized void postIntervalExposure() {
        // With getMinExposureTime of 500 and a last post at t=1000, scroll callbacks up to t=1500
        // do nothing and the first one after that posts a pass.
        if (System.currentTimeMillis() - this.lastExposureTime > getMinExposureTime()) {
            postExposure("postIntervalExposure--" + getMinExposureTime());
        }
    }

    protected void registerAdapterObserver(@NonNull RecyclerView.Adapter<?> adapter) {
        try {
            // The adapter's observable throws IllegalStateException when this observer is already
            // registered; that failure is logged and observedAdapter stays unchanged.
            adapter.registerAdapterDataObserver(this.adapterDataObserver);
            this.observedAdapter = adapter;
        } catch (IllegalArgumentException e) {
            FastLogUtils.e(getLogTag(), "registerAdapterDataObserver throw");
        } catch (IllegalStateException e2) {
            FastLogUtils.e(getLogTag(), "registerAdapterDataObserver throw");
        }
    }

    protected void addAttachListener() {
        if (this.recyclerView != null) {
            this.recyclerView.addOnAttachStateChangeListener(this.attachStateListener);
        }
    }

    protected void removeAttachListener() {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnAttachStateChangeListener(this.attachStateListener);
        }
    }

    protected void addChildAttachListener() {
        if (this.recyclerView != null) {
            this.recyclerView.addOnChildAttachStateChangeListener(this.childAttachListener);
        }
    }

    protected void removeChildAttachListener() {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnChildAttachStateChangeListener(this.childAttachListener);
        }
    }

    protected void addScrollListener() {
        if (this.recyclerView != null) {
            this.recyclerView.addOnScrollListener(this.scrollListener);
        }
    }

    public void removeScrollListener() {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(this.scrollListener);
        }
    }

    protected void unregisterAdapterObserver() {
        // It unregisters from the adapter the observer was registered on, even if the list's adapter changed.
        RecyclerView.Adapter<?> adapter = this.observedAdapter;
        // Cleared before unregistering, so the reference is dropped even if unregistering throws.
        this.observedAdapter = null;
        if (adapter != null) {
            try {
                adapter.unregisterAdapterDataObserver(this.adapterDataObserver);
            } catch (IllegalArgumentException e) {
                FastLogUtils.e(getLogTag(), "unregisterAdapterDataObserver throw");
            } catch (IllegalStateException e2) {
                FastLogUtils.e(getLogTag(), "unregisterAdapterDataObserver throw");
            }
        }
    }

    protected void doExposureCalculate() {
        // An external visibility condition, when present, can veto the whole pass.
        if (this.condition != null && !this.condition.check()) {
            FastLogUtils.e(getLogTag(), "doExposureCalculate not visible to user...");
            return;
        }
        if (this.recyclerView == null || this.visibilityFilter == null) {
            FastLogUtils.e(getLogTag(), "doExposureCalculate mRecyclerView == null || mIExposureIdLoader == null...");
            return;
        }
        if (this.isStopped) {
            FastLogUtils.e(getLogTag(), "doExposureCalculate isStopped...");
            return;
        }
        // The list itself must reach a calcExposureRatio of at least 50 before any row is
        // considered.
        if (!isSufficientlyVisible(this.recyclerView)) {
            return;
        }
        long startTime = System.currentTimeMillis();
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it passes this check too.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FastLogUtils.e(getLogTag(), "only support LinearLayoutManager now.");
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisiblePosition;
        int lastVisiblePosition;
        int firstCompletelyVisiblePosition;
        int lastCompletelyVisiblePosition;
        try {
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            firstCompletelyVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            lastCompletelyVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        } catch (NullPointerException e) {
            FastLogUtils.e(getLogTag(), "find Visible Item Position throw");
            reportError(2, "CODE_FIND_POSITION_THROW");
            return;
        } catch (IllegalStateException e2) {
            FastLogUtils.e(getLogTag(), "find Visible Item Position throw");
            reportError(2, "CODE_FIND_POSITION_THROW");
            return;
        }
        FastLogUtils.d(getLogTag(), "doExposureCalculate-->start:,startPosition:" + firstVisiblePosition + ",endPosition:" + lastVisiblePosition + ",startCompletelyPosition:" + firstCompletelyVisiblePosition + ",endCompletelyPosition:" + lastCompletelyVisiblePosition + ",totalTime:" + (System.currentTimeMillis() - startTime));
        // -1 is RecyclerView.NO_POSITION, returned when nothing is laid out; the pass then reports
        // code 0 and exposes nothing.
        if (firstVisiblePosition == -1 || lastVisiblePosition == -1) {
            reportError(0, "CODE_FIND_FAIELD");
        } else {
            // slotID is the string exposure id used for start and end, and slotId is the mapped
            // index; an IndexOutOfBoundsException stops the rest of the range.
            for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
                String slotID;
                JSONObject exposureMeta = null;
                try {
                    slotID = this.visibilityFilter.getExposureId(position);
                    if (this.reporter != null) {
                        exposureMeta = this.reporter.fetchJson(position);
                    }
                } catch (IndexOutOfBoundsException e) {
                    FastLogUtils.d(TAG, e.getMessage());
                    return;
                }
                int slotId = position;
                if (callback != null) {
                    slotId = callback.apply(position);
                }
                if (slotId >= 0) {
                    // fully visible items are exposed directly unless full visibility has to be re-checked per view
                    if (!this.requireFullVisible && position >= firstCompletelyVisiblePosition && position <= lastCompletelyVisiblePosition) {
                        startExposure(slotID, slotId, exposureMeta, "completelyVisible");
                    } else {
                        View itemView;
                        try {
                            itemView = layoutManager.findViewByPosition(position);
                        } catch (NullPointerException e2) {
                            FastLogUtils.e(getLogTag(), "find view by position throw");
                            reportError(1, "CODE_FIND_VIEW_THROW");
                            // Every failure from here on aborts the whole pass, so later rows wait
                            // for the next post.
                            return;
                        } catch (IllegalStateException e3) {
                            FastLogUtils.e(getLogTag(), "find view by position throw");
                            reportError(1, "CODE_FIND_VIEW_THROW");
                            return;
                        }
                        if (itemView == null) {
                            FastLogUtils.d(getLogTag(), "itemView == null ,slotId:" + slotId + ",id:" + slotID);
                            reportError(3, "CODE_FIND_VIEW_THROW");
                            return;
                        }
                        // A zero-height view cannot be measured for visibility, so it is reported
                        // as code 4.
                        if (itemView.getHeight() == 0) {
                            FastLogUtils.d(getLogTag(), "itemView get height is 0 ,slotId:" + slotId + ",id:" + slotID + ",itemView:" + itemView);
                            reportError(4, "CODE_FIND_VIEW_THROW");
                            return;
                        }
                        boolean visibleEnough = isItemVisibleEnough(itemView);
                        FastLogUtils.d(getLogTag(), " not completely visible do calculate ,isVisibleEnough:" + visibleEnough + ",slotId:" + slotId + ",id:" + slotID + ",itemView.getHeight:" + itemView.getHeight() + ",itemView:" + itemView);
                        if (visibleEnough) {
                            startExposure(slotID, slotId, exposureMeta, "calculateVisible");
                        } else {
                            // Rows that fall below the threshold end their exposure, so a row
                            // scrolling partly out is caught without a detach.
                            endExposure(slotID, "doExposureCalculate");
                        }
                    }
                }
            }
        }
        FastLogUtils.d(getLogTag(), "doExposureCalculate-->end:,startPosition:" + firstVisiblePosition + ",endPosition:" + lastVisiblePosition + ",startCompletelyPosition:" + firstCompletelyVisiblePosition + ",endCompletelyPosition:" + lastCompletelyVisiblePosition + ",totalTime:" + (System.currentTimeMillis() - startTime));
    }

    protected boolean isSufficientlyVisible(View view) {
        // Subclasses may override this list-level gate; 50 is compared against whatever scale
        // calcExposureRatio returns.
        return ExposureMonitor.calcExposureRatio(view) >= 50;
    }

    public void attach(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, @NonNull ExposureIdLoader idLoader) {
        if (recyclerView == null || adapter == null) {
            FastLogUtils.e(getLogTag(), "attach recyclerView == null || adapter == null ");
            return;
        }
        // A second attach while attached is ignored; call detach first to switch to another list.
        if (this.recyclerView != null) {
            FastLogUtils.w(TAG, "already attached,return");
            return;
        }
        // recyclerView is set before the helpers run because each of them does nothing while it is
        // null.
        this.recyclerView = recyclerView;
        registerAdapterObserver(adapter);
        addChildAttachListener();
        this.visibilityFilter = idLoader;
        addScrollListener();
        addAttachListener();
    }

    public void detach() {
        FastLogUtils.d(TAG, "exposure detach");
        // State is cleared even when not attached, so repeated detach calls are harmless.
        this.exposureMap.clear();
        clearPendingExposures();
        if (this.recyclerView != null) {
            removeScrollListener();
            removeChildAttachListener();
            removeAttachListener();
            unregisterAdapterObserver();
            // Nulling recyclerView is what lets a later attach go through.
            this.recyclerView = null;
        }
    }
}

/*
 * Tracks which cards of one RecyclerView become visible or hidden and queues visibility and
 * exposure events for them. setup adds a throttled scroll listener and creates the two frame
 * dispatchers. Attach and detach callbacks, scrolling and onVisibilityChanged then walk the cards
 * of the affected holders with a CardVisitor. VisibilityListener cards get VisibilityEvents, and
 * cards passing needExposure get ExposureEvents. Nested FLayoutContainer nodes forward the change
 * to a helper for their own list. Holder callbacks and scrolling are ignored until
 * onVisibilityChanged(true) sets the visible flag.
 */
package com.huawei.flexiblelayout.services.exposure.impl;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.adapter.LayoutManagerHelper;
import com.huawei.flexiblelayout.adapter.ViewHolderAttachStateListener;
import com.huawei.flexiblelayout.adapter.CardVisitable;
import com.huawei.flexiblelayout.adapter.CardVisitor;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.services.exposure.CardExposureService;
import com.huawei.flexiblelayout.services.exposure.ExposureEventType;
import com.tortetia.litegames.FlexNodeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Dispatch exposure message for special view
 *
 * @param <VH> RecyclerView.ViewHolder
 */
public class ExposureHelper<VH extends RecyclerView.ViewHolder> implements ViewHolderAttachStateListener<VH>,
    VisibilityListener {
    private static final String TAG = "ExposureHelper";
    private static final String FIELD_NO_EXPOSURE = "__noExposure__";
    @NonNull
    private final WeakReference<RecyclerView> mRecyclerViewRef;
    /**
     * Stays null when no CardExposureService is registered; needExposure then returns false, so no
     * exposure event is ever built.
     */
    private FrameEventDispatcher<ExposureEvent> mExposureDispatcher;
    private FrameEventDispatcher<VisibilityEvent> mVisibilityDispatcher;

    /**
     * Gates attach/detach handling and scroll scans; only onVisibilityChanged changes it.
     */
    private boolean mIsRecyclerViewVisible = false;
    @Nullable
    private RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * Static and shared by every helper. Keys are weak and each helper holds its list only weakly,
     * so an entry disappears once its RecyclerView is collected.
     */
    private static final Map<RecyclerView, ExposureHelper> mAllHelpers = new WeakHashMap<>();
    /**
     * Keyed by the identity hash of each container node, so one adapter, and with it one embedded
     * helper, is reused across visibility changes.
     */
    private final SparseArray<FLayoutContainerAdapter> mFLayoutContainerAdapters = new SparseArray<>();

    /**
     * Scratch arrays sized to the span count; the border array holds the first positions followed
     * by the last, so two spans give four entries.
     */
    int mSpanCount = 1;
    int[] mFirstPositions = new int[mSpanCount];
    int[] mLastPositions = new int[mSpanCount];
    int[] mBorderPositions = new int[mSpanCount * 2];


    /**
     * Scroll listener that scans for visibility changes at most once per interval while scrolling,
     * and always once scrolling stops.
     */
    private static class OnScrollListener extends RecyclerView.OnScrollListener {
        private static final long SCROLL_SCAN_INTERVAL = 100L;
        @NonNull
        private final WeakReference<ExposureHelper> mDispatcherReference;

        /**
         * Time of the last scan triggered by scrolling; starting at 0 lets the first scroll always
         * pass the throttle.
         */
        private long mLastCallbackTime = 0L;

        private OnScrollListener(ExposureHelper helper) {
            mDispatcherReference = new WeakReference<>(helper);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            ExposureHelper helper = mDispatcherReference.get();
            if (helper == null) {
                return;
            }

            // The idle state bypasses the throttle, so the resting position after a fling is
            // always checked.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                helper.onScroll(recyclerView);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if ((dx == 0) && (dy == 0)) {
                return;
            }

            ExposureHelper helper = mDispatcherReference.get();
            if (helper == null) {
                return;
            }
            long now = System.currentTimeMillis();
            // Callbacks at 0, 60 and 130 ms after a scan trigger scans at 0 and 130; the one at 60
            // is dropped.
            if (now - mLastCallbackTime < SCROLL_SCAN_INTERVAL) {
                return;
            }
            mLastCallbackTime = now;

            helper.onScroll(recyclerView);
        }
    }

    /**
     * Registers itself in the static map right away; listeners and dispatchers come only from
     * setup.
     */
    public ExposureHelper(@NonNull RecyclerView recyclerView) {
        mRecyclerViewRef = new WeakReference<>(recyclerView);
        putHelper(recyclerView, this);
    }

    /**
     * Repeatable: each piece is created only while missing. It must run before any holder
     * callback, because dispatchVisibilityEvent appends to the visibility dispatcher without a
     * null check.
     */
    public void setup() {
        RecyclerView recyclerView = mRecyclerViewRef.get();
        if (recyclerView == null) {
            return;
        }

        if (mOnScrollListener == null) {
            mOnScrollListener = new OnScrollListener(this);
            recyclerView.addOnScrollListener(mOnScrollListener);
        }

        if (mExposureDispatcher == null) {
            ServiceRegistry engine = ServiceRegistry.getInstance(recyclerView.getContext());
            CardExposureService mExposureService = engine.getService(CardExposureService.class);
            // Left null when the registry has no exposure service.
            mExposureDispatcher = (mExposureService == null) ? mExposureDispatcher
                : new ExposureEventDispatcher(mExposureService);
        }

        if (mVisibilityDispatcher == null) {
            mVisibilityDispatcher = new VisibilityEventDispatcher();
        }
    }

    /**
     * Sends one visibility state to every holder in the visible range. It calls
     * dispatchVisibilityEvent directly, so it does not read the visible flag.
     */
    private void dispatchRecyclerViewVisibility(boolean visible) {
        RecyclerView recyclerView = mRecyclerViewRef.get();
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            Log.e(TAG, "dispatchRecyclerViewVisibility failed, missing layoutManager");
            return;
        }

        int firstCompletelyVisibleItemPosition = LayoutManagerHelper.findFirstVisibleItemPosition(layoutManager);
        int lastCompletelyVisibleItemPosition = LayoutManagerHelper.findLastVisibleItemPosition(layoutManager);
        // NO_POSITION appears for an empty or not yet laid out list; a reversed range is skipped
        // as well.
        if ((firstCompletelyVisibleItemPosition == RecyclerView.NO_POSITION)
            || (lastCompletelyVisibleItemPosition == RecyclerView.NO_POSITION)
            || (firstCompletelyVisibleItemPosition > lastCompletelyVisibleItemPosition)) {
            Log.d(TAG, "dispatchRecyclerViewVisibility skipped, invalid range: ["
                + firstCompletelyVisibleItemPosition + ", " + lastCompletelyVisibleItemPosition + "]");
            return;
        }

        for (int position = firstCompletelyVisibleItemPosition; position <= lastCompletelyVisibleItemPosition;
            ++position) {
            // A position without a bound holder gives null, which fails the instanceof check.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
            if (holder instanceof CardVisitable) {
                dispatchVisibilityEvent((CardVisitable) holder, visible);
            }
        }
    }

    /**
     * Rescans only the first and last visible item of each span, which are the items scrolling can
     * partly reveal or hide.
     */
    private void checkVisibilityChangeOnScroll(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            Log.e(TAG, "checkVisibilityChangeOnScroll failed, missing layoutManager");
            return;
        }

        int spanCount = LayoutManagerHelper.getSpanCount(layoutManager);
        // Arrays are reallocated only when the span count changes; moving from 1 to 3 spans gives
        // sizes 3, 3 and 6.
        if (mSpanCount != spanCount) {
            mSpanCount = spanCount;
            mFirstPositions = new int[mSpanCount];
            mLastPositions = new int[mSpanCount];
            mBorderPositions = new int[mSpanCount * 2];
        }

        LayoutManagerHelper.findFirstVisibleItemPositions(layoutManager, mFirstPositions);
        LayoutManagerHelper.findLastVisibleItemPositions(layoutManager, mLastPositions);
        System.arraycopy(mFirstPositions, 0, mBorderPositions, 0, mSpanCount);
        System.arraycopy(mLastPositions, 0, mBorderPositions, mSpanCount, mSpanCount);

        // A position can appear more than once, for example when one item is both first and last,
        // and its holder is then visited each time.
        for (int position : mBorderPositions) {
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }

            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
            if (!(holder instanceof CardVisitable)) {
                continue;
            }

            List<FLCell> exposureCards = new ArrayList<>();
            ((CardVisitable) holder).accept(new CardVisitor() {
                @Override
                public boolean visitCard(@NonNull FLCell<?> card) {
                    if (needExposure(card)) {
                        exposureCards.add(card);
                    }
                    return true;
                }

                @Override
                public boolean visitLayout(@NonNull FlexNodeView<?> node) {
                    // nothing cared
                    return true;
                }
            });

            // A holder with zero or one exposure card adds nothing here; with two or more, each
            // card gets an UNKNOWN event.
            if (exposureCards.size() <= 1) {
                continue;
            }

            for (FLCell card : exposureCards) {
                ExposureEvent event = FrameEventPool.getInstance().getObject(ExposureEvent.class);
                event.card = card;
                event.data = (CardData) card.getData();
                event.type = ExposureEventType.UNKNOWN;
                // Not null here: needExposure returns false without a dispatcher, so the list
                // would be empty.
                mExposureDispatcher.appendEvent(event);
            }
        }
    }

    /**
     * Overload used by attach/detach callbacks; it drops them while the list is marked hidden.
     */
    private void dispatchRecyclerViewVisibility(@NonNull CardVisitable visit, boolean visible) {
        if (!mIsRecyclerViewVisible) {
            return;
        }

        RecyclerView recyclerView = mRecyclerViewRef.get();
        if (recyclerView == null) {
            return;
        }

        dispatchVisibilityEvent(visit, visible);
    }

    /**
     * Walks one holder's tree. It queues a VisibilityEvent per VisibilityListener card, forwards
     * the state to nested containers, and collects the cards that need exposure.
     */
    private void dispatchVisibilityEvent(@NonNull CardVisitable visit, boolean isVisible) {
        ArrayList<FLCell> exposureCards = new ArrayList<>();
        visit.accept(new CardVisitor() {
            @Override
            public boolean visitCard(@NonNull FLCell<?> card) {
                if (card instanceof VisibilityListener) {
                    VisibilityEvent event = FrameEventPool.getInstance().getObject(VisibilityEvent.class);
                    event.card = (VisibilityListener) card;
                    event.data = (CardData) card.getData();
                    event.visible = isVisible;
                    mVisibilityDispatcher.appendEvent(event);
                }

                if (needExposure(card)) {
                    exposureCards.add(card);
                }
                return true;
            }

            @Override
            public boolean visitLayout(@NonNull FlexNodeView<?> node) {
                if (node instanceof FLayoutContainer) {
                    // The adapter is looked up by node identity, so the same node reuses the
                    // adapter it got the first time.
                    int identity = System.identityHashCode(node);
                    FLayoutContainerAdapter adapter = mFLayoutContainerAdapters.get(identity);
                    if (adapter == null) {
                        adapter = new FLayoutContainerAdapter((FLayoutContainer) node);
                        mFLayoutContainerAdapters.put(identity, adapter);
                    }
                    // Pushes the same state into the nested list's own helper.
                    adapter.dispatchVisibility(isVisible);
                }
                return true;
            }
        });

        if (isVisible) {
            if (exposureCards.size() == 1) {
                // a single card needing exposure is reported as visible, several as unknown
                FLCell card = exposureCards.get(0);
                ExposureEvent event = FrameEventPool.getInstance().getObject(ExposureEvent.class);
                event.card = card;
                event.data = (CardData) card.getData();
                event.type = ExposureEventType.VISIBLE;
                mExposureDispatcher.appendEvent(event);
            } else {
                for (FLCell card : exposureCards) {
                    ExposureEvent event = FrameEventPool.getInstance().getObject(ExposureEvent.class);
                    event.card = card;
                    event.data = (CardData) card.getData();
                    event.type = ExposureEventType.UNKNOWN;
                    mExposureDispatcher.appendEvent(event);
                }
            }
        } else {
            // On hiding, every collected card gets INVISIBLE, whatever their number.
            for (FLCell card : exposureCards) {
                ExposureEvent event = FrameEventPool.getInstance().getObject(ExposureEvent.class);
                event.card = card;
                event.data = (CardData) card.getData();
                event.type = ExposureEventType.INVISIBLE;
                mExposureDispatcher.appendEvent(event);
            }
        }
    }

    /**
     * Excludes cards whose data is not CardData, classes annotated NonExposureTarget, and data
     * whose __noExposure__ flag is true; a missing flag counts as false.
     */
    private boolean needExposure(@NonNull FLCell<?> card) {
        // Without an exposure dispatcher no card counts as needing exposure.
        if (mExposureDispatcher == null) {
            return false;
        }
        Object data = card.getData();
        if (!(data instanceof CardData)) {
            return false;
        }

        Class<?> cardCls = card.getClass();
        if (cardCls.isAnnotationPresent(NonExposureTarget.class)) {
            return false;
        }

        CardData cardData = (CardData) data;
        return !cardData.getData().optBoolean(FIELD_NO_EXPOSURE, false);
    }

    /**
     * Scroll scans run only while the list is marked visible.
     */
    private void onScroll(@NonNull RecyclerView recyclerView) {
        if (!mIsRecyclerViewVisible) {
            return;
        }

        checkVisibilityChangeOnScroll(recyclerView);
    }

    /**
     * A second helper for the same RecyclerView replaces the first in the map.
     */
    private static void putHelper(@NonNull RecyclerView recyclerView, @NonNull ExposureHelper helper) {
        mAllHelpers.put(recyclerView, helper);
    }

    /**
     * Returns null when no helper was made for this list or its entry was collected.
     */
    public static ExposureHelper getHelper(@NonNull RecyclerView recyclerView) {
        return mAllHelpers.get(recyclerView);
    }

    public boolean isRecyclerViewVisible() {
        return mIsRecyclerViewVisible;
    }

    /**
     * An attached holder counts as shown and a detached one as hidden, both through the overload
     * that checks the visible flag.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        if (!(holder instanceof CardVisitable)) {
            return;
        }
        dispatchRecyclerViewVisibility((CardVisitable) holder, true);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        if (!(holder instanceof CardVisitable)) {
            return;
        }
        dispatchRecyclerViewVisibility((CardVisitable) holder, false);
    }

    /**
     * The flag is raised before the visible pass and lowered only after the hidden pass, so it
     * reads true throughout both passes.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            mIsRecyclerViewVisible = true;
            dispatchRecyclerViewVisibility(true);
        } else {
            dispatchRecyclerViewVisibility(false);
            mIsRecyclerViewVisible = false;
        }
    }
}

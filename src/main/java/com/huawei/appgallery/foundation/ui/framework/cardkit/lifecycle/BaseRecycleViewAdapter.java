/*
 * Keeps a RecyclerView's CardActionListener holders in step with data changes, an enabled LiveData
 * and host lifecycles by calling onCardClick or onCardLongClick on them. When the adapter is
 * attached and a CardLifecycleProvider is set, an AdapterEnforcer registers a data observer on
 * this adapter, a pause/resume observer on the lifecycle from setLifecycle, a destroy observer on
 * the enclosing FragmentActivity, and an observer on the provider's enabled LiveData; detaching
 * removes them. Holders get onCardClick on detach and onCardLongClick on attach, gated by the
 * enabled flag and by a pending phase after each data change. setCardLifecycleProvider and
 * setLifecycle must be called before attachment, since only then are they read.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.lifecycle;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.CardActionListener;
import com.tortetia.litegames.CardFrameType;

import java.util.HashSet;

/**
 * 基于卡片数据的生命周期变化来更新列表卡片的ui
 * 使用方法：
 * 1. 使卡片的数据对象实现CardLifecycleProvider接口
 * 2. holder对象实现CardActionListener接口
 * 3. adapter使用该Adapter的子类，并设置setCardLifecycleProvider为卡片的数据对象即可
 */
public abstract class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        CardDataProvider.DataChangeListener {
    /**
     * Read only in onAttachedToRecyclerView. If it is null there, no enforcer is made and every
     * holder callback below does nothing.
     */
    protected CardLifecycleProvider lifecycleHost;

    /**
     * lifecycle whose pause/resume events update the visible holders
     */
    private Lifecycle lifecycle;
    private AdapterEnforcer enforcer;
    /**
     * Holders that are bound and not yet recycled. It is used only so isUpdateAllowed can tell
     * whether anything is bound.
     */
    private HashSet<RecyclerView.ViewHolder> boundHolders = new HashSet<>();
    /**
     * Set true after the first data change seen while an enforcer exists; only setDataChanged sets
     * it back. The enforcer's attach and detach gates read it.
     */
    private boolean dataChanged = false;
    /**
     * Adapter-level flag, separate from the enforcer's own suspended field. Subclasses set it
     * through setSuspended, each data change copies it into the enforcer, and it is cleared when a
     * pending phase ends.
     */
    private boolean suspended = false;

    @Override
    public void onDataChanged() {
        // With no enforcer the call returns early, so dataChanged keeps its old value.
        if (enforcer == null) {
            return;
        }
        // onCardClick reaches the visible holders while dataChanged still holds its value from
        // before this change.
        enforcer.updateVisibleHolders(true);
        dataChanged = true;
    }

    /**
     * The views still show cleared data, so they are updated as for any change.
     */
    @Override
    public void onDataClear() {
        onDataChanged();
    }

    /**
     * Read only on each data change, into the enforcer's snapshot.
     */
    protected abstract boolean isViewUpdateAllowed();

    @Override
    @CallSuper
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // A new enforcer is made for each attachment.
        if (lifecycleHost != null) {
            enforcer = new AdapterEnforcer();
            enforcer.attach(recyclerView, lifecycleHost);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //应该在所有覆盖的onBindViewHolder的后面执行，在super.onBindViewHolder之前所有只要绑定到onBindViewHolder就更新
        boundHolders.add(holder);
    }

    @Override
    @CallSuper
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // detach removes every observer, and dropping the reference then turns later view
        // callbacks into no-ops.
        if (enforcer != null) {
            enforcer.detach(recyclerView);
            enforcer = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Holders that do not implement CardActionListener are ignored.
        if (holder instanceof CardActionListener) {
            if (enforcer != null) {
                enforcer.onViewAttached((CardActionListener) holder);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof CardActionListener) {
            if (enforcer != null) {
                enforcer.onViewDetached((CardActionListener) holder);
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        //清理所有回收的holder，只保留Visible的holder
        boundHolders.remove(holder);
        super.onViewRecycled(holder);
    }

    public void refreshData(boolean clearHolders) {
        //清理所有holder，包含可见的holder
        if (clearHolders) {
            // Emptying the set makes isUpdateAllowed return true until holders are bound again.
            boundHolders.clear();
        }
        notifyDataSetChanged();
    }

    protected void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    protected void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setCardLifecycleProvider(CardLifecycleProvider lifecycleHost) {
        this.lifecycleHost = lifecycleHost;
    }

    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * Routes each range callback to onChanged(), so inserts, removals, moves and changes all count
     * as one data change. notifyDataSetChanged reaches onChanged() directly.
     */
    private abstract static class ChangeObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            onChanged();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

    }

    /**
     * One instance per RecyclerView attachment. Its fields keep the observers it registered so
     * that detach can remove those same instances.
     */
    class AdapterEnforcer {
        private EnabledObserver enabledObserver;
        private RecyclerView recyclerView;
        private RecyclerView.AdapterDataObserver dataObserver;
        private Lifecycle adapterLifecycle;
        private LifecycleEventObserver resumeObserver;
        private LifecycleEventObserver destroyObserver;
        private Lifecycle activityLifecycle;
        private MutableLiveData<Boolean> enabledLiveData;

        private RecyclerView.LayoutManager layoutManager;

        /**
         * Unwraps ContextWrapper layers until a FragmentActivity turns up. Returns null if the
         * chain ends first, and then no destroy observer is added.
         */
        private FragmentActivity findActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof FragmentActivity) {
                    return (FragmentActivity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        /**
         * True from a data change until the holders detached during it have all been attached
         * again. expectedCount counts detaches and receivedCount counts attaches in that phase.
         */
        private boolean pending = false;
        private int expectedCount = 0;
        private int receivedCount = 0;

        private void reset() {
            receivedCount = 0;
            expectedCount = 0;
        }

        private boolean enabled = false;
        /**
         * Copy of the adapter's suspended flag taken at the last data change. It is cleared on
         * pause and when enabled becomes true.
         */
        private boolean suspended = false;
        /**
         * Snapshot of isViewUpdateAllowed taken at the last data change.
         */
        private boolean viewUpdateAllowed = false;

        /**
         * Calls onCardClick (click true) or onCardLongClick (click false) on each visible
         * CardActionListener holder. For a staggered grid the range runs from the smallest first
         * position to the largest last position over all spans: firsts {3, 5} and lasts {8, 10}
         * give 3..10. Any other layout manager is cast to LinearLayoutManager. Both fields come
         * from attach, so a layout manager set later is not seen.
         */
        private void updateVisibleHolders(boolean click) {
            if (layoutManager == null) {
                CardFrameType.INSTANCE.e("BaseRecycleViewAdapter",
                        "LayoutManager is null, can not update view holder");
                return;
            }
            if (recyclerView == null) {
                CardFrameType.INSTANCE.e("BaseRecycleViewAdapter",
                        "RecycleView is null, can not update view holder");
                return;
            }
            int firstItemPosition = 0;
            int lastItemPosition = 0;
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager slayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] firstArray = new int[slayoutManager.getSpanCount()];
                slayoutManager.findFirstVisibleItemPositions(firstArray);
                firstItemPosition = minOf(firstArray);
                int[] lastArray = new int[slayoutManager.getSpanCount()];
                slayoutManager.findLastVisibleItemPositions(lastArray);
                lastItemPosition = maxOf(lastArray);
            } else {
                LinearLayoutManager llayoutManager = (LinearLayoutManager) layoutManager;
                firstItemPosition = llayoutManager.findFirstVisibleItemPosition();
                lastItemPosition = llayoutManager.findLastVisibleItemPosition();
            }
            for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
                if (holder instanceof CardActionListener) {
                    CardActionListener actionListener = (CardActionListener) holder;
                    if (click) {
                        actionListener.onCardClick();
                    } else {
                        actionListener.onCardLongClick();
                    }
                }
            }
        }

        AdapterEnforcer() {

        }

        /**
         * While pending, each attach is counted. If a change detached two holders, expectedCount
         * is 2; the first attach brings receivedCount to 1 and falls through to the gates below.
         * The second attach reaches 2, ends the phase, clears the adapter's suspended flag and
         * returns after at most one onCardLongClick. An attach with no matching detach (expected
         * 0, received 1) also ends the phase but then falls through.
         */
        void onViewAttached(@NonNull CardActionListener holder) {
            if (!enabled) return;
            if (pending) {
                receivedCount += 1;
                if (receivedCount == expectedCount) {
                    reset();
                    pending = false;
                    BaseRecycleViewAdapter.this.suspended = false;
                    //receive all visible's onViewAttachedToWindow
                    if (viewUpdateAllowed && suspended && dataChanged) {
                        holder.onCardLongClick();
                    }
                    return;
                } else if (receivedCount > expectedCount) {
                    reset();
                    pending = false;
                    BaseRecycleViewAdapter.this.suspended = false;
                    //receive wrong onViewAttachedToWindow, expect to be normally
                }
            }
            // Outside that path, onCardLongClick is sent if the snapshot allowed updates while
            // suspended and data has changed, or else if isUpdateAllowed agrees.
            if (viewUpdateAllowed && suspended && dataChanged) {
                holder.onCardLongClick();
            } else if (isUpdateAllowed()) {
                holder.onCardLongClick();
            }
        }

        /**
         * While pending, each detach raises the number of attaches to wait for. The suspended
         * branch here needs dataChanged to be false, the reverse of the attach side.
         */
        void onViewDetached(@NonNull CardActionListener holder) {
            if (!enabled) return;
            if (pending) {
                expectedCount += 1;
            }
            if (viewUpdateAllowed && suspended && !dataChanged) {
                holder.onCardClick();
            } else if (isUpdateAllowed()) {
                holder.onCardClick();
            }
        }

        /**
         * Captures the adapter lifecycle and layout manager now, so later changes to either are
         * not seen. data and its enabled LiveData must be non-null, since both are dereferenced.
         */
        void attach(@NonNull RecyclerView recyclerView, CardLifecycleProvider data) {
            this.recyclerView = recyclerView;
            adapterLifecycle = lifecycle;
            layoutManager = recyclerView.getLayoutManager();
            LifecycleOwner lifecycleOwner = data.getLifecycleOwner();
            enabledLiveData = data.getEnabledLiveData();
            dataObserver = new ChangeObserver() {
                @Override
                public void onChanged() {
                    // Each data change snapshots the adapter's gates and restarts counting with
                    // pending true.
                    viewUpdateAllowed = getAdapter().isViewUpdateAllowed();
                    pending = true;
                    suspended = getAdapter().suspended;
                    reset();
                }
            };
            // findActivity runs twice. A context with no FragmentActivity leaves activityLifecycle
            // null.
            if (findActivity(recyclerView.getContext()) != null) {
                activityLifecycle = findActivity(recyclerView.getContext()).getLifecycle();
            }
            // listen to data change
            registerAdapterDataObserver(dataObserver);
            // listen to parent activity lifecycle
            resumeObserver = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // While disabled every event is skipped, ON_DESTROY included, so the observers
                    // stay registered until detach.
                    if (!enabled) return;
                    // Pause clears the enforcer's suspended flag and sends onCardClick to visible
                    // holders; resume sends onCardLongClick.
                    if (event == Lifecycle.Event.ON_PAUSE) {
                        suspended = false;
                        updateVisibleHolders(true);
                    } else if (event == Lifecycle.Event.ON_RESUME) {
                        updateVisibleHolders(false);
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        // remove all observer
                        unregisterLifecycle();
                    }
                }
            };
            // Registered on the activity lifecycle and handles only ON_DESTROY, removing both
            // lifecycle observers. The enabled observer stays until detach.
            destroyObserver = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (!enabled) return;
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // remove all observer
                        unregisterLifecycle();
                    }
                }
            };
            enabledObserver = new EnabledObserver();
            // LiveData delivers its current value, if it has one, once the owner is at least
            // started, so enabled can change right after attach.
            enabledLiveData.observe(lifecycleOwner, enabledObserver);

            if (activityLifecycle != null) {
                activityLifecycle.addObserver(destroyObserver);
            }
            if (adapterLifecycle != null) {
                adapterLifecycle.addObserver(resumeObserver);
            }
        }

        /**
         * Returns false while disabled. With nothing bound or no items, it ends any pending phase
         * and allows the update. Otherwise it allows the update when no change is pending, or when
         * the adapter is suspended and the snapshot allowed view updates.
         */
        boolean isUpdateAllowed() {
            if (!enabled) {
                return false;
            }

            if (boundHolders.isEmpty() || getItemCount() == 0) {
                // nothing bound or no items: stop waiting for attach callbacks
                pending = false;
                return true;
            }

            return (!pending) || (BaseRecycleViewAdapter.this.suspended && viewUpdateAllowed);
        }

        void unregisterLifecycle() {
            if (adapterLifecycle != null) {
                adapterLifecycle.removeObserver(resumeObserver);
            }
            if (activityLifecycle != null) {
                activityLifecycle.removeObserver(destroyObserver);
            }
        }

        /**
         * Undoes attach by removing the data observer, both lifecycle observers and the enabled
         * observer. The recyclerView argument is not used.
         */
        void detach(@NonNull RecyclerView recyclerView) {
            // detach changeObserver
            unregisterAdapterDataObserver(dataObserver);
            // detach all livecycle observers
            unregisterLifecycle();
            if (enabledLiveData != null) {
                enabledLiveData.removeObserver(enabledObserver);
                enabledLiveData = null;
            }
        }

        private class EnabledObserver implements Observer<Boolean> {
            @Override
            public void onChanged(Boolean enabled) {
                // Stores the new flag. Becoming enabled clears suspended and sends onCardLongClick
                // to visible holders; becoming disabled sends onCardClick.
                AdapterEnforcer.this.enabled = enabled;
                if (AdapterEnforcer.this.enabled) {
                    suspended = false;
                }
                updateVisibleHolders(!enabled);
            }
        }

        final BaseRecycleViewAdapter getAdapter() {
            return BaseRecycleViewAdapter.this;
        }

        /**
         * Expects at least one element, since array[0] seeds the result; minOf below works the
         * same way.
         */
        private int maxOf(int[] array) {
            int max = array[0];
            for (int i : array) {
                if (i > max) {
                    max = i;
                }
            }
            return max;
        }

        private int minOf(int[] array) {
            int min = array[0];
            for (int i : array) {
                if (i < min) {
                    min = i;
                }
            }
            return min;
        }
    }
}

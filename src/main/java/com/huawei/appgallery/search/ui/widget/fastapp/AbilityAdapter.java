/*
 * Shows search ability items in a RecyclerView and reports which of them are exposed through the
 * given card. The first bind after pendingInitialization is set pauses exposure, each bound item
 * with a detail id is registered, and binding the last shown position resets exposure. loadItems
 * accepts only its first list, while removeItems drops items later and posts a refresh. Card
 * holders are kept in viewHolders so that releaseHolders can release them together.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;
import com.huawei.gamebox.BaseCard;
import com.huawei.gamebox.ListUtils;
import com.huawei.gamebox.R;
import com.huawei.gamebox.SearchAbilityHelper;
import com.huawei.gamebox.SearchLog;
import com.huawei.gamebox.UiThreadExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbilityAdapter extends RecyclerView.Adapter<AbilityViewHolder> {

    private static final String TAG = "c";
    public static final int FAST_APP_THRESHOLD = 3;
    private List<AbilityViewHolder> viewHolders;
    /**
     * Copy-on-write, so removeItems can change the list while a bind or count reads a snapshot of
     * it.
     */
    private CopyOnWriteArrayList<SearchAbilityItemBean> items;
    private BaseCard fastAppHelper;
    /**
     * Zero or less, the default being -1, means no limit on the shown count.
     */
    private int maxCount = -1;
    private FastAppAbilityListener listener;
    private String serviceType;
    private boolean pendingInitialization = true;
    private boolean dataLoaded = false;
    private boolean fastAppDisabled = false;

    public AbilityAdapter(BaseCard fastAppHelper) {
        items = new CopyOnWriteArrayList<>();
        viewHolders = new ArrayList<>();
        this.fastAppHelper = fastAppHelper;
        // Read once at construction; later changes to this setting do not reach canShowFastApp.
        fastAppDisabled = SearchAbilityHelper.isFastAppDisabled();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setListener(@Nullable FastAppAbilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull AbilityViewHolder viewHolder, int position) {
        if (pendingInitialization) {
            pendingInitialization = false;
            fastAppHelper.pauseExposure();
        }
        // The third argument is the capped shown count, not the list size.
        viewHolder.bindData(items, position, getItemCount());
        // mItemBean is read only after bindData has run on this holder; a null bean or an empty
        // detail id skips exposure registration.
        String key = viewHolder.mItemBean == null ? "" : viewHolder.mItemBean.getDetailId();
        if (!TextUtils.isEmpty(key)) {
            viewHolder.itemView.setTag(R.id.exposure_detail_id, key);
            fastAppHelper.addExposureView(viewHolder.itemView);
        }
        // Uses the capped count, so with a limit the reset happens at the last shown position, not
        // at the last item.
        if (position == getItemCount() - 1) {
            fastAppHelper.resetExposure();
        }
    }

    public void loadItems(List<SearchAbilityItemBean> list) {
        // Later calls, and a first call with a null or empty list, add nothing but still set
        // dataLoaded and notify.
        if (!dataLoaded) {
            dataLoaded = true;
            if (!ListUtils.isEmpty(list)) {
                items.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void setPendingInitialization(boolean pendingInitialization) {
        this.pendingInitialization = pendingInitialization;
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull AbilityViewHolder holder) {
        holder.release();
        return super.onFailedToRecycleView(holder);
    }

    /**
     * Needs at least 4 items; the argument is checked only for emptiness.
     */
    public boolean canShowFastApp(String serviceType) {
        return !TextUtils.isEmpty(serviceType)
                && items != null
                && !fastAppDisabled
                && items.size() > FAST_APP_THRESHOLD;
    }

    @Override
    public void onViewRecycled(@NonNull AbilityViewHolder holder) {
        holder.onRecycled();
        super.onViewRecycled(holder);
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void removeItems(@NonNull List<SearchAbilityItemBean> unavailableList) {
        if (ListUtils.isEmpty(unavailableList)) {
            return;
        }
        items.removeAll(unavailableList);
        // RecyclerView notifications must run on the main thread, and callers of this method may
        // run elsewhere.
        UiThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                AbilityAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void releaseHolders() {
        if (ListUtils.isEmpty(viewHolders)) {
            return;
        }
        // Only holders created for the two card types are in this list.
        for (AbilityViewHolder holder : viewHolders) {
            if (holder == null) {
                continue;
            }
            holder.release();
        }
        viewHolders.clear();
    }

    public CopyOnWriteArrayList<SearchAbilityItemBean> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        if (maxCount <= 0) {
            return count;
        }
        // Equivalent to the smaller of count and maxCount: with maxCount 3, five or four items
        // give 3 and three items give 3.
        return count >= maxCount + 1 ? maxCount : count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        try {
            viewType = Integer.parseInt(items.get(position).getItemType());
        } catch (Exception e) {
            viewType = -1;
        }
        return viewType;
    }

    @NonNull
    @Override
    public AbilityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchAbilityHelper.ViewType type = SearchAbilityHelper.ViewType.fromValue(viewType);
        AbilityViewHolder holder;
        switch (type) {
            case SEARCH_TYPE_CONTENT:
            case SEARCH_TYPE_CARD: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_ability_item, parent, false);
                holder = new FastAppCard(view);
                // The holder copies the listener and service type set at this moment; later
                // setListener or setServiceType calls do not reach holders already created.
                holder.init(listener, serviceType);
                viewHolders.add(holder);
                break;
            }
            default: {
                SearchLog.LOG.error(TAG, "Unsupported view type: " + viewType);
                View view = new View(parent.getContext());
                // Other types get a bare view; this holder is neither initialised nor added to
                // viewHolders.
                holder = new EmptyFastAppCard(view);
                break;
            }
        }
        return holder;
    }
}

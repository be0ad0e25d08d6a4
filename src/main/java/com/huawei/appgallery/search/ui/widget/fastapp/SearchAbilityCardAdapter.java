/*
 * Adapter that turns a list of search ability items into rows and reports each row to the host
 * card's exposure tracking. Data enters once through notifyDataSetChanged(List), and broken items
 * leave through removeData. getItemCount caps the rows at maxDisplayCount. Each item's string type
 * becomes a view type and then a CardType, which decides whether a card holder or an empty
 * placeholder is built. Card holders are kept in holderList so clearAll can tell each one it was
 * removed. The isBuilding flag makes the first bind resume the host's exposure, and binding the
 * last row refreshes it.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.SearchLog;
import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;
import com.huawei.appgallery.search.ui.widget.fastapp.utils.AbilityCardUtil;
import com.huawei.appgallery.search.ui.widget.fastapp.utils.UiHandler;
import com.tortetia.litegames.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 搜索能力卡
 *
 */
public class SearchAbilityCardAdapter extends RecyclerView.Adapter<SearchAbilityBaseViewHolder> {

    private static final String TAG = "SearchAbilityCardAdapter";
    /**
     * More-link threshold: isShowMore needs strictly more items than this.
     */
    public static final int DEFAUL_DISPLAY_COUNT = 3;
    private CopyOnWriteArrayList<SearchAbilityItemBean> dataList = new CopyOnWriteArrayList<>();
    private List<SearchAbilityBaseViewHolder> holderList = new ArrayList<>();
    private IOnRender onRender;
    private BaseCard hostCard;
    private String layoutId;
    /**
     * Zero or negative means no cap; getItemCount then shows every item.
     */
    private int maxDisplayCount = -1;
    /**
     * Starts true so the first bind resumes host exposure; setBuilding(true) re-arms it.
     */
    private boolean isBuilding = true;
    /**
     * Makes the list-taking notify load data only once.
     */
    private boolean hasInit = false;
    /**
     * Read once, when the adapter is constructed; later installs or updates are not seen.
     */
    private boolean isLowerVersion = AbilityCardUtil.isLowerVersion();

    public SearchAbilityCardAdapter(BaseCard hostCard) {
        this.hostCard = hostCard;
    }

    /**
     * Only holders built for card or content types are in holderList, so placeholder holders are
     * never told of removal.
     */
    public void clearAll() {
        if (ListUtils.isEmpty(holderList)) {
            return;
        }
        for (SearchAbilityBaseViewHolder viewHolder : holderList) {
            if (viewHolder == null) {
                continue;
            }
            viewHolder.onViewRemoved();
        }
        holderList.clear();
    }

    public CopyOnWriteArrayList<SearchAbilityItemBean> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        int size = dataList.size();
        if (maxDisplayCount <= 0) {
            return size;
        }
        // With a cap of 3, five items give 3 rows, three items give 3 and two items give 2.
        return size >= maxDisplayCount + 1 ? maxDisplayCount : size;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // A null, non-numeric or out-of-range lookup falls back to -1, which onCreateViewHolder
        // turns into a placeholder.
        try {
            viewType = Integer.parseInt(dataList.get(position).getType_());
        } catch (Exception e) {
            viewType = AbilityCardUtil.CardType.SEARCH_TYPE_UNSUPPORTED.getViewType();
        }
        return viewType;
    }

    /**
     * True only when a link is given, the installed package named by FAST_APP_PKG is not at or
     * below the version threshold, and there are four or more items.
     */
    public boolean isShowMore(String link) {
        return !TextUtils.isEmpty(link) && dataList != null && !isLowerVersion && dataList.size() > DEFAUL_DISPLAY_COUNT;
    }

    /**
     * Only the first call copies data in; later calls ignore the list and just redraw the current
     * items.
     */
    public void notifyDataSetChanged(List<SearchAbilityItemBean> data) {
        if (!hasInit) {
            hasInit = true;
            if (!ListUtils.isEmpty(data)) {
                dataList.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void removeData(@NonNull List<SearchAbilityItemBean> brokenItemList) {
        if (ListUtils.isEmpty(brokenItemList)) {
            return;
        }
        // The copy-on-write list lets removal run from any thread without breaking a bind that is
        // reading it.
        dataList.removeAll(brokenItemList);
        // Adapter notifications must run on the main thread, so the redraw is posted there rather
        // than run in place.
        UiHandler.post(SearchAbilityCardAdapter.this::notifyDataSetChanged);
    }

    public void setBuilding(boolean building) {
        isBuilding = building;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setMaxDisplayCount(int maxDisplayCount) {
        this.maxDisplayCount = maxDisplayCount;
    }

    public void setOnRender(@Nullable IOnRender onRender) {
        this.onRender = onRender;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchAbilityBaseViewHolder holder, int position) {
        // Resumes exposure once per build cycle, on whichever row binds first.
        if (isBuilding) {
            isBuilding = false;
            hostCard.resumeExposure();
        }
        holder.onBindViewHolder(dataList, position, getItemCount());
        // The holder fills itemBean during its own bind; placeholders leave it null, so they are
        // never tracked for exposure.
        String detailId = holder.itemBean == null ? "" : holder.itemBean.getDetailId_();
        if (!TextUtils.isEmpty(detailId)) {
            holder.itemView.setTag(R.id.exposure_detail_id, detailId);
            hostCard.addExposureView(holder.itemView);
        }
        // The last visible row is bound after earlier rows on first layout, so exposure is
        // refreshed once the visible set is complete.
        if (position == getItemCount() - 1) {
            hostCard.refreshExposure();
        }
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull SearchAbilityBaseViewHolder holder) {
        // A holder the view can't recycle is released here, since onViewRecycled will not be
        // called for it.
        holder.onViewRemoved();
        return super.onFailedToRecycleView(holder);
    }

    @NonNull
    @Override
    public SearchAbilityBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchAbilityBaseViewHolder viewHolder;
        // Example: type "4" maps to SEARCH_TYPE_APP and type "2" maps to SEARCH_TYPE_UNSUPPORTED,
        // and both fall to the default placeholder branch.
        AbilityCardUtil.CardType type = AbilityCardUtil.CardType.from(viewType);
        switch (type) {
            case SEARCH_TYPE_CONTENT:// 3是文章,也使用卡片样式展示
            case SEARCH_TYPE_CARD: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_ability_list_item_card,
                        parent, false);
                viewHolder = new FastAppCard(view);
                viewHolder.initProperty(onRender, layoutId);
                // Tracked so clearAll can call onViewRemoved on it later.
                holderList.add(viewHolder);
                break;
            }
            default: {
                SearchLog.LOG.e(TAG, "Unsupported view type: " + viewType);
                // An empty view keeps the adapter position filled without showing anything.
                View view = new View(parent.getContext());
                viewHolder = new SearchAbilityInvalidViewHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull SearchAbilityBaseViewHolder holder) {
        holder.onViewRecycled();
        super.onViewRecycled(holder);
    }
}

/*
 * Shows a card's ClientEntranceInfo items in a RecyclerView grid with spanSize columns, at most
 * maxItemCount of them, plus an optional "more" layout. bindCard must run before setData, because
 * setData creates the GridAdapter only once the recycler view exists. setData copies the item list
 * and, for each item whose detail id contains "displayfilter", registers an ItemRemovalObserver
 * that removes the item from that copy when the filter reports it as not displayable. GridAdapter
 * creates item cards from cardName. After each rebuild it clears the parent card's item views,
 * re-adds each bound item's container, and calls onItemViewsBound when the last position is bound.
 */
package com.huawei.appgallery.usercenter.personal.base.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.usercenter.personal.base.bean.BaseGridCardBean;
import com.huawei.appgallery.usercenter.personal.base.bean.ClientEntranceInfo;
import com.tortetia.litegames.DataObserver;
import com.tortetia.litegames.DisplayFilterHelper;
import com.tortetia.litegames.DisplayFilterManager;
import com.tortetia.litegames.FilterResult;
import com.tortetia.litegames.GridItemCardFactory;
import com.tortetia.litegames.PageLifecycleOwner;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UserCenterLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid Card
 */
public class BaseGridCard extends BasePersonalCard {

    private static final String TAG = "BaseGridCard";
    private String cardName;
    private String detailId;
    private GridAdapter adapter;
    private RecyclerView recyclerView;
    private int spanSize;
    private LinearLayout moreLayout;
    private int maxItemCount;

    public BaseGridCard(Context context, int spanSize, int maxItemCount) {
        super(context);
        this.spanSize = spanSize;
        this.maxItemCount = maxItemCount;
    }

    @Override
    public void setData(CardBean cardBean) {
        if (cardBean instanceof BaseGridCardBean) {
            BaseGridCardBean cardBeanBean = (BaseGridCardBean) cardBean;
            if (cardBeanBean.getList() == null) {
                UserCenterLog.LOG.w(TAG, "setData, list is null");
                return;
            }
            // The copy is the list that the adapter and the removal observers change, so the
            // bean's own list stays as it was.
            ArrayList<ClientEntranceInfo> itemCardList = new ArrayList<>(cardBeanBean.getList());
            for (ClientEntranceInfo itemBean : cardBeanBean.getList()) {
                if (itemBean.getDetailId_() != null && itemBean.getDetailId_().contains("displayfilter")) {
                    ClientEntranceInfo imgItem = new ClientEntranceInfo();
                    // The filter is queried with a separate item whose id is prefixed with
                    // "imgGridCard", but the observer is given the original item, because that is
                    // the one to remove.
                    imgItem.setDetailId_("imgGridCard" + itemBean.getDetailId_());
                    // The context is cast to PageLifecycleOwner, so this card must be built with a
                    // context that implements it.
                    DisplayFilterManager.getInstance().observe((PageLifecycleOwner) context, imgItem, new ItemRemovalObserver(itemCardList, itemBean));
                    DisplayFilterHelper.request(context, imgItem);
                }
            }
            updateMoreVisibility(itemCardList);

            // The adapter is created once for each recycler view; later calls reuse it.
            if (recyclerView != null && recyclerView.getAdapter() == null) {
                adapter = new GridAdapter(cardName, maxItemCount, spanSize);
                recyclerView.setAdapter(adapter);
            }

            // bean holds the bean from the previous call (set by super.setData below). Binding the
            // same bean again keeps the adapter's current list, so items removed earlier stay
            // removed.
            if (cardBean != bean) {
                adapter.setItemList(itemCardList);
            }
            adapter.setNeedsRebuild(true);
            adapter.notifyDataSetChanged();
        }
        super.setData(cardBean);
    }

    private void updateMoreVisibility(List<ClientEntranceInfo> itemCardList) {
        if (moreLayout == null || itemCardList == null) {
            return;
        }
        // Example: with maxItemCount 4, six items and a detail id set, the layout is visible; with
        // four items, or with no detail id, it is gone.
        moreLayout.setVisibility(itemCardList.size() <= maxItemCount || detailId == null ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置详情Id
     *
     * @param detailId 详情Id
     */
    public void setDetailId(String detailId){
        this.detailId = detailId;
    }

    @Override
    public BaseCard bindCard(View view) {
        setContainer(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.grid_recycler_view);
        // The grid has spanSize columns, the same value GridAdapter uses to find the last row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanSize);
        recyclerView.setLayoutManager(gridLayoutManager);
        return this;
    }

    /**
     * 设置实例化的Card名
     *
     * @param cardName 实例化名
     */
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * 设置点击更多的Layout
     *
     * @param moreLayout {@link LinearLayout}
     */
    public void setMoreLayout(LinearLayout moreLayout) {
        this.moreLayout = moreLayout;
    }

    @Override
    public boolean isGridCard() {
        return true;
    }

    private static class GridViewHolder extends RecyclerView.ViewHolder {
        private BaseGridItemCard card;


        private GridViewHolder(BaseGridItemCard card, @NonNull View itemView) {
            super(itemView);
            this.card = card;
        }

        private static GridViewHolder create(ViewGroup parent, @Nullable BaseGridItemCard card) {
            View itemView;
            // A null card gets an empty placeholder view; onBindViewHolder skips holders without a
            // card.
            if (card == null) {
                itemView = new View(parent.getContext());
                return new GridViewHolder(null, itemView);
            } else {
                Context context = parent.getContext();
                int itemViewId = card.getLayoutId();
                // A layout id of 0 gives a plain view, and the card is not bound to it.
                if (itemViewId == 0) {
                    itemView = new View(context);
                } else {
                    itemView = LayoutInflater.from(context).inflate(itemViewId, parent, false);
                    card.bindCard(itemView);
                }
                return new GridViewHolder(card, itemView);
            }
        }

    }

    interface CardRemovalListener {

        void onItemRemoved(BaseCardBean bean);

    }

    /**
     * Adapter over the shared item list; it also removes an item when that item's card reports it
     * removed.
     */
    private class GridAdapter extends RecyclerView.Adapter<GridViewHolder> implements CardRemovalListener {

        private String cardName;
        private List<ClientEntranceInfo> itemList;
        private int spanSize;
        private int maxItemCount;
        private boolean mNeedsRebuild;
        private RecyclerView recyclerView;

        GridAdapter(String cardName, int maxItemCount, int spanSize) {
            this.cardName = cardName;
            this.maxItemCount = maxItemCount;
            this.spanSize = spanSize;
            mNeedsRebuild = true;
        }

        /**
         * Finds the first index of the last row. Example with spanSize 3: 7 items gives 6, so only
         * position 6; 6 items gives 3, so positions 3 to 5. Those items hide their divider.
         */
        private boolean isInLastRow(int position) {
            int itemCount = getItemCount();
            int lastRow;
            if (itemCount % spanSize == 0) {
                lastRow = itemCount - spanSize;
            } else {
                lastRow = itemCount / spanSize * spanSize;
            }
            return position >= lastRow;
        }

        @Override
        public void onItemRemoved(final BaseCardBean bean) {
            if (recyclerView != null) {
                // The removal is posted to the recycler view, so the list change and refresh run
                // later on its queue. Before any view holder has been created there is no recycler
                // view, and the removal is ignored.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        itemList.remove(bean);
                        UserCenterLog.LOG.i(TAG, "bean removed:" + bean.getDetailId_());
                        mNeedsRebuild = true;
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Never more than maxItemCount items are shown, even if the list is longer.
            return itemList == null ? 0 : Math.min(maxItemCount, itemList.size());
        }

        @Nullable
        CardBean getItemAt(int position) {
            // Positions beyond the shown count return null.
            if (position > getItemCount() - 1) {
                return null;
            }
            List<ClientEntranceInfo> itemBeans = itemList;
            if (itemBeans == null) {
                return null;
            }
            return itemBeans.get(position);
        }

        @Override
        public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
            UserCenterLog.LOG.i(TAG, "onBindViewHolder: " + holder.toString());
            // The first bind after a rebuild clears the parent's registered item views, so that
            // this round's containers replace them rather than add to them.
            if (mNeedsRebuild) {
                mNeedsRebuild = false;
                BaseGridCard.this.clearItemViews();
            }

            BaseGridItemCard card = holder.card;
            if (card != null) {
                final CardBean itemBean = getItemAt(position);
                if (isInLastRow(position)) {
                    card.setDividerVisible(false);
                } else {
                    card.setDividerVisible(true);
                }
                card.setData(itemBean);
                BaseGridCard.this.addItemView(holder.card.getContainer());
                // The container is tagged with the item's detail id under R.id.detail_id_tag.
                holder.card.getContainer().setTag(R.id.detail_id_tag, itemBean.getDetailId_());
            }
            // Binding the last shown position tells the parent card that all item views have been
            // registered again.
            if (position == getItemCount() - 1) {
                BaseGridCard.this.onItemViewsBound();
            }

        }

        @NonNull
        @Override
        public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseGridItemCard baseGridItemCard = GridItemCardFactory.createCard(parent.getContext(), cardName);
            if (baseGridItemCard != null) {
                // The adapter listens for removals so that an item card can remove its own bean
                // through onItemRemoved.
                baseGridItemCard.setRemovalListener(this);
            }
            if (recyclerView == null) {
                // The parent passed here is the RecyclerView, kept so that onItemRemoved can post
                // to it.
                recyclerView = (RecyclerView) parent;
            }
            GridViewHolder gridViewHolder = GridViewHolder.create(parent, baseGridItemCard);
            UserCenterLog.LOG.i(TAG, "onCreateViewHolder: " + gridViewHolder.toString());
            return gridViewHolder;
        }

        void setItemList(List<ClientEntranceInfo> itemList) {
            this.itemList = itemList;
        }

        public void setNeedsRebuild(boolean mNeedsRebuild) {
            this.mNeedsRebuild = mNeedsRebuild;
        }
    }

    /**
     * Removes one item from the shared list when the display filter says that item must not be
     * shown.
     */
    private class ItemRemovalObserver implements DataObserver<FilterResult> {

        List<ClientEntranceInfo> itemCardList;
        ClientEntranceInfo imgItem;

        public ItemRemovalObserver(List<ClientEntranceInfo> itemCardList, ClientEntranceInfo imgItem) {
            this.itemCardList = itemCardList;
            this.imgItem = imgItem;
        }

        @Override
        public void onChanged(@NonNull final FilterResult result) {
            // A null result or true keeps the item; only an explicit false removes it.
            if (result.getDisplayable() == null || result.getDisplayable()) {
                return;
            }

            // This is the same list the adapter was given in setData, so the grid and the "more"
            // visibility both reflect the removal.
            itemCardList.remove(imgItem);
            updateMoreVisibility(itemCardList);
            if (adapter != null) {
                adapter.setNeedsRebuild(true);
                adapter.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Shows up to a limit of recent play records as a grid of item cards inside a RecyclerView, and
 * tells the personal module whether there is any record to show. findChildCard must run before
 * setCardBean so the grid view exists, and setCardType must come before the first setCardBean
 * because the adapter captures the type when it is created. setCardBean creates the adapter on
 * first use, replaces its records only when hasChanged says so, and reports content state under a
 * fixed URI. The adapter creates each cell through GridCardFactory, registers itself as each
 * cell's change listener, and wraps every bind pass in exposure calls.
 */
package com.huawei.gamebox.service.playrecord.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.usercenter.personal.api.PersonalInfoState;
import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;
import com.huawei.gamebox.BaseCard;
import com.huawei.gamebox.ListUtils;
import com.huawei.gamebox.service.playrecord.bean.RecentPlayRecordBean;
import com.huawei.gamebox.service.playrecord.bean.RecordGridCardBean;
import com.tortetia.litegames.R;

import java.util.ArrayList;
import java.util.List;

public class RecordGridCard extends BaseCard {

    private static final String TAG = "BaseGridCard";

    private static final String ACTIVITY_URI = "activityUri|recent_play";

    private RecordAdapter adapter;
    private RecyclerView recyclerView;
    private String cardType;
    private int spanCount;
    private int itemLimit;

    /**
     * spanCount sets the number of grid columns; itemLimit caps both the cells shown and the names
     * compared in hasChanged.
     */
    public RecordGridCard(Context context, int spanCount, int itemLimit) {
        super(context);
        this.spanCount = spanCount;
        this.itemLimit = itemLimit;
    }

    /**
     * Collects package names in order from at most the first itemLimit records; with itemLimit 4
     * and 6 records it returns the first 4 names.
     */
    private List<String> extractPackageNames(List<RecentPlayRecordBean> list) {
        int i = 0;
        List<String> arrayList = new ArrayList(this.itemLimit);
        for (RecentPlayRecordBean now : list) {
            if (i >= this.itemLimit) {
                break;
            }
            i++;
            arrayList.add(now.getPackageName());
        }
        return arrayList;
    }

    private boolean hasChanged(List<RecentPlayRecordBean> list) {
        // A null or empty new list always counts as changed, so it still replaces the adapter's
        // records and empties the grid.
        if (ListUtils.isEmpty(list)) {
            return true;
        }
        // Reads from the adapter, so the adapter must already have been created by setCardBean.
        List<RecentPlayRecordBean> records = this.adapter.getRecords();
        if (ListUtils.isEmpty(records)) {
            return true;
        }
        List<String> extractPackageNames = extractPackageNames(records);
        List<String> extractPackageNames2 = extractPackageNames(list);
        // This compares the names in order over the first itemLimit items, then the records,
        // which compare by identity, so a reordering or a newly built record list refreshes the grid.
        return !extractPackageNames.equals(extractPackageNames2) || !records.equals(list);
    }

    @Override
    public boolean isExposureSupported() {
        return true;
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        if (cardBean instanceof RecordGridCardBean) {
            List<RecentPlayRecordBean> list = ((RecordGridCardBean) cardBean).getList();
            // The adapter is created once, only when the grid view is bound and has no adapter
            // yet. It takes the card type, limit and span count as they are at that moment.
            if (this.recyclerView != null && this.recyclerView.getAdapter() == null) {
                this.adapter = new RecordAdapter(this.cardType, this.itemLimit, this.spanCount);
                this.recyclerView.setAdapter(this.adapter);
            }
            if (hasChanged(list)) {
                this.adapter.setRecords(list);
                // Makes the next bind pass start by pausing exposure before the cells rebind.
                this.adapter.setNeedsRefresh(true);
                this.adapter.notifyDataSetChanged();
            }
            PersonalInfoState personalInfoState = new PersonalInfoState();
            // Content is false only for a null or empty list.
            personalInfoState.setHasContent(ListUtils.isEmpty(list) ? Boolean.valueOf(false) : Boolean.valueOf(true));
            BaseCardBean baseCardBean = new BaseCardBean();
            // A fresh bean that carries only the fixed URI identifies this card to the personal
            // module.
            baseCardBean.setUri(ACTIVITY_URI);
            PersonalModuleImpl.getInstance().updateCardState(baseCardBean, personalInfoState);
        }
        // Runs for every bean, including ones that are not grid beans and skip the block above.
        super.setCardBean(cardBean);
    }

    public void setCardType(String str) {
        this.cardType = str;
    }

    @Override
    public BaseCard findChildCard(View v) {
        setCardView(v);
        this.recyclerView = (RecyclerView) v.findViewById(R.id.grid_list_container);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, this.spanCount));
        return this;
    }

    /**
     * Implemented by RecordAdapter; cells call it to ask for a full rebind of the grid.
     */
    interface ChangeListener {
        void onCardChanged(BaseCardBean baseCardBean);
    }

    /**
     * Pairs a cell card with its root view. The card is null when the factory could not build one.
     */
    private static class CardViewHolder extends RecyclerView.ViewHolder {

        private BaseGridItemCard card;

        private CardViewHolder(BaseGridItemCard baseGridItemCard, @NonNull View v) {
            super(v);
            this.card = baseGridItemCard;
        }

        private static CardViewHolder create(ViewGroup viewGroup, @Nullable BaseGridItemCard baseGridItemCard) {
            View v;
            Context context;
            if (baseGridItemCard == null) {
                // With no card, an empty view keeps the adapter working, and onBindViewHolder
                // skips binding for that holder.
                return new CardViewHolder(null, new View(viewGroup.getContext()));
            }
            context = viewGroup.getContext();
            int describeCard = baseGridItemCard.describeCard();
            // A layout id of 0 gives a bare view, and the card is never bound to it through
            // findChildCard.
            if (describeCard == 0) {
                v = new View(context);
            } else {
                // Inflating against the grid without attaching gives the root RecyclerView layout
                // params, which the item card's updateVisibility casts.
                v = LayoutInflater.from(context).inflate(describeCard, viewGroup, false);
                baseGridItemCard.findChildCard(v);
            }
            return new CardViewHolder(baseGridItemCard, v);
        }
    }

    /**
     * Binds the first maxCount records to item cards built from cardType. As the ChangeListener of
     * each cell, it rebinds the whole grid when asked.
     */
    private class RecordAdapter extends RecyclerView.Adapter<CardViewHolder> implements ChangeListener {

        private List<RecentPlayRecordBean> records;
        /**
         * Taken from the parent in onCreateViewHolder; until then onCardChanged does nothing.
         */
        private RecyclerView recyclerView;
        private String cardType;
        private int maxCount;
        private int spanCount;
        /**
         * Starts true so the first bind pass also pauses exposure.
         */
        private boolean needsRefresh;

        RecordAdapter(String str, int i, int i2) {
            this.cardType = str;
            this.maxCount = i;
            this.spanCount = i2;
            this.needsRefresh = true;
        }

        // Whether the position lies in the last row of the grid.
        private boolean isLastRowItem(int i) {
            int itemCount = getItemCount();
            // Gives the index where the last row starts. With spanCount 4, 10 items give 8, so
            // positions 8 and 9 are in the last row; 8 items divide evenly and give 4, so
            // positions 4 to 7 are.
            int i2 = itemCount % this.spanCount == 0 ? itemCount - this.spanCount : (itemCount / this.spanCount) * this.spanCount;
            return i >= i2;
        }

        CardBean getItem(int i) {
            // Positions past the capped count return null rather than throwing.
            if (i > getItemCount() - 1) {
                return null;
            }
            if (this.records == null) {
                return null;
            }
            return this.records.get(i);
        }

        @Override
        public void onCardChanged(BaseCardBean cardBean) {
            if (this.recyclerView != null) {
                // Posting defers the rebind until the current pass is over, because a cell calls
                // this from inside a bind, where RecyclerView rejects change notifications while
                // computing a layout.
                this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        RecordAdapter.this.needsRefresh = true;
                        RecordAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CardViewHolder cardViewHolder, int i) {
            // Pairs with resetExposure below: a refreshed pass pauses exposure at its first bind
            // and resets it when the last position binds.
            if (this.needsRefresh) {
                this.needsRefresh = false;
                RecordGridCard.this.pauseExposure();
            }
            BaseGridItemCard card = cardViewHolder.card;
            if (card != null) {
                CardBean item = getItem(i);
                // Marks last-row cells as not shown; with 10 items in 4 columns that is positions
                // 8 and 9.
                if (isLastRowItem(i)) {
                    card.setShown(false);
                } else {
                    card.setShown(true);
                }
                card.setCardBean(item);
                // Each bound cell's view is added for exposure tracking; holders without a card
                // add nothing.
                RecordGridCard.this.addExposureView(cardViewHolder.card.getView());
            }
            // Fires whenever the last position binds, including binds caused by scrolling, not
            // only the first pass.
            if (i == getItemCount() - 1) {
                RecordGridCard.this.resetExposure();
            }
        }

        void setRecords(List<RecentPlayRecordBean> list) {
            this.records = list;
        }

        public void setNeedsRefresh(boolean z) {
            this.needsRefresh = z;
        }

        public List<RecentPlayRecordBean> getRecords() {
            return this.records;
        }

        @Override
        public int getItemCount() {
            if (this.records == null) {
                return 0;
            }
            // Caps the cells at maxCount: with maxCount 8, 12 records give 8 cells and 5 records
            // give 5.
            return Math.min(this.maxCount, this.records.size());
        }

        @Override
        @NonNull
        public CardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The view type is ignored, so every cell is built from the same registered card type;
            // an unregistered type gives null and an empty holder.
            BaseGridItemCard createCardByName = GridCardFactory.createCardByName(viewGroup.getContext(), this.cardType);
            if (createCardByName != null) {
                createCardByName.setListener(this);
            }
            if (this.recyclerView == null) {
                // RecyclerView passes itself as the parent, so the first holder created captures
                // the grid for posting rebinds.
                this.recyclerView = (RecyclerView) viewGroup;
            }
            return CardViewHolder.create(viewGroup, createCardByName);
        }
    }
}

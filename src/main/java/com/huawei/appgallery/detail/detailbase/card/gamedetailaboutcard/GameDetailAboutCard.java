/*
 * Renders a two-column, non-scrolling grid of about rows for a game detail page, with a heading, a
 * footer and an entry view whose click GameDetailAboutNode wires. bindCard must run first: it
 * looks up the views and installs the layout manager, spacing decoration and adapter. setCardBean
 * then rebuilds aboutItems from the first AppInfo, notifies the adapter and shows the footer only
 * when the bean has a detail id. The adapter and view holders read aboutItems directly, so that
 * list is the state they share with the card.
 */
package com.huawei.appgallery.detail.detailbase.card.gamedetailaboutcard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailActivityHandler;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.DetailDimenRes;
import com.tortetia.litegames.DetailLayoutRes;
import com.tortetia.litegames.DetailStringRes;
import com.tortetia.litegames.FormatUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ResIds3;

import java.util.ArrayList;
import java.util.List;

public class GameDetailAboutCard extends BaseDistCard {

    /**
     * Created lazily by fillAboutItems and cleared for every bean; while null, getItemCount
     * reports zero rows.
     */
    private List<AboutItem> aboutItems;
    private AboutAdapter adapter;
    private View footerView;
    private View aboutEntryView;
    private View dividerView;

    public GameDetailAboutCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        RecyclerView rv = view.findViewById(ResIds3.q);
        nameView = view.findViewById(ResIds3.D1);
        footerView = view.findViewById(ResIds3.B1);
        aboutEntryView = view.findViewById(ResIds3.s2);
        dividerView = view.findViewById(ResIds3.C1);

        if (adapter == null) {
            adapter = new AboutAdapter();
        }
        float divider = context.getResources().getDimension(DetailDimenRes.c);
        // Span count 2 gives two columns; both scroll directions are switched off so the grid does
        // not scroll on its own.
        LockableGridLayoutManager lm = new LockableGridLayoutManager(context, 2);
        lm.setVerticalScrollEnabled(false);
        lm.setHorizontalScrollEnabled(false);
        rv.setLayoutManager(lm);
        // The dimension is cast to int, dropping any fraction: 16.5 px becomes 16, later split as
        // 8 on each side of the column gap.
        rv.addItemDecoration(new SpacingItemDecoration((int) divider));
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        dividerView.setVisibility(View.INVISIBLE);
        ScreenUiHelper.addStartEndPaddingById(view, ResIds3.s2);
        ScreenUiHelper.setDefaultSideMargins(rv);
        setRootView(view);
        return this;
    }

    public View getAboutEntryView() {
        return aboutEntryView;
    }

    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            //根据每行的item数目来设置间距
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // The first row (position / spanCount == 0) gets no top gap and every later row gets
            // the full spacing; with spanCount 2, positions 0 and 1 get top 0 and position 2 gets
            // top = spacing.
            if (parent.getChildAdapterPosition(view) / spanCount == 0) {
                outRect.top = 0;
            } else {
                outRect.top = spacing;
            }
            // First-column items put half the spacing on their inner side and second-column items
            // on theirs, so neighbours add up to one full spacing; when
            // FormatUtils.isFeatureEnabled is true the sides swap. Example: spacing 16, position 3
            // is column 1, so with the flag off left = 8 and right = 0.
            if (parent.getChildAdapterPosition(view) % spanCount == 0) {
                if (FormatUtils.isFeatureEnabled(GameDetailAboutCard.this.context)) {
                    outRect.right = 0;
                    outRect.left = spacing / 2;
                } else {
                    outRect.left = 0;
                    outRect.right = spacing / 2;
                }
            } else {
                if (FormatUtils.isFeatureEnabled(GameDetailAboutCard.this.context)) {
                    outRect.right = spacing / 2;
                    outRect.left = 0;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = 0;
                }
            }
        }
    }

    /**
     * Adds a row only when value is non-empty, so missing fields drop out and later rows move up
     * in the grid; title is not checked.
     */
    private void addAboutItem(String title, String value, boolean clickable) {
        AboutItem item = new AboutItem();
        if (!TextUtils.isEmpty(value)) {
            item.setTitle(title);
            item.setValue(value);
            item.setHighlighted(clickable);
            aboutItems.add(item);
        }
    }

    /**
     * Clears the list before any check, so a null bean or an empty list leaves zero rows instead
     * of the previous bean's rows.
     */
    private void fillAboutItems(GameDetailAboutBean bean) {
        Resources res = context.getResources();
        if (aboutItems == null) {
            aboutItems = new ArrayList<>();
        }
        aboutItems.clear();
        if (bean == null) {
            return;
        }
        if (bean.getList_() == null || bean.getList_().size() <= 0) {
            return;
        }

        // Rows are added in a fixed order (version, size, age, tariff, developer, provider), which
        // becomes the grid order, and only the age row is highlighted.
        GameDetailAboutBean.AppInfo appInfo = bean.getList_().get(0);
        addAboutItem(res.getString(DetailStringRes.N),
                appInfo.getVersion_(), false);
        addAboutItem(res.getString(DetailStringRes.u),
                appInfo.getSizeDesc_(), false);
        addAboutItem(res.getString(DetailStringRes.L),
                context.getString(DetailStringRes.Q, appInfo.getMinAge_()), true);
        addAboutItem(res.getString(DetailStringRes.v),
                appInfo.getTariffDesc_(), false);
        addAboutItem(res.getString(DetailStringRes.R),
                appInfo.getDeveloper_(), false);
        addAboutItem(res.getString(DetailStringRes.D),
                appInfo.getProvider_(), false);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof GameDetailAboutBean) {
            nameView.setText(cardBean.getName_());
            fillAboutItems((GameDetailAboutBean) cardBean);
            adapter.notifyDataSetChanged();
            // The footer is shown only when a detail id exists, matching the node's entry click,
            // which does nothing without one.
            if (TextUtils.isEmpty(cardBean.getDetailId_())) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    class AboutAdapter extends RecyclerView.Adapter<AboutViewHolder> {

        @Override
        public int getItemCount() {
            return aboutItems == null ? 0 : aboutItems.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull AboutViewHolder holder, int position) {
            // clickable is reassigned on every bind because holders are recycled; without it a
            // holder could keep the age row's clickable state at another position.
            holder.clickable = aboutItems.get(position).isHighlighted();
            holder.titleView.setText(aboutItems.get(position).getTitle());
            if (TextUtils.isEmpty(aboutItems.get(position).getValue())) {
                holder.valueView.setVisibility(View.GONE);
            } else {
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText(aboutItems.get(position).getValue());
            }
        }

        @NonNull
        @Override
        public AboutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(
                    DetailLayoutRes.Q, null);
            return new AboutViewHolder(view);
        }
    }

    class AboutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        TextView valueView;

        boolean clickable;

        public AboutViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResIds3.r2);
            valueView = itemView.findViewById(ResIds3.p);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only highlighted rows react: the tap finds the hosting activity from the view's
            // context and passes it to the DetailActivityHandler obtained through
            // InterfaceBusManager.
            if (clickable) {
                InterfaceBusManager.callMethod(DetailActivityHandler.class)
                        .handleActivity(ActivityUtil.findActivity(v.getContext()));
            }
        }
    }

    /**
     * Grid layout manager whose scroll permissions come from two flags; both start false and
     * bindCard sets them false again, so the about grid never scrolls itself.
     */
    private static class LockableGridLayoutManager extends GridLayoutManager {
        private boolean verticalScrollEnabled = false;
        private boolean horizontalScrollEnabled = false;

        private LockableGridLayoutManager(Context context, int spacing) {
            super(context, spacing);
        }

        private void setHorizontalScrollEnabled(boolean enabled) {
            horizontalScrollEnabled = enabled;
        }

        private void setVerticalScrollEnabled(boolean enabled) {
            verticalScrollEnabled = enabled;
        }

        @Override
        public boolean canScrollHorizontally() {
            return horizontalScrollEnabled;
        }

        @Override
        public boolean canScrollVertically() {
            return verticalScrollEnabled;
        }
    }
}

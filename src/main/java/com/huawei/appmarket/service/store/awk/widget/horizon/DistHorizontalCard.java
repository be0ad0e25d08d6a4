/*
 * Turns a BaseHorizontalCardBean into a title bar plus a horizontally scrolling list. resetViews
 * looks up the title bar, title text, more view and recycler view. setCardBean then stores the
 * bean, refills the shared dataProvider with its children and sets the visibility of the list,
 * title bar and more view, then notifies the adapter. showTitleLayout and showMoreButton read the
 * bean stored by bindHorizontalCardBean, so they must run after it; shouldShowMore is the hook
 * subclasses change to alter the rule for the more entry.
 */
package com.huawei.appmarket.service.store.awk.widget.horizon;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.horizontalcard.api.card.HorizontalModuleCard;
import com.huawei.appgallery.horizontalcard.api.view.BounceHorizontalRecyclerView;
import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.R;

import java.util.List;

/**
 * 分发横向卡片：标题栏（标题与“更多”入口）加一行可横滑的子卡片，数据来自 {@link BaseHorizontalCardBean}。
 *
 * @param <T> 子卡片数据类型
 */
public class DistHorizontalCard<T extends BaseCardBean> extends HorizontalModuleCard<T> {
    /**
     * 标题栏，列表为空时隐藏
     */
    protected View titleLayout;

    /**
     * “更多”入口，点击由节点绑定
     */
    protected View moreView;

    /**
     * Null until a BaseHorizontalCardBean is bound. While it is null, showTitleLayout and
     * showMoreButton leave their views alone and shouldShowMore returns false.
     */
    private BaseHorizontalCardBean horizontalCardBean;

    public DistHorizontalCard(Context context) {
        super(context);
    }

    /**
     * preSetData may run before bindCard, so the provider is made here.
     */
    @Override
    protected void initCardData() {
        createDataProvider();
    }

    @Override
    public void resetViews(View view) {
        // Each lookup yields null if the layout lacks that id; setCardBean and the show methods
        // null-check every one of these views.
        this.titleLayout = view.findViewById(R.id.title_layout);
        this.nameView = (TextView) view.findViewById(R.id.title_text);
        this.moreView = view.findViewById(R.id.more_layout);
        // emptyView is the same object as titleLayout, so whatever HorizontalModuleCard does to
        // its empty view acts on the title bar.
        this.emptyView = this.titleLayout;
        this.recyclerView = (BounceHorizontalRecyclerView) view.findViewById(R.id.horizontal_recycler_view);
    }

    /**
     * A {@link BaseHorizontalCardBean} fills the row itself: its children go to the data provider,
     * then the title and the more entry follow the bean.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        // Super runs first for every bean; the rest applies only to a BaseHorizontalCardBean, and
        // any other bean returns here untouched.
        super.setCardBean(cardBean);
        if (!(cardBean instanceof BaseHorizontalCardBean)) {
            return;
        }
        BaseHorizontalCardBean bean = (BaseHorizontalCardBean) cardBean;
        // Stored before anything reads horizontalCardBean, because showTitleLayout and
        // showMoreButton depend on it.
        bindHorizontalCardBean(bean);
        List<T> list = bean.getList();
        // Cleared on every call so a recycled card never keeps the children of a previously bound
        // bean.
        dataProvider.getCards().clear();
        // There is a next page only when the bean reports more and the list has items; isHasMore
        // true with an empty list still gives false.
        dataProvider.setHasNextPage(bean.isHasMore() && !CollectionUtils.isEmpty(list));
        if (!CollectionUtils.isEmpty(list)) {
            // Each child takes the parent's layout id; for example, a parent with layout id 12
            // makes all its children carry 12.
            for (T item : list) {
                item.setLayoutID(bean.getLayoutID());
            }
            dataProvider.getCards().addAll(list);
        }
        if (recyclerView != null) {
            // A null or empty list hides the row with GONE instead of showing an empty strip.
            recyclerView.setVisibility(CollectionUtils.isEmpty(list) ? View.GONE : View.VISIBLE);
        }
        if (nameView != null) {
            nameView.setText(bean.getName_());
        }
        showTitleLayout();
        showMoreButton();
        // Refreshes the adapter after the provider has been refilled; skipped when no adapter
        // exists yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 标题栏：有卡片名且列表非空时显示
     */
    protected void showTitleLayout() {
        if (titleLayout == null || horizontalCardBean == null) {
            return;
        }
        // Needs both a non-empty name and a non-empty list, so a named card with no children hides
        // its title bar.
        boolean show = !TextUtils.isEmpty(horizontalCardBean.getName_())
                && !CollectionUtils.isEmpty(horizontalCardBean.getList());
        titleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * “更多”入口：卡片有详情 id 且 {@link #shouldShowMore} 成立时显示
     */
    protected void showMoreButton() {
        if (moreView == null || horizontalCardBean == null) {
            return;
        }
        // Requires a non-empty detail id and a true shouldShowMore; if either fails, the entry is
        // hidden.
        boolean show = !TextUtils.isEmpty(horizontalCardBean.getDetailId_())
                && shouldShowMore(context, horizontalCardBean.getList());
        moreView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 子卡片多于一屏可展示的个数时才有“更多”
     */
    protected boolean shouldShowMore(Context context, List<BaseCardBean> list) {
        // The threshold is inclusive: with getMaxFilterNum 4, a list of 4 shows the entry and a
        // list of 3 does not. A null or empty list always gives false.
        return !CollectionUtils.isEmpty(list) && horizontalCardBean != null
                && list.size() >= horizontalCardBean.getMaxFilterNum();
    }

    public BaseHorizontalCardBean getHorizontalCardBean() {
        return horizontalCardBean;
    }

    /**
     * An override must still set the field, for instance by calling super, or the title and more
     * checks see null and do nothing.
     */
    protected void bindHorizontalCardBean(BaseHorizontalCardBean bean) {
        this.horizontalCardBean = bean;
    }

    /**
     * Null before resetViews runs or when the layout has no title_layout.
     */
    public View getTitleLayout() {
        return titleLayout;
    }

    public View getMoreView() {
        return moreView;
    }
}

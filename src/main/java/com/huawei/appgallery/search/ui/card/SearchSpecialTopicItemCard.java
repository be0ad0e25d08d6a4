/*
 * Renders one entry of a special-topic search result as a subtitle row plus up to three app rows,
 * each backed by a sub card whose view comes from a ViewStub. bindCard must run first: it looks up
 * the views and creates the three sub cards. setCardBean then fills the subtitle, and binds as
 * many sub cards as the bean's list has entries, capped at three. It hides the rest and records
 * the bound ones in itemCardList, which bindData later walks to pass the data source on. Rows
 * carrying a detail id are handed to the parent topic card for exposure tracking.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.ui.cardbean.SearchSpecialTopicItemBean;
import com.huawei.appgallery.search.ui.cardbean.SearchSpecialTopicItemCardBean;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ListUtils;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchSpecialTopicItemCard extends BaseCompositeItemCard {
    private SearchSpecialTopicItemSubCard itemCard1;
    private SearchSpecialTopicItemSubCard itemCard2;
    private SearchSpecialTopicItemSubCard itemCard3;
    /**
     * Sub cards bound by the latest setCardBean call with a non-empty list; it is cleared and
     * refilled on each such call.
     */
    private List<SearchSpecialTopicItemSubCard> itemCardList = new ArrayList();
    private View itemDivider;
    private ViewStub listItem1;
    private ViewStub listItem2;
    private ViewStub listItem3;
    private LinearLayout subTitleLayout;
    private HwTextView tvContent;
    private HwTextView tvTitle;
    /**
     * Rows to show, the list size capped at three; for example a list of 5 entries gives 3.
     */
    private int viewCount = 0;
    /**
     * Parent card that collects row views for exposure tracking.
     */
    private SearchSpecialTopicCard specialTopicCard;

    public SearchSpecialTopicItemCard(Context context, SearchSpecialTopicCard searchSpecialTopicCard) {
        super(context);
        this.specialTopicCard = searchSpecialTopicCard;
    }

    /**
     * Prepares one row. hideLine is true only for the last visible row, and pageLast can be true
     * only for that row. The entry bean also takes this card's layout id and name, then the sub
     * card is bound, shown and appended to itemCardList.
     */
    private void initItemCard(SearchSpecialTopicItemSubCard searchSpecialTopicItemSubCard, ViewStub viewStub, NormalCardBean normalCardBean, boolean hideLine, boolean pageLast) {
        View parentView = searchSpecialTopicItemSubCard.getItemView();
        // The stub is inflated and bound only the first time the sub card is used
        if (searchSpecialTopicItemSubCard.getItemView() == null) {
            // A ViewStub can be inflated only once, so the null check above makes later
            // setCardBean calls reuse the view inflated here.
            parentView = viewStub.inflate();
            searchSpecialTopicItemSubCard.bindCard(parentView);
            searchSpecialTopicItemSubCard.setItemView(parentView);
        }
        searchSpecialTopicItemSubCard.setupItemLayout();
        searchSpecialTopicItemSubCard.setDividerHeight();
        searchSpecialTopicItemSubCard.updateIconMargins();
        normalCardBean.setHideLine(hideLine);
        normalCardBean.setPageLast(pageLast);
        // Without a bean on this card, the entry keeps its own layout id and name.
        CardBean cardBean = this.cardBean;
        if (cardBean != null) {
            normalCardBean.setLayoutID(cardBean.getLayoutID());
            normalCardBean.setLayoutName(this.cardBean.getLayoutName());
        }
        searchSpecialTopicItemSubCard.setCardBean(normalCardBean);
        parentView.setVisibility(View.VISIBLE);
        addChildCard(searchSpecialTopicItemSubCard);
        // Rows without a detail id are still shown but are not registered with the parent for
        // exposure.
        if (!TextUtils.isEmpty(normalCardBean.getDetailId_())) {
            parentView.setTag(R.id.exposure_detail_id, normalCardBean.getDetailId_());
            this.specialTopicCard.addExposureView(parentView);
        }
    }

    private void resetFirstSubtitleMargin() {
        // Only the first child in the composite gets its subtitle top margin set to the medium
        // element margin.
        if (isFirstChild()) {
            ((LinearLayout.LayoutParams) this.subTitleLayout.getLayoutParams()).topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.appgallery_card_elements_margin_m);
        }
    }

    private void setCardViewDisable(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The row is shown only when both strings are non-empty; a title with an empty content hides
     * the whole subtitle row.
     */
    private void setSubViewData(View view, String title, String content) {
        if (view == null) {
            return;
        }
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(content)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        this.tvTitle.setText(title);
        this.tvContent.setText(content);
    }

    public void addChildCard(SearchSpecialTopicItemSubCard searchSpecialTopicItemSubCard) {
        this.itemCardList.add(searchSpecialTopicItemSubCard);
    }

    /**
     * Creates fresh sub cards whose item views are still null, so their stubs are inflated the
     * first time setCardBean uses them.
     */
    public BaseCard bindCard(View view) {
        this.subTitleLayout = (LinearLayout) view.findViewById(R.id.sub_title_layout);
        this.tvTitle = (HwTextView) this.subTitleLayout.findViewById(R.id.sub_title);
        this.tvContent = (HwTextView) this.subTitleLayout.findViewById(R.id.sub_content);
        this.listItem1 = (ViewStub) view.findViewById(R.id.item_app_first);
        this.listItem2 = (ViewStub) view.findViewById(R.id.item_app_second);
        this.listItem3 = (ViewStub) view.findViewById(R.id.item_app_third);
        this.itemCard1 = new SearchSpecialTopicItemSubCard(view.getContext());
        this.itemCard2 = new SearchSpecialTopicItemSubCard(view.getContext());
        this.itemCard3 = new SearchSpecialTopicItemSubCard(view.getContext());
        this.itemDivider = view.findViewById(R.id.divide_line);
        setRootView(view);
        return this;
    }

    public List<SearchSpecialTopicItemSubCard> getItemCardList() {
        return this.itemCardList;
    }

    protected boolean hasItemSubCard() {
        return true;
    }

    /**
     * Beans of other types only reach the superclass; the subtitle, rows and divider are left as
     * they were.
     */
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof SearchSpecialTopicItemCardBean) {
            SearchSpecialTopicItemCardBean searchSpecialTopicItemCardBean = (SearchSpecialTopicItemCardBean) cardBean;
            setSubViewData(this.subTitleLayout, searchSpecialTopicItemCardBean.getSubTitle_(), searchSpecialTopicItemCardBean.getContent_());
            List<SearchSpecialTopicItemBean> list_ = searchSpecialTopicItemCardBean.getList_();
            // An empty or null list hides the subtitle too, even if setSubViewData just showed it,
            // and leaves itemCardList as the previous binding left it.
            if (ListUtils.isEmpty(list_)) {
                setCardViewDisable(this.subTitleLayout);
                setCardViewDisable(this.itemCard1.getItemView());
                setCardViewDisable(this.itemCard2.getItemView());
                setCardViewDisable(this.itemCard3.getItemView());
            } else {
                this.itemCardList.clear();
                this.viewCount = list_.size() > 3 ? 3 : list_.size();
                // The branches test viewCount for one row but the raw size for two and three or
                // more; with viewCount capped at three they pick the same case.
                if (this.viewCount == 1) {
                    initItemCard(this.itemCard1, this.listItem1, list_.get(0), true, isLastItem() && searchSpecialTopicItemCardBean.isPageLast());
                    // A sub card whose stub was never inflated has a null view, which
                    // setCardViewDisable skips.
                    setCardViewDisable(this.itemCard2.getItemView());
                    setCardViewDisable(this.itemCard3.getItemView());
                } else if (list_.size() == 2) {
                    initItemCard(this.itemCard1, this.listItem1, list_.get(0), false, false);
                    // The page-last flag reaches the final row only when this card is the
                    // composite's last item and the bean is marked page-last.
                    boolean pageLast = isLastItem() && searchSpecialTopicItemCardBean.isPageLast();
                    initItemCard(this.itemCard2, this.listItem2, list_.get(1), true, pageLast);
                    setCardViewDisable(this.itemCard3.getItemView());
                } else if (list_.size() >= 3) {
                    initItemCard(this.itemCard1, this.listItem1, list_.get(0), false, false);
                    initItemCard(this.itemCard2, this.listItem2, list_.get(1), false, false);
                    initItemCard(this.itemCard3, this.listItem3, list_.get(2), true, isLastItem() && searchSpecialTopicItemCardBean.isPageLast());
                }
            }
            resetFirstSubtitleMargin();
            // The divider is hidden under the composite's last item so no line follows the final
            // entry.
            if (isLastItem()) {
                this.itemDivider.setVisibility(View.GONE);
            } else {
                this.itemDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null data source is passed to the superclass only; otherwise each bound sub card in
     * itemCardList receives it in row order.
     */
    public void bindData(CardDataSource cardEventListener) {
        super.bindData(cardEventListener);
        if (cardEventListener != null) {
            for (int i = 0; i < getItemCardList().size(); i++) {
                if (getItemCardList().get(i) instanceof SearchSpecialTopicItemSubCard) {
                    getItemCardList().get(i).bindData(cardEventListener);
                } else {
                    return;
                }
            }
        }
    }
}

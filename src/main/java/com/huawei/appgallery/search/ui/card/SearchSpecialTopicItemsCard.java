/*
 * Renders a titled group of at most three special-topic rows inside a SearchSpecialTopicCard.
 * bindCard finds the title views and three ViewStubs and creates one SearchSpecialTopicItemSubCard
 * per stub. setCardBean binds the title, inflates stubs on demand, binds the first up to three
 * list entries and hides unused rows. Each bound row goes into itemCards and, when it has a detail
 * id, to the parent for exposure. bindData then hands the data source to the rows of the latest
 * binding.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.cardbean.SearchSpecialTopicItemBean;
import com.huawei.appgallery.search.ui.cardbean.SearchSpecialTopicItemCardBean;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.SearchDimens;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class SearchSpecialTopicItemsCard extends BaseCompositeItemCard {

    /**
     * Sub-cards bound for the latest non-empty list, in display order; setCardBean clears it and
     * bindItem appends.
     */
    private List<SearchSpecialTopicItemSubCard> itemCards = new ArrayList();

    /**
     * Rows bound, capped at three; set only when the list is non-empty.
     */
    private int itemCount = 0;

    private LinearLayout titleLayout;

    /**
     * Title top margin as inflated, read in bindCard before anything changes it, so
     * updateTitleMargin can restore it.
     */
    private int defaultTitleTopMargin;

    private HwTextView titleView;

    private HwTextView subTitleView;

    private SearchSpecialTopicItemSubCard firstCard;

    private SearchSpecialTopicItemSubCard secondCard;

    private SearchSpecialTopicItemSubCard thirdCard;

    private ViewStub firstStub;

    private ViewStub secondStub;

    private ViewStub thirdStub;

    private View bottomLine;

    /**
     * Receives rows that carry a detail id through addExposureView.
     */
    private SearchSpecialTopicCard parentCard;

    public SearchSpecialTopicItemsCard(Context context, SearchSpecialTopicCard specialTopicCard) {
        super(context);
        this.parentCard = specialTopicCard;
    }

    /**
     * A ViewStub inflates only once, so inflation and bindCard happen only while the sub-card has
     * no item view; later calls reuse it and redo layout and data only. isLastItem becomes the
     * bean's hide-line flag and shouldShowBottomLine its page-last flag, and the row takes this
     * card's layout ID and name when a bean is set.
     */
    private void bindItem(SearchSpecialTopicItemSubCard itemCard, ViewStub itemStub,
        NormalCardBean cardData, boolean isLastItem, boolean shouldShowBottomLine) {
        View itemView = itemCard.getItemView();
        if (itemCard.getItemView() == null) {
            itemView = itemStub.inflate();
            itemCard.bindCard(itemView);
            itemCard.setItemView(itemView);
        }

        itemCard.setupItemLayout();
        itemCard.setDividerHeight();
        itemCard.updateIconMargins();
        cardData.setHideLine(isLastItem);
        cardData.setPageLast(shouldShowBottomLine);
        if (this.cardBean != null) {
            cardData.setLayoutID(this.cardBean.getLayoutID());
            cardData.setLayoutName(this.cardBean.getLayoutName());
        }

        // Runs after the flags are set, because the sub-card reads them to choose line and divider
        // visibility.
        itemCard.setCardBean(cardData);
        itemView.setVisibility(View.VISIBLE);
        this.addItemCard(itemCard);
        // Rows without a detail id are shown but neither tagged nor registered for exposure.
        if (!TextUtils.isEmpty(cardData.getDetailId_())) {
            itemView.setTag(SearchIds.detailIdTag, cardData.getDetailId_());
            this.parentCard.addExposureView(itemView);
        }
    }

    @Override
    protected boolean isClickTagDisabled() {
        return true;
    }

    /**
     * The params are changed in place; the else branch restores the inflated value so a margin
     * from an earlier binding does not carry over.
     */
    private void updateTitleMargin() {
        if (this.isFirstChild()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.titleLayout.getLayoutParams();
            layoutParams.topMargin = this.context.getResources().getDimensionPixelSize(SearchDimens.titleTopMargin);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.titleLayout.getLayoutParams();
            layoutParams.topMargin = this.defaultTitleTopMargin;
        }

    }

    /**
     * A row whose stub was never inflated has a null item view, which is skipped.
     */
    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the container only when both strings are non-empty; otherwise it is hidden and the
     * text views keep their old text.
     */
    private void bindTitle(View container, String title, String subTitle) {
        if (container == null) {
            return;
        }
        if (!StringUtils2.isEmpty(title) && !StringUtils2.isEmpty(subTitle)) {
            container.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
            this.subTitleView.setText(subTitle);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof SearchSpecialTopicItemCardBean) {
            SearchSpecialTopicItemCardBean item = (SearchSpecialTopicItemCardBean)cardBean;
            this.bindTitle(this.titleLayout, item.getSubTitle_(), item.getContent_());
            List<SearchSpecialTopicItemBean> list = item.getList_();
            if (!ListUtils.isEmpty(list)) {
                this.itemCards.clear();
                int itemCount;
                // Only the first three entries are used; five entries give itemCount 3, and
                // entries 3 and 4 are not shown.
                if (list.size() > 3) {
                    itemCount = 3;
                } else {
                    itemCount = list.size();
                }

                this.itemCount = (itemCount);
                // The final bound row gets hide-line true and page-last isLastItem() &&
                // item.isPageLast(); earlier rows get false for both. With two entries, the first
                // row gets false/false and the second true plus that combined flag. Unused rows
                // are hidden, not removed.
                if (itemCount == 1) {
                    this.bindItem(
                        this.firstCard, this.firstStub, list.get(0),
                        true, this.isLastItem() && item.isPageLast());
                    this.hideView(this.secondCard.getItemView());
                    this.hideView(this.thirdCard.getItemView());
                } else if (list.size() == 2) {
                    this.bindItem(
                        this.firstCard, this.firstStub, list.get(0), false, false);
                    this.bindItem(
                        this.secondCard,
                        this.secondStub,
                        list.get(1),
                        true,
                        this.isLastItem() && item.isPageLast());
                    this.hideView(this.thirdCard.getItemView());
                } else if (list.size() >= 3) {
                    this.bindItem(
                        this.firstCard, this.firstStub, list.get(0), false, false);
                    this.bindItem(
                        this.secondCard, this.secondStub, list.get(1), false, false);
                    this.bindItem(
                        this.thirdCard,
                        this.thirdStub,
                        list.get(2),
                        true,
                        this.isLastItem() && item.isPageLast());
                }
            } else {
                // With an empty list the title and all three rows are hidden.
                this.hideView(this.titleLayout);
                this.hideView(this.firstCard.getItemView());
                this.hideView(this.secondCard.getItemView());
                this.hideView(this.thirdCard.getItemView());
            }

            // Runs for empty and non-empty lists alike; the bottom line is hidden only when this
            // card is the last item.
            this.updateTitleMargin();
            if (this.isLastItem()) {
                this.bottomLine.setVisibility(View.GONE);
            } else {
                this.bottomLine.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * After super, a null listener stops here; otherwise every row bound in the latest setCardBean
     * gets the same listener.
     */
    @Override
    public void bindData(CardDataSource listener) {
        super.bindData(listener);
        if (listener == null) {
            return;
        }
        for (int i = 0; i < getItemCards().size(); i++) {
            SearchSpecialTopicItemSubCard itemCard = getItemCards()
                    .get(i);
            if (!(itemCard instanceof SearchSpecialTopicItemSubCard)) {
                return;
            }
            itemCard.bindData(listener);
        }

    }

    /**
     * Sub-cards are created here, but their stubs stay uninflated until setCardBean binds data to
     * them.
     */
    @Override
    public BaseCard bindCard(View view) {
        this.titleLayout = (LinearLayout)view.findViewById(SearchIds.titleContainer);
        this.defaultTitleTopMargin = ((ViewGroup.MarginLayoutParams)this.titleLayout.getLayoutParams()).topMargin;
        this.titleView = (HwTextView)this.titleLayout.findViewById(SearchIds.subTitle);
        this.subTitleView = (HwTextView)this.titleLayout.findViewById(SearchIds.content);
        this.firstStub = (ViewStub)view.findViewById(SearchIds.firstItemStub);
        this.secondStub = (ViewStub)view.findViewById(SearchIds.secondItemStub);
        this.thirdStub = (ViewStub)view.findViewById(SearchIds.thirdItemStub);
        this.firstCard = new SearchSpecialTopicItemSubCard(view.getContext());
        this.secondCard = new SearchSpecialTopicItemSubCard(view.getContext());
        this.thirdCard = new SearchSpecialTopicItemSubCard(view.getContext());
        this.bottomLine = view.findViewById(SearchIds.bottomLine);
        this.setRootView(view);
        return this;
    }

    public void addItemCard(SearchSpecialTopicItemSubCard baseCard) {
        this.itemCards.add(baseCard);
    }

    public List<SearchSpecialTopicItemSubCard> getItemCards() {
        return this.itemCards;
    }
}

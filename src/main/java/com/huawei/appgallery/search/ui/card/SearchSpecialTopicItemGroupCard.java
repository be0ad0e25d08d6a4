/*
 * Renders one group of a special-topic search result: a header with a title and a subtitle, up to
 * three sub-cards, and a divider. findChildCard must run before setCardBean, because it finds the
 * header views and stubs and creates the three sub-card objects, whose item views stay null until
 * first bound. setCardBean binds the header, fills sub-cards in order from the bean's list, flags
 * the last one shown, and hides the rest. Each bound sub-card is added to itemCards and, when its
 * bean has a detail id, its view is registered with the parent card for exposure.
 * setCardDataSource then passes the data source on to the sub-cards in itemCards.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.cardbean.SearchNormalCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchSpecialTopicItemCardBean;
import com.huawei.gamebox.BaseCard;
import com.huawei.gamebox.ListUtils;
import com.huawei.gamebox.R;
import com.huawei.gamebox.StringUtils;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchSpecialTopicItemGroupCard extends BaseCompositeItemCard {
    private View dividerView;
    private SearchSpecialTopicItemSubCard firstItemCard;
    private SearchSpecialTopicItemSubCard secondItemCard;
    private SearchSpecialTopicItemSubCard thirdItemCard;
    /**
     * Holds the sub-cards bound by setCardBean; it is cleared only when a non-empty list arrives,
     * so an empty list leaves earlier entries in place.
     */
    private List<SearchSpecialTopicItemSubCard> itemCards = new ArrayList<>();
    private HwTextView subtitleView;
    private LinearLayout container;
    private HwTextView titleView;
    private ViewStub secondStub;
    private ViewStub thirdStub;
    private ViewStub firstStub;
    private int visibleCount = 0;
    private SearchSpecialTopicCard parentCard;

    @Override
    protected boolean isHeaderHidden() {
        return true;
    }

    public SearchSpecialTopicItemGroupCard(Context context, SearchSpecialTopicCard card) {
        super(context);
        this.parentCard = card;
    }

    private void adjustTopMargin() {
        if (isFirst()) {
            LinearLayout.LayoutParams container2Layout =
                    (LinearLayout.LayoutParams) container.getLayoutParams();
            container2Layout.topMargin =
                    context.getResources().getDimensionPixelSize(R.dimen.module_a_dimen_text_one_and_half);
        }
    }

    public List<SearchSpecialTopicItemSubCard> getItemCards() {
        return itemCards;
    }

    /**
     * The header is shown only when both strings are non-blank; if either is blank, the whole
     * container is hidden.
     */
    private void bindTitleAndSubtitle(View container, String title, String subtitle) {
        if (container == null) {
            return;
        }
        if (StringUtils.isBlank(title) || StringUtils.isBlank(subtitle)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            titleView.setText(title);
            subtitleView.setText(subtitle);
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof SearchSpecialTopicItemCardBean) {
            SearchSpecialTopicItemCardBean card = (SearchSpecialTopicItemCardBean) cardBean;
            // The bean's sub-title fills the title view and its content fills the subtitle view.
            bindTitleAndSubtitle(container, card.getSubTitle(), card.getContent());
            List<SearchNormalCardBean> list = card.getList();
            if (!ListUtils.isEmpty(list)) {
                itemCards.clear();

                // Capped at three, so a list of 5 gives 3 and only list.get(0) to list.get(2) are
                // bound.
                visibleCount = (list.size() > 3) ? 3 : list.size();
                // The last sub-card shown gets left=true, which hides its line, and right=true
                // only when this group is last and the bean is the page's last. For example, with
                // two items the first gets (false, false) and the second gets (true, isLast() &&
                // isPageLast()).
                if (visibleCount == 1) {
                    bindSubCard(firstItemCard, firstStub, list.get(0), true, isLast() && card.isPageLast());
                    // A sub-card that was never inflated has a null item view, and hideView
                    // ignores null.
                    hideView(secondItemCard.getItemView());
                    hideView(thirdItemCard.getItemView());
                } else if (list.size() == 2) {
                    bindSubCard(firstItemCard, firstStub, list.get(0), false, false);
                    bindSubCard(secondItemCard, secondStub, list.get(1), true, isLast() && card.isPageLast());
                    hideView(thirdItemCard.getItemView());

                } else if (list.size() >= 3) {
                    bindSubCard(firstItemCard, firstStub, list.get(0), false, false);
                    bindSubCard(secondItemCard, secondStub, list.get(1), false, false);
                    bindSubCard(thirdItemCard, thirdStub, list.get(2), true,
                            isLast() && card.isPageLast());
                }
            } else {
                // With no items, the header and all three sub-cards are hidden.
                hideView(container);
                hideView(firstItemCard.getItemView());
                hideView(secondItemCard.getItemView());
                hideView(thirdItemCard.getItemView());
            }

            adjustTopMargin();
            // Only the last group in the list hides its divider.
            if (isLast()) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setCardDataSource(CardDataSource listener) {
        super.setCardDataSource(listener);
        if (listener == null) {
            return;
        }
        // The loop stops at the first entry that fails the instanceof check, including a null
        // entry, and leaves later sub-cards without the data source.
        for (int i = 0; i < getItemCards().size(); i++) {
            if (!(getItemCards().get(i) instanceof SearchSpecialTopicItemSubCard)) {
                return;
            }
            ((SearchSpecialTopicItemSubCard) getItemCards().get(i)).setCardDataSource(listener);
        }
    }

    @Override
    public BaseCard findChildCard(View rootView) {

        // The title and subtitle are looked up inside the header container, so that container must
        // exist in rootView.
        container = (LinearLayout) rootView.findViewById(R.id.circle_theme_header);
        titleView = (HwTextView) container.findViewById(R.id.special_topic_title);
        subtitleView = (HwTextView) container.findViewById(R.id.special_topic_subtitle);
        firstStub = (ViewStub) rootView.findViewById(R.id.first_layout_stub);
        secondStub = (ViewStub) rootView.findViewById(R.id.second_layout_stub);
        thirdStub = (ViewStub) rootView.findViewById(R.id.third_layout_stub);
        // The new sub-cards have no item view yet; bindSubCard inflates their stubs when they are
        // first needed.
        firstItemCard = new SearchSpecialTopicItemSubCard(rootView.getContext());
        secondItemCard = new SearchSpecialTopicItemSubCard(rootView.getContext());
        thirdItemCard = new SearchSpecialTopicItemSubCard(rootView.getContext());
        dividerView = rootView.findViewById(R.id.divider_horizontal_top);

        setCardView(rootView);
        return this;
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void addItemCard(SearchSpecialTopicItemSubCard itemCard) {
        itemCards.add(itemCard);
    }

    // Inflates the sub card on first use, then binds its bean
    private void bindSubCard(SearchSpecialTopicItemSubCard itemCard, ViewStub viewStub,
                             NormalCardBean subCardBean1, boolean left, boolean right) {
        // A ViewStub can be inflated only once, so later binds reuse the view stored on the
        // sub-card.
        View view = itemCard.getItemView();
        if (itemCard.getItemView() == null) {
            view = viewStub.inflate();
            itemCard.findChildCard(view);
            itemCard.setItemView(view);
        }
        itemCard.applyCardStyle();
        itemCard.adjustBottomHeight();
        itemCard.adjustIconMargins();

        // left drives the hide-line flag and right the page-last flag, both set on the sub-card
        // bean before it is bound.
        subCardBean1.setHideLine(left);
        subCardBean1.setPageLast(right);
        // Copies this group's layout id and name onto the sub-card bean so the sub-card reports
        // the same layout.
        if (cardBean != null) {
            subCardBean1.setLayoutId(cardBean.getLayoutId());
            subCardBean1.setLayoutName(cardBean.getLayoutName());
        }

        itemCard.setCardBean(subCardBean1);
        view.setVisibility(View.VISIBLE);
        // Records the bound sub-card so setCardDataSource can reach it.
        addItemCard(itemCard);

        //add:tag
        if (!TextUtils.isEmpty(subCardBean1.getDetailId())) {
            // Only views whose bean has a non-empty detail id are tagged and added to the parent
            // card's exposure views.
            view.setTag(R.id.exposure_detail_id, subCardBean1.getDetailId());
            parentCard.addExposureView(view);
        }
    }
}

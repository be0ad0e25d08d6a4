/*
 * Renders a card with a title, a "more" view and up to getMaxItemCount() child item cards built
 * from the bean's child list. setCardBean first sets the title and the more view's visibility. It
 * then reconciles itemCards with the new children: it removes surplus cards from the end, rebinds
 * existing ones, and creates, adds and binds missing ones. bindCard must run before setCardBean,
 * because it finds the title, the more view and the child container. Without the container,
 * setCardBean stops after the title step. Subclasses change the item card, the item view, the
 * limit and the visibility rule by overriding the factory and limit methods.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.cardbean.BaseCompositeCardBean;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.SearchStrings;
import com.tortetia.litegames.SearchViewIds;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseCompositeCard extends BaseCard {

    /**
     * Set by bindData and handed to each item card created afterwards; reused item cards are not
     * rebound with it.
     */
    protected CardDataSource cardCallback;
    /**
     * Item cards in child order; setCardBean shrinks or grows this list to match the clamped child
     * count.
     */
    List<BaseCompositeItemCard> itemCards = new ArrayList<>();

    private View cardView;
    private LinearLayout childContainer;

    public BaseCompositeCard(Context context) {
        super(context);
    }

    /**
     * The description reads as the title, a space, then the localized "more" text. With no more
     * view or an empty name, the previous description is left as it was.
     */
    private void updateContentDescription(@NonNull CardBean cardBean) {
        if (getCardView() == null || TextUtils.isEmpty(cardBean.getName_())) {
            return;
        }

        String title = cardBean.getName_();
        String content_description = context.getResources().getString(SearchStrings.moreDescription);
        getCardView().setContentDescription(title + " " + content_description);
    }

    /**
     * Visibility is decided on the unclamped child count. With a non-blank detailId, five children
     * and a limit of 3, the more view is shown; with two children it is GONE.
     */
    private void updateTitleAndVisibility(@NonNull CardBean cardBean, int childSize) {
        TextView nameView = this.nameView;
        if (nameView != null) {
            nameView.setText(cardBean.getName_());
        }

        String detailId = cardBean.getDetailId_();
        View view = getCardView();
        if (view != null) {
            if (isCardVisible(detailId, childSize)) {
                view.setVisibility(View.VISIBLE);
                updateContentDescription(cardBean);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setCardBean(CardBean bean) {
        super.setCardBean(bean);

        // Beans that are not composite get only the superclass handling.
        if (bean instanceof BaseCompositeCardBean) {
            BaseCompositeCardBean compositeCardBean = (BaseCompositeCardBean) bean;
            List childList = compositeCardBean.getChildList();
            // A null child list counts as zero: the card is hidden and all old item cards are
            // removed, and the build loop never reads the list.
            int childSize = childList == null ? 0 : childList.size();
            updateTitleAndVisibility(compositeCardBean, childSize);

            int maxItemCount = getMaxItemCount();
            // The count is clamped, so five children with a limit of 3 produce three item cards.
            childSize = Math.min(childSize, maxItemCount);
            int oldChildSize = itemCards.size();
            ViewGroup container = getChildContainer();
            // Without a container, the method returns before any exposure calls, and itemCards is
            // left as it was.
            if (container == null) {
                return;
            }
            // resumeExposure and refreshExposure bracket the item updates, and each item view is
            // registered for exposure between them.
            resumeExposure();
            if (oldChildSize > childSize) {
                // Removal runs from the end backwards, so going from 5 to 3 removes index 4 and
                // then index 3. Each child's view is detached from the container before the card
                // is dropped.
                for (int i = oldChildSize - 1; i >= childSize; i--) {
                    BaseCompositeItemCard child = itemCards.get(i);
                    if (child != null) {
                        View childView = child.createView();
                        if (childView != null) {
                            container.removeView(childView);
                        }
                        itemCards.remove(child);
                    }
                }
            }

            for (int i = 0; i < childSize; i++) {
                // Children must be BaseCardBean or the cast throws. A null child is skipped, so no
                // card is created or updated at that index.
                BaseCardBean childCardBean = (BaseCardBean) childList.get(i);
                if (childCardBean == null) {
                    continue;
                }
                // Each child inherits the parent's layout id, page-last flag and layout name
                // before it is bound.
                childCardBean.setLayoutID(compositeCardBean.getLayoutID());
                childCardBean.setPageLast(compositeCardBean.isPageLast());
                childCardBean.setLayoutName(compositeCardBean.getLayoutName());
                BaseCompositeItemCard card;
                View view;
                if (i < oldChildSize) {
                    // For a reused card, the sibling count and position are set before the bean,
                    // so isLastItem already sees the new count when the bean is applied.
                    card = itemCards.get(i);
                    card.setSiblingCount(childSize);
                    card.setPosition(i);
                    card.setCardBean(childCardBean);
                    view = card.createView();
                } else {
                    // For a new card, the view is added to the container and bound before the bean
                    // and callback are applied, and the card is appended last, which keeps
                    // itemCards in child order.
                    card = createItemCard();
                    card.setSiblingCount(childSize);
                    card.setPosition(i);
                    view = createItemView();
                    container.addView(view);
                    card.bindCard(view);
                    card.setCardBean(childCardBean);
                    card.bindData(cardCallback);
                    addItemCard(card);
                }

                // Unless the card opts out, its view is tagged with the child's detailId and
                // registered for exposure.
                if (!card.isClickTagDisabled() && view != null) {
                    view.setTag(SearchViewIds.itemDetailIdTag, childCardBean.getDetailId_());
                    addExposureView(view);
                }
            }
            refreshExposure();
        }
    }

    public void addItemCard(BaseCompositeItemCard card) {
        itemCards.add(card);
    }

    @Override
    public void bindData(CardDataSource callback) {
        // Item cards created by earlier setCardBean calls were bound with the previous value.
        cardCallback = callback;
        View view = getCardView();
        if (view != null) {
            // A throttled click on the more view reports action code 9 with this card to the
            // callback passed in here.
            view.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (callback != null) {
                        callback.onLoadResult(9, BaseCompositeCard.this);
                    }
                }
            });
        }
    }

    /**
     * The default is a plain item card; subclasses supply real ones.
     */
    public BaseCompositeItemCard createItemCard() {
        return new BaseCompositeItemCard(context);
    }

    /**
     * The default is an empty View with no layout, which subclasses replace.
     */
    public View createItemView() {
        return new View(context);
    }

    public List<BaseCompositeItemCard> getItemCards() {
        return itemCards;
    }

    public ViewGroup getChildContainer() {
        return childContainer;
    }

    /**
     * This limit is both the clamp on item cards and the minimum child count for showing the more
     * view.
     */
    public int getMaxItemCount() {
        return 3;
    }

    @Override
    public BaseCard bindCard(View view) {
        // The title, more layout and item container are looked up by id. A missing id gives null,
        // which setCardBean tolerates.
        setNameView((TextView) view.findViewById(SearchViewIds.cardTitle));
        cardView = view.findViewById(SearchViewIds.moreLayout);
        childContainer = view.findViewById(SearchViewIds.itemContainer);
        setRootView(view);
        return this;
    }

    @Override
    public boolean isExposureEnabled() {
        return true;
    }

    public View getCardView() {
        return cardView;
    }

    /**
     * For example, a detailId of "x" with three children is visible, while a blank detailId is
     * hidden whatever the count.
     */
    protected boolean isCardVisible(String detailId, int childSize) {
        return !StringUtils.isBlank(detailId)
                && childSize >= getMaxItemCount();
    }
}

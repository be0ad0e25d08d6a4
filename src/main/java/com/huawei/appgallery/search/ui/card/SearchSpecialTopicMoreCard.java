/*
 * Builds a special-topic card whose rows are SearchSpecialTopicMoreItemCard instances on an
 * inflated layout with start and end padding. It shows a title container only when both its
 * strings are present and turns a tap on the whole card into a load callback. bindCard must run
 * before setCardBean, since the title text views are used without null checks.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.cardbean.SearchSpecialTopicItemCardBean;
import com.tortetia.litegames.SafeClickListener;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.SearchLayouts;
import com.tortetia.litegames.StringUtils2;

public class SearchSpecialTopicMoreCard extends BaseCompositeCard {

    private LinearLayout container;

    private HwTextView subTitleView;

    private HwTextView contentView;

    public SearchSpecialTopicMoreCard(Context context) {
        super(context);
    }

    /**
     * Stores the data source and, if a view exists, makes the whole card clickable; a tap calls
     * onLoadResult with 0 and this card when the captured source is non-null. super.bindData is
     * not called.
     */
    @Override
    public void bindData(final CardDataSource cardEventListener) {
        this.cardCallback = cardEventListener;
        View view = this.getView();
        if (view != null) {
            view.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View clickedView) {
                    CardDataSource cardEventListener1 = cardEventListener;
                    if (cardEventListener1 != null) {
                        cardEventListener1.onLoadResult(0, SearchSpecialTopicMoreCard.this);
                    }
                }
            });
        }
    }

    @Override
    public BaseCompositeItemCard createItemCard() {
        return new SearchSpecialTopicMoreItemCard(this.context);
    }

    @Override
    public View createItemView() {
        // Inflated without a parent, so the root's layout_ attributes are not turned into layout
        // params here.
        View view = LayoutInflater.from(this.context).inflate(SearchLayouts.specialTopicMoreItem, null);
        ScreenUiHelper.addStartEndPadding(view);
        return view;
    }

    @Override
    public BaseCard bindCard(View view) {
        // super.bindCard runs first, then the title container and its two text views are looked
        // up.
        super.bindCard(view);
        this.container = (LinearLayout)view.findViewById(SearchIds.titleContainer);
        this.subTitleView = (HwTextView)this.container.findViewById(SearchIds.subTitle);
        this.contentView = (HwTextView)this.container.findViewById(SearchIds.content);
        return this;
    }

    /**
     * Both strings must be non-empty for the container to show; otherwise it is hidden and earlier
     * text stays in the views.
     */
    private void bindTexts(View view, String subTitle, String content) {
        if (view == null) {
            return;
        }
        if (!StringUtils2.isEmpty(subTitle) && !StringUtils2.isEmpty(content)) {
            view.setVisibility(View.VISIBLE);
            this.subTitleView.setText(subTitle);
            this.contentView.setText(content);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof SearchSpecialTopicItemCardBean) {
            SearchSpecialTopicItemCardBean item = (SearchSpecialTopicItemCardBean)cardBean;
            this.bindTexts(this.container, item.getSubTitle_(), item.getContent_());
        }
    }

    /**
     * Returns false for every text and visibility passed in.
     */
    @Override
    protected boolean isCardVisible(String text, int textVisibility) {
        return false;
    }
}

/*
 * Template for hot-word style nodes. createChildNode inflates getLayoutId(), pads the content
 * area, lets setTitleView add a title, binds the card from getBaseCard and attaches the view
 * filling the parent. Subclasses change the look by overriding those three hooks. Exposure
 * reporting and click binding read the registered cards as HotWordBaseCard. Subclasses that extend
 * createChildNode call super first, so the hot-word view is already inside linearLayout when they
 * look it up.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.search.ui.card.HotWordBaseCard;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.SearchLayouts;

import java.util.ArrayList;

public class HotWordBaseNode extends BaseNode {

    public HotWordBaseNode(Context context) {
        super(context, 1);
    }

    @Override
    public int getCardNumberPreLine() {
        return 1;
    }

    @Override
    public boolean isCalculateChild() {
        return true;
    }

    @Override
    public boolean isCompositeComponent() {
        return true;
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout,
        ViewGroup backgroundLinearLayout) {
        LinearLayout.LayoutParams linearLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The null root means the params passed to addView below are the ones used.
        View hotWord = layoutInflater.inflate(getLayoutId(), null);

        // Padding goes on the SearchIds.hotWordContent child rather than the whole view, so every
        // layout returned by getLayoutId must contain that id.
        setContentLayoutPadding(hotWord);

        // Runs before the card is created and bound, so any title inserted here is already in the
        // view tree at binding time.
        setTitleView(layoutInflater, hotWord);

        BaseCard hotWordBaseCard = getBaseCard(context);
        hotWordBaseCard.bindCard(hotWord);
        addCard(hotWordBaseCard);
        linearLayout.addView(hotWord, linearLayoutParams);
        return true;
    }

    protected int getLayoutId() {
        return SearchLayouts.hotWord;
    }

    protected HotWordBaseCard getBaseCard(Context context) {
        return new HotWordBaseCard(context);
    }

    @Override
    public ArrayList<String> getExposureDetail() {
        // Only the first card is read. If it is missing or of another type the result is null
        // rather than an empty list; otherwise the card decides which ids count as visible.
        BaseCard baseCard = getItem(0);
        if (baseCard instanceof HotWordBaseCard) {
            return ((HotWordBaseCard) baseCard).getVisibleDetailIds();
        }
        return null;
    }

    protected void setContentLayoutPadding(View homeOnceInstalledCardView) {
        ScreenUiHelper.addStartEndPadding(homeOnceInstalledCardView.findViewById(SearchIds.hotWordContent));
    }

    /**
     * Empty by default, so the base node adds no title; HotWordNode and HotWordNodeV1 override it.
     */
    protected void setTitleView(LayoutInflater eventItemView, View hotWord) {
    }

    @Override
    public void setOnClickListener(CardDataSource cardDataSource) {
        super.setOnClickListener(cardDataSource);
        // Binding stops at the first card that is not a HotWordBaseCard; cards before it keep the
        // data source they were given.
        for (int i = 0; i < getCardSize(); i++) {
            if (!(getCard(i) instanceof HotWordBaseCard)) {
                return;
            }
            HotWordBaseCard baseCard = (HotWordBaseCard) getCard(i);
            if (baseCard != null) {
                baseCard.bindData(cardDataSource);
            }
        }
    }

}

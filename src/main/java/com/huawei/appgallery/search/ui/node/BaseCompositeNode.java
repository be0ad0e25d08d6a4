/*
 * Builds one composite search-result panel and reports which of its child cards are on screen for
 * exposure tracking. createChildNode inflates the panel from getPanelView and applies padding and
 * side margins by view id. It then attaches the panel full-width with wrapped height, binds a
 * fresh card from getCard to it and registers that card with addCard. Subclasses can swap the
 * panel or the card through those two hooks. getExposureDetail walks the registered cards and
 * their item cards, so it finds ids only after createChildNode has run.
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
import com.huawei.appgallery.search.ui.card.BaseCompositeCard;
import com.huawei.appgallery.search.ui.card.BaseCompositeItemCard;
import com.huawei.appmarket.service.exposure.control.ExposureUtils;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.SearchLayouts;
import com.tortetia.litegames.ViewVisibilityUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseCompositeNode extends BaseNode {

    private static final int CARD_NUM_PER_LINE = 1;


    public BaseCompositeNode(Context context) {
        super(context, CARD_NUM_PER_LINE);
    }

    @Override
    public boolean isCalculateChild() {
        return true;
    }

    @Override
    public boolean createChildNode(ViewGroup linearLayout,
        ViewGroup backgroundLinearLayout) {
        // 添加搜索结果卡片
        View view = getPanelView();
        // Padding and margins are set by id inside the inflated panel before it is attached, so
        // whatever layout getPanelView returns must contain both ids.
        ScreenUiHelper.addStartEndPaddingById(view, SearchIds.compositePaddingView);
        ScreenUiHelper.setDefaultSideMarginsById(view, SearchIds.compositeMarginView);
        BaseCompositeCard baseCompositeCard = getCard();
        linearLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The card is bound to the panel and then registered; that registration is what
        // getCardSize and getItem iterate in getExposureDetail.
        baseCompositeCard.bindCard(view);
        addCard(baseCompositeCard);
        return true;
    }

    protected View getPanelView() {
        // The layout is inflated with a null root, so its own root params are not applied;
        // createChildNode supplies explicit params when attaching it.
        return LayoutInflater.from(context).inflate(SearchLayouts.compositePanel, null);
    }

    public BaseCompositeCard getCard() {
        return new BaseCompositeCard(context);
    }



    @Override
    public boolean isCompositeComponent() {
        return true;
    }

    @Override
    public ArrayList<String> getExposureDetail() {
        ArrayList<String> detailIds = new ArrayList<>();
        // Each registered card is cast to BaseCompositeCard, so every card added to this node must
        // be that type.
        for (int i = 0; i < getCardSize(); i++) {
            // 卡片
            BaseCompositeCard sbicArrayCardconpose = (BaseCompositeCard) getItem(i);
            if (sbicArrayCardconpose == null) {
                continue;
            }

            // 子卡片
            List<BaseCompositeItemCard> childCards = sbicArrayCardconpose.getItemCards();
            int childCardSize = childCards.size();
            // An id is collected only for a child that is non-null, has a view, is visible on
            // screen and yields a non-null detail id. For example, three children with one
            // scrolled off give a list of two. When nothing qualifies the result is an empty list,
            // not null.
            for (int j = 0; j < childCardSize; j++) {
                BaseCard card = childCards.get(j);
                if (card == null) {
                    continue;
                }
                View view = card.getView();
                if (view == null || !ViewVisibilityUtil.isVisibleOnScreen(view)) {
                    continue;
                }
                String detailId = ExposureUtils.getDetailId(card);
                if (null != detailId) {
                    detailIds.add(detailId);
                }
            }
        }
        return detailIds;
    }

}

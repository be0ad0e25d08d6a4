/*
 * Builds a grid section that holds one card. createChildNode inflates the grid layout, keeps its
 * header view, and creates a GridCard sized from the subclass's getSpanSize and getMaxItemCount,
 * then binds and registers it. setData tags that card with the chunk name and runs initHeader for
 * every bean in the chunk before handing the chunk to BaseNode. headerView and baseGridCard stay
 * null until createChildNode runs, and setData and initHeader skip them while they are null.
 */
package com.huawei.appgallery.usercenter.personal.base.node;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.usercenter.personal.base.card.GridCard;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.PersonalEventDispatcher;
import com.tortetia.litegames.CardUtils;
import com.tortetia.litegames.PersonalMode;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.Layouts;
import com.tortetia.litegames.ViewIds;

import java.util.List;

public abstract class BaseGridNode extends BaseNode {

    private static final String TAG = "BaseGridNode";

    private static final int CARD_NUM = 1;

    protected GridCard baseGridCard;

    protected View headerView;

    public BaseGridNode(Context context) {
        // The node is registered with room for exactly one card, which is the GridCard added in
        // createChildNode.
        super(context, CARD_NUM);
    }

    @Override
    public boolean createChildNode(ViewGroup nodeGroup, ViewGroup childGroup) {
        PersonalMode.PERSONAL.i(TAG, "createChildNode");
        ScreenUiHelper.addStartEndPadding(nodeGroup);

        // The layout is inflated with attachToRoot false, so the node group lends it layout params
        // but does not get the view until the explicit addView below.
        View parent = LayoutInflater.from(context).inflate(Layouts.personalGrid, nodeGroup, false);
        headerView = parent.findViewById(ViewIds.header);

        nodeGroup.addView(parent);
        // Subclass overrides of getSpanSize and getMaxItemCount run here, inside
        // super.createChildNode, so they may use only state that the subclass set in its
        // constructor.
        baseGridCard = new GridCard(context, getSpanSize(), getMaxItemCount());
        baseGridCard.bindCard(parent);
        addCard(baseGridCard);
        return true;
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup parent) {
        if (null != baseGridCard) {
            baseGridCard.setCardType(cardChunk.getName());
        }
        List<CardBean> cardBeans = cardChunk.cards;
        // initHeader runs once per bean, so with several beans the last one that passes
        // shouldShowHeader owns the click listener; an empty list leaves the header untouched.
        int size = cardBeans.size();
        for (int i = 0; i < size; i++) {
            initHeader(cardBeans.get(i), headerView);
        }
        return super.setData(cardChunk, parent);
    }

    protected abstract int getSpanSize();

    protected abstract int getMaxItemCount();

    protected boolean shouldShowHeader(CardBean cardBean) {
        // A header is shown only for a non-null bean with a non-empty detail id; for example, a
        // detail id of "" returns false.
        return cardBean != null && !TextUtils.isEmpty(cardBean.getDetailId_());
    }

    protected void initHeader(final CardBean cardBean, View headerView) {
        if (headerView == null) {
            return;
        }
        // A rejected bean leaves the header's visibility as it was, so nothing here hides it.
        if (null == cardBean || !shouldShowHeader(cardBean)) {
            return;
        }
        headerView.setVisibility(View.VISIBLE);
        headerView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click carries the bean's detail id after CardUtils.stripQueryFromDetailId
                // has processed it, not the raw value.
                PersonalEventDispatcher.dispatchClickEvent(context, CardUtils.stripQueryFromDetailId(cardBean));
            }
        }));
    }

    protected boolean isLandScapePad() {
        // The check is made against the application context, not this node's context.
        return UiHelper.isTabletMode(
                ApplicationWrapper.getInstance().getContext());
    }
}

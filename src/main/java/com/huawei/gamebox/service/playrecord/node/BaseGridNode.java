/*
 * Builds a single-card grid section: createChildNode inflates the container, keeps its header view
 * and binds one RecordGridCard sized by the subclass's getSpanSize and getMaxItemCount. setData
 * tags that card with the chunk key, passes every card bean to the initHeader hook, which does
 * nothing here, and then defers to BaseNode. createChildNode must run before setData, because the
 * card and header that setData uses are only created there.
 */
package com.huawei.gamebox.service.playrecord.node;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.gamebox.AppContextHolder;
import com.huawei.gamebox.DensityUtil;
import com.huawei.gamebox.service.playrecord.card.RecordGridCard;
import com.tortetia.litegames.R;

import java.util.List;

public abstract class BaseGridNode extends BaseNode {
    private static final String TAG = "BaseGridNode";
    private static final int CARD_NUM = 1;

    protected RecordGridCard baseGridCard;

    protected View headerView;

    public BaseGridNode(Context context) {
        super(context, CARD_NUM);
    }

    @Override
    public boolean createChildNode(ViewGroup viewGroup, ViewGroup viewGroup1) {
        ScreenUiHelper.applyEndPadding(viewGroup);
        // Inflated with attachToRoot false and added by hand below, so the header lookup runs on
        // the new view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.record_base_grid_container_card, viewGroup, false);
        headerView = view.findViewById(R.id.personal_title_more);
        viewGroup.addView(view);
        // Span and item limit are read once, at creation, so a subclass whose span depends on
        // orientation supplies the value current at this moment.
        baseGridCard = new RecordGridCard(context, getSpanSize(), getMaxItemCount());
        baseGridCard.bindView(view);
        addCard(baseGridCard);

        return true;
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup viewGroup) {
        // Null until createChildNode has built the card.
        if (baseGridCard != null) {
            baseGridCard.setCardType(cardChunk.getChunkKey());
        }

        List<CardBean> cards = cardChunk.cards;
        int size = cards.size();
        // Every card bean gets the same header view, so with several beans the settings made for
        // the last one are what remain.
        for (int i = 0; i < size; i++) {
            initHeader(cards.get(i), headerView);
        }

        return super.setData(cardChunk, viewGroup);
    }

    protected abstract int getSpanSize();

    /**
     * @return the max number of item which the list show
     */
    protected abstract int getMaxItemCount();

    protected void initHeader(CardBean cardBean, View headerView) {

    }

    /**
     * The pad check uses the application context, while the orientation comes from this node's own
     * context.
     */
    protected boolean isLandScapePad() {
        return DensityUtil.isPad(AppContextHolder.getInstance().getContext())
            && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

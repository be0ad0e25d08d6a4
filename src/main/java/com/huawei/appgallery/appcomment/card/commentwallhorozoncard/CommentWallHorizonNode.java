/*
 * Hosts the horizontal comment wall as a composite node that places one card per line.
 * createChildNode inflates the strip layout, chosen by age-adapter font mode, binds a
 * CommentWallHorizonCard to it, keeps the card in a field and adds the layout to the parent at
 * full width and height. setData passes each chunk to that card before the base binding runs, and
 * exposure detail ids come from the same card.
 */
package com.huawei.appgallery.appcomment.card.commentwallhorozoncard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.horizontalcard.api.card.HorizontalModuleCard;
import com.tortetia.litegames.LayoutRes2;

import java.util.ArrayList;

public class CommentWallHorizonNode extends BaseNode {

    /**
     * This stays null until createChildNode runs, which is why setData and getExposureDetail check
     * it first.
     */
    CommentWallHorizonCard card;

    public CommentWallHorizonNode(Context context) {
        super(context, 1);
    }

    @Override
    public int getCardNumberPreLine() {
        return 1;
    }

    public int getLayoutId() {
        return FontScaleUtils.isAgeAdapterMode(context)
                ? LayoutRes2.comment_wall_horizon_card_ageadapter
                : LayoutRes2.comment_wall_horizon_card;
    }

    @Override
    public boolean isCompositeComponent() {
        return true;
    }

    @Override
    public boolean createChildNode(ViewGroup viewGroup, ViewGroup rootGroup) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflating with a null root drops the layout's own root layout params. The explicit
        // MATCH_PARENT params are therefore supplied when the view is added below.
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(this.context).inflate(getLayoutId(),
                null);
        CommentWallHorizonCard card = new CommentWallHorizonCard(this.context);
        this.card = card;
        card.bindCard(rootView);
        addCard(this.card);
        viewGroup.addView(rootView, layoutParams);
        return true;
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup viewGroup) {
        HorizontalModuleCard card = this.card;
        if (card != null) {
            // preSetData runs before super.setData, so the card receives the chunk and the card
            // type ahead of the base binding.
            card.preSetData(cardChunk, getCardType());
        }
        return super.setData(cardChunk, viewGroup);
    }

    @Override
    public ArrayList<String> getExposureDetail() {
        HorizontalModuleCard horizontalModuleCard = this.card;
        if (horizontalModuleCard != null) {
            return horizontalModuleCard.getExposedDetailIds();
        }
        // This returns null rather than an empty list when no card has been created yet.
        return null;
    }
}

/*
 * Builds the view for a single comment-wall item. It inflates a layout chosen by the age-adapter
 * font mode, adds start and end padding, binds a new CommentWallItemCard to the result and
 * registers that card with the node.
 */
package com.huawei.appgallery.appcomment.card.commentwallcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.tortetia.litegames.LayoutRes2;

public class CommentWallNode extends BaseNode {
    public CommentWallNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup viewGroup, ViewGroup rootGroup) {
        // With attachToRoot set to true, inflate adds the layout to viewGroup and returns
        // viewGroup itself. The padding and the card binding below therefore apply to the parent,
        // and no separate addView call is needed.
        View rootView = LayoutInflater.from(this.context).inflate(
                FontScaleUtils.isAgeAdapterMode(context)
                        ? LayoutRes2.comment_wall_item_card_ageadapter
                        : LayoutRes2.comment_wall_item_card,
                viewGroup, true);
        ScreenUiHelper.addStartEndPadding(rootView);
        CommentWallItemCard card = new CommentWallItemCard(context);
        card.bindCard(rootView);
        addCard(card);
        return true;
    }
}

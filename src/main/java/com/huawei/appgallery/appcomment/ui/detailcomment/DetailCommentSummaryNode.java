/*
 * Creates the view for a single rating-summary card. An AppScoreView gets a bottom padding taken
 * from a dimension resource plus start and end padding, and is bound to a new
 * DetailCommentSummaryCard. That card is registered with the node before the view is added to the
 * parent at full width and content height.
 */
package com.huawei.appgallery.appcomment.ui.detailcomment;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.ui.view.AppScoreView;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.tortetia.litegames.DimenRes3;

public class DetailCommentSummaryNode extends BaseDistNode
{

    public DetailCommentSummaryNode(Context context)
    {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup)
    {
        AppScoreView commentSummaryView = new AppScoreView(context);
        int bottomPadding = context.getResources().getDimensionPixelSize(DimenRes3.summaryBottomPadding);
        commentSummaryView.setPadding(0, 0, 0, bottomPadding);
        ScreenUiHelper.addStartEndPadding(commentSummaryView);

        BaseCard commentSummaryCard = new DetailCommentSummaryCard(context);
        // Binding here is what gives the card its scoreView; without it, setCardBean and bindData
        // return early.
        commentSummaryCard.bindCard(commentSummaryView);
        addCard(commentSummaryCard);

        parent.addView(commentSummaryView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return true;
    }
}

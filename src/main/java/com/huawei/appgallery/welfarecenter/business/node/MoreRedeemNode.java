/*
 * Points node that shows the redeem card with the header view hidden and the more view left
 * visible. The card body gets a large top margin and the same card padding on all four sides. The
 * card sends page URIs back to this node and receives Integer.MAX_VALUE as its column count.
 */
package com.huawei.appgallery.welfarecenter.business.node;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.welfarecenter.business.card.PointsReDeemCard;
import com.tortetia.litegames.PageUriListener;
import com.tortetia.litegames.WelfareDimens;

public class MoreRedeemNode extends BasePointsNode {

    public MoreRedeemNode(Context context) {
        super(context);
    }

    @Override
    protected boolean isHideHeadView() {
        return true;
    }

    @Override
    protected void setCardBodyLayoutMargin(ViewGroup linearLayout) {
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // The margin is set only when the body's params are LinearLayout params; any other params
        // are left as they are.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = this.context.getResources()
                    .getDimensionPixelOffset(WelfareDimens.CARD_MARGIN_LARGE);
            linearLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void setCardBodyLayoutPadding(ViewGroup linearLayout) {
        int dimensionPixelOffset =
                this.context.getResources().getDimensionPixelOffset(WelfareDimens.CARD_PADDING);
        linearLayout.setPadding(dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset,
                dimensionPixelOffset);
    }

    @Override
    protected BaseCard getPointsCard() {
        PointsReDeemCard pointsReDeemCard =
                new PointsReDeemCard(this.context, new PageUriListener() {
                    @Override
                    public void onPageUri(String pageUri) {
                        MoreRedeemNode.this.setPageUri(pageUri);
                    }
                });
        pointsReDeemCard.setRefreshNode(this);
        // Integer.MAX_VALUE here, against 3 in PointsReDeemNode, is the only difference in how the
        // two nodes build this card.
        pointsReDeemCard.setColumnCount(Integer.MAX_VALUE);
        return pointsReDeemCard;
    }
}

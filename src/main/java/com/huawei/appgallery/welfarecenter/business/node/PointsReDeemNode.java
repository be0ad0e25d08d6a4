/*
 * Points node for the redeem card, capped at 3 columns, that reloads whenever
 * refreshPointsReDeemCard sends its local broadcast. The receiver registered in onCreate calls
 * reLoad at once for each broadcast, unlike PointNumberNode, which coalesces reloads. onDestroy
 * unregisters it. The card body gets a bottom margin and keeps its padding as inflated. Before
 * data reaches the base node, setData tags the chunk with the detail id of its last item.
 */
package com.huawei.appgallery.welfarecenter.business.node;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.welfarecenter.business.card.PointsReDeemCard;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.PageUriListener;
import com.tortetia.litegames.WelfareDimens;

public class PointsReDeemNode extends BasePointsNode {
    /**
     * Each node has its own refresh action string, so a broadcast for this card does not trigger
     * the other nodes' receivers.
     */
    private static final String REFRESH_POINTSREDEEM_CARD =
            ApplicationWrapper.getInstance().getContext().getPackageName()
            + ".welfarecenter.pointsReDeemcard.refresh.action";
    /**
     * Passed to the card as its column count; MoreRedeemNode passes Integer.MAX_VALUE instead.
     */
    private static final int MAX_ROW_LINES = 3;
    private SafeBroadcastReceiver mRefreshReceiver;

    public PointsReDeemNode(Context context) {
        super(context);
    }

    public static void refreshPointsReDeemCard() {
        Context context = ApplicationWrapper.getInstance().getContext();
        Intent intent = new Intent(REFRESH_POINTSREDEEM_CARD);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    protected void setCardBodyLayoutMargin(ViewGroup linearLayout) {
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).bottomMargin = this.context.getResources()
                    .getDimensionPixelOffset(WelfareDimens.CARD_MARGIN);
            linearLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void setCardBodyLayoutPadding(ViewGroup linearLayout) {
    }

    @Override
    protected BaseCard getPointsCard() {
        PointsReDeemCard pointsReDeemCard =
                new PointsReDeemCard(this.context, new PageUriListener() {
                    @Override
                    public void onPageUri(String pageUri) {
                        PointsReDeemNode.this.setPageUri(pageUri);
                    }
                });
        pointsReDeemCard.setRefreshNode(this);
        pointsReDeemCard.setColumnCount(MAX_ROW_LINES);
        return pointsReDeemCard;
    }

    @Override
    public boolean isOpenSelfReload() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRefreshReceiver = new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                // Each broadcast reloads at once; three broadcasts in a row give three reloads.
                reLoad();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_POINTSREDEEM_CARD);
        LocalBroadcastManager.getInstance(context).registerReceiver(
                mRefreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(mRefreshReceiver);
        mRefreshReceiver = null;
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup viewGroup) {
        // cardChunk must not be null: it is dereferenced here before the parent's setData is
        // reached.
        CardBean lastItem = cardChunk.getLastItem();
        if (lastItem != null) {
            String name = lastItem.getDetailId_();
            // Example: a last item with detail id "d1" sets the chunk tag to "d1"; a null or empty
            // id leaves the existing tag in place.
            if (!TextUtils.isEmpty(name)) {
                cardChunk.setTag(name);
            }
        }
        return super.setData(cardChunk, viewGroup);
    }
}

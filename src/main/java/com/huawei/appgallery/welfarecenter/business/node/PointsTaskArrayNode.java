/*
 * Points node for the task-array card. It keeps the header, hides the more view, and reloads
 * whenever refreshPointsTaskCard sends its local broadcast. The card body gets card padding on the
 * left and right and the card margin on the top and bottom. It gets an extra large bottom margin
 * only when the context is not a WelfareCenterActivity. The receiver exists from onCreate to
 * onDestroy and calls reLoad directly for every broadcast.
 */
package com.huawei.appgallery.welfarecenter.business.node;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.welfarecenter.business.card.PointsTaskArrayCard;
import com.huawei.appgallery.welfarecenter.business.ui.activity.WelfareCenterActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.PageUriListener;
import com.tortetia.litegames.WelfareDimens;

public class PointsTaskArrayNode extends BasePointsNode {
    private static final String REFRESH_POINTSTASK_CARD =
            ApplicationWrapper.getInstance().getContext().getPackageName()
            + ".welfarecenter.pointstaskarraycard.refresh.action";
    private SafeBroadcastReceiver mRefreshReceiver;

    public PointsTaskArrayNode(Context context) {
        super(context);
    }

    public static void refreshPointsTaskCard() {
        Context context = ApplicationWrapper.getInstance().getContext();
        Intent intent = new Intent(REFRESH_POINTSTASK_CARD);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    protected boolean isHideHeadMoreView() {
        return true;
    }

    @Override
    protected void setCardBodyLayoutMargin(ViewGroup linearLayout) {
        // Inside WelfareCenterActivity the body keeps the bottom margin from its inflated params.
        if (!(this.context instanceof WelfareCenterActivity)) {
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).bottomMargin = this.context.getResources()
                        .getDimensionPixelOffset(WelfareDimens.CARD_MARGIN_LARGE);
                linearLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void setCardBodyLayoutPadding(ViewGroup linearLayout) {
        int dimensionPixelOffset =
                this.context.getResources().getDimensionPixelOffset(WelfareDimens.CARD_MARGIN);
        // setPadding takes left, top, right, bottom: with CARD_PADDING at 12 px and CARD_MARGIN at
        // 8 px, the result is 12, 8, 12, 8.
        linearLayout.setPadding(
                this.context.getResources().getDimensionPixelOffset(WelfareDimens.CARD_PADDING),
                dimensionPixelOffset,
                this.context.getResources().getDimensionPixelOffset(WelfareDimens.CARD_PADDING),
                dimensionPixelOffset);
    }

    @Override
    protected BaseCard getPointsCard() {
        // Unlike the redeem nodes, this card gets no refresh node and no column count.
        return new PointsTaskArrayCard(this.context, new PageUriListener() {
            @Override
            public void onPageUri(String pageUri) {
                PointsTaskArrayNode.this.setPageUri(pageUri);
            }
        });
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
                // No coalescing: each broadcast starts its own reload.
                reLoad();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_POINTSTASK_CARD);
        LocalBroadcastManager.getInstance(context).registerReceiver(
                mRefreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(mRefreshReceiver);
        mRefreshReceiver = null;
    }
}

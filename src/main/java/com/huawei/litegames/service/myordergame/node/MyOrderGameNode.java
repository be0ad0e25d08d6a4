/*
 * Fills in a home-page horizontal node that uses MyOrderGameCard as its card. Before binding, it
 * loads order-game data into matching beans, and it sends clicks on the card's "more" view to
 * ClickEventManager. The constructor replaces the inherited context with an Activity found by
 * unwrapping ContextWrapper layers, so the later click handler passes that Activity when one
 * exists. Each card-dependent step first checks that the horizon card is a MyOrderGameCard and
 * stops otherwise. onDestroy unregisters the card's receiver only after the parent teardown has
 * run.
 */
package com.huawei.litegames.service.myordergame.node;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;
import com.huawei.appmarket.service.store.awk.node.HorizonHomeNode;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalCard;
import com.huawei.litegames.service.myordergame.bean.MyOrderGameCardBean;
import com.huawei.litegames.service.myordergame.card.MyOrderGameCard;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.tortetia.litegames.ClickEventManager;
import com.tortetia.litegames.MyOrderGameDataProvider;
import com.huawei.appmarket.support.widget.SingleClickListener;

public class MyOrderGameNode extends HorizonHomeNode {
    private static final String TAG = "MyOrderGameNode";

    public MyOrderGameNode(Context context) {
        super(context);
        this.context = getActivity(context);
    }

    /**
     * Peels ContextWrapper layers until it reaches an Activity. For example, a ContextThemeWrapper
     * around an Activity returns the Activity on the second pass. If no Activity is found, the
     * loop ends at the first context that is not a ContextWrapper, and that base context is
     * returned.
     */
    private Context getActivity(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    @Override
    protected DistHorizontalCard getBaseHorizonCard(Context context) {
        return new MyOrderGameCard(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!(getHorizonCard() instanceof MyOrderGameCard)) {
            AppLogger2.logError(TAG, "horizonCard is not instanceof MyOrderGameCard");
            return;
        }
        ((MyOrderGameCard) getHorizonCard()).unregisterReceiver();
    }

    @Override
    public synchronized boolean setData(CardChunk chunk, ViewGroup viewGroup) {
        // A null chunk skips the data step and goes straight to the parent binding.
        if (null != chunk) {
            int f = chunk.getSize();
            for (int i = 0; i < f; i++) {
                // Only items that are MyOrderGameCardBean receive the provider's current data.
                // This happens before super.setData, so the card binds beans that already hold it.
                if (chunk.getItem(i) instanceof MyOrderGameCardBean) {
                    ((MyOrderGameCardBean) chunk.getItem(i)).setData(MyOrderGameDataProvider.getOrderGameData());
                }
            }
        }
        return super.setData(chunk, viewGroup);
    }

    /**
     * 看全部卡片的点击事件，打开我的订购游戏更多页面
     *
     * @param listener card event listener
     */
    @Override
    public void setOnClickListener(CardDataSource listener) {
        // Only the card's more view gets a listener. If the card is another type, or it has no
        // more view, nothing is wired.
        if (!(getHorizonCard() instanceof MyOrderGameCard)) {
            return;
        }
        View currentView = ((MyOrderGameCard) getHorizonCard()).getMoreView();
        if (null == currentView) {
            return;
        }
        currentView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                openMyOrderGameMorePage();
            }
        });
    }

    private void openMyOrderGameMorePage() {
        DistHorizontalCard horizonCard = getHorizonCard();
        if (!(horizonCard instanceof MyOrderGameCard)) {
            AppLogger2.logError(TAG, "horizonCard is not instanceof MyOrderGameCard");
            return;
        }
        // A card without a bean is logged at info level and the click is dropped.
        BaseHorizontalCardBean bean = horizonCard.getHorizontalCardBean();
        if (bean == null) {
            AppLogger2.logInfo(TAG, "cardBean is null");
            return;
        }
        // Passes the node's context, which the constructor set to the nearest Activity when one
        // exists.
        ClickEventManager.handleCardClick(0, bean, context);
    }
}

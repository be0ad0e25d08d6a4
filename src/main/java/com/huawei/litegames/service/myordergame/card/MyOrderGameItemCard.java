/*
 * Small horizontal item card whose icon and name open the game's detail page when clicked. A click
 * reads the current card bean and gives CardActionDispatcher the first chance to handle it. If the
 * dispatcher does not handle it, the card launches the app detail activity by detail id and
 * package. In both cases the click is then reported.
 */
package com.huawei.litegames.service.myordergame.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Dispatcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher;
import com.huawei.appmarket.service.store.awk.card.HorizontalAppSmallItemCard;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.tortetia.litegames.AppContextHolder2;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.tortetia.litegames.CardActionDispatcher;
import com.huawei.appmarket.support.widget.SingleClickListener;

/**
 * 我的预约游戏item
 */
public class MyOrderGameItemCard extends HorizontalAppSmallItemCard {
    private static final String TAG = "MyOrderGameItemCard";

    public MyOrderGameItemCard(Context context) {
        super(context);
    }

    //打开游戏详情
    private void openAppDetail(BaseDistCardBean cardBean) {
        // When the dispatcher returns true for type 14, it has handled the card and no detail
        // activity is launched.
        if (!CardActionDispatcher.getInstance().handleCardWithType(context, cardBean, 14)) {
            AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
            AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
            // The detail id goes in as the request URI, with the package name alongside.
            request.setUri(cardBean.getDetailId_());
            request.setPkgName(cardBean.getPackage_());
            protocol.setRequest(request);

            Dispatcher2 dispatcher = new Dispatcher2("appdetail.activity", protocol);
            Launcher.getInstance().launchWithContext(context, dispatcher);
        }
        // The click is reported on both paths, whether the dispatcher or the detail activity
        // opened the card.
        CardReportClickHelper.onCardClicked(AppContextHolder2.getContext(), new CardReportData.Builder(cardBean).build());
    }

    public boolean isCustomCard() {
        return true;
    }

    @Override
    public void bindData(CardDataSource cardEventListener) {
        // One listener serves both views and reads the bean at click time, so a later rebind takes
        // effect without resetting the listeners. A bean that is not a BaseDistCardBean is logged
        // and the click is ignored.
        SingleClickListener clickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CardBean cardBean = MyOrderGameItemCard.this.getCardBean();
                if (!(cardBean instanceof BaseDistCardBean)) {
                    AppLogger2.logError(TAG, "data is not instance of BaseDistCardBean");
                    return;
                }

                BaseDistCardBean info = (BaseDistCardBean) cardBean;
                openAppDetail(info);
            }
        };

        View appIconView = getIconView();
        // Either view may be null, in which case that view simply gets no listener.
        if (appIconView != null) {
            appIconView.setOnClickListener(clickListener);
        }

        View appNameView = getNameView();
        if (appNameView != null) {
            appNameView.setOnClickListener(clickListener);
        }
    }
}

package com.huawei.litegames.service.myapp.card;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;
import com.huawei.appmarket.service.store.awk.card.HorizonHomeCard;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.AppLogger2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.MyAppListRepository;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Horizontal card of the user's apps. It reloads when the local broadcast
 * "MiniGame.action.REFRESH_MY_APP_LIST" arrives. The owner must call unregisterRefreshReceiver,
 * because otherwise the helper keeps the receiver registered.
 */
public class MyAppSlideCard extends HorizonHomeCard {
    private RefreshDataReceiver refreshDataReceiver;

    // Reloads the card's list from the current "my apps" data.
    private static class RefreshDataReceiver extends SafeBroadcastReceiver {
        /**
         * Weak reference so the registration never keeps a discarded card alive.
         */
        private WeakReference<MyAppSlideCard> cardRef;

        public RefreshDataReceiver(MyAppSlideCard cardRef) {
            this.cardRef = new WeakReference<>(cardRef);
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            AppLogger2.logInfo("MyAppSlideCard", " RefreshDataBroadcast onReceiveMsg");
            MyAppSlideCard myAppSlideCard = cardRef.get();
            if (myAppSlideCard == null) {
                AppLogger2.logWarning("MyAppSlideCard", "myAppSlideCard is null");
                return;
            }
            BaseHorizontalCardBean cardBean = myAppSlideCard.getHorizontalCardBean();
            if (cardBean == null) {
                AppLogger2.logWarning("MyAppSlideCard", "cardBean is null");
                return;
            }
            List list = cardBean.getList();
            if (list == null) {
                AppLogger2.logWarning("MyAppSlideCard", "list is null");
                return;
            }
            // The list is refilled in place, so the bean keeps the same list object with the
            // manager's current contents.
            list.clear();
            list.addAll(MyAppListRepository.getInstance().getCardBeans());
            AppLogger2.logInfo("MyAppSlideCard", " myAppSlide data list size " + list.size());
            // The whole list has just been loaded, so there is no further page.
            cardBean.setHasMore(false);
            // Setting the bean again redraws the card with the new contents.
            myAppSlideCard.setCardBean(cardBean);
        }
    }

    public MyAppSlideCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        // bindCard can run more than once, but the receiver is registered only once per card.
        if (refreshDataReceiver == null) {
            refreshDataReceiver = new RefreshDataReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("MiniGame.action.REFRESH_MY_APP_LIST");
            LocalBroadcastManager.getInstance(context).registerReceiver(refreshDataReceiver, intentFilter);
            AppLogger2.logInfo("MyAppSlideCard", "bindCard, refreshDataBroadcast register success");
        }
        return super.bindCard(view);
    }

    public void unregisterRefreshReceiver() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onDestroy, refreshDataBroadcast Empty :");
        stringBuilder.append(refreshDataReceiver == null);
        AppLogger2.logInfo("MyAppSlideCard", stringBuilder.toString());
        // The field is cleared after unregistering, so repeated calls do nothing.
        if (refreshDataReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshDataReceiver);
            refreshDataReceiver = null;
        }
    }
}

/*
 * Horizontal home card that lists games from MyOrderGameDataProvider and refreshes itself on a
 * local broadcast. The first bindCard registers a receiver. On each broadcast, the receiver
 * refills the card bean's own child list from the provider and hands the bean back through
 * setCardBean, which rebinds the horizontal bean before the base class redraws. The title row is
 * shown only while the list has items. The receiver stays registered until the owner calls
 * unregisterReceiver.
 */
package com.huawei.litegames.service.myordergame.card;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;
import com.huawei.appmarket.service.store.awk.card.HorizonHomeCard;
import com.huawei.litegames.service.myordergame.bean.MyOrderGameItemBean;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.MyOrderGameDataProvider;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 我的预约游戏
 */
public class MyOrderGameCard extends HorizonHomeCard {
    private static final String TAG = "MyOrderGameCard";

    /**
     * Non-null while registered. bindCard and unregisterReceiver both use it, so each card
     * registers at most one receiver at a time.
     */
    private RefreshDataReceiver refreshReceiver;

    public MyOrderGameCard(Context context) {
        super(context);
    }

    /**
     * Sets the title's accessibility text to the card name, a space, then a fixed string resource.
     * Does nothing when the name is empty.
     */
    private void updateContentDescription() {
        if (TextUtils.isEmpty(getHorizontalCardBean().getName_())) {
            return;
        }
        String headTitle = getHorizontalCardBean().getName_();
        String cardDesc = context.getResources().getString(com.huawei.fastapp.R.string.T1);

        getTitleLayout().setContentDescription(headTitle + " " + cardDesc);
    }

    /**
     * The bean is stored before delegating, so getHorizontalCardBean already returns it while
     * super.setCardBean runs.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        bindHorizontalCardBean((BaseHorizontalCardBean) cardBean);
        super.setCardBean(cardBean);
    }

    @Override
    public BaseCard bindCard(View view) {
        // Registers only on the first bind, so binding the same card again does not add duplicate
        // receivers.
        if (null == refreshReceiver) {
            refreshReceiver = new RefreshDataReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("MiniGame.action.REFRESH_MY_ORDER_GAME_LIST");
            LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, filter);
        }

        return super.bindCard(view);
    }

    @Override
    protected boolean shouldShowMore(Context context, List<BaseCardBean> list) {
        // Returns true exactly when the list has items; the context is not used.
        return !CollectionUtils.isEmpty(list);
    }

    @Override
    protected void showTitleLayout() {
        // With an empty list the title's visibility is left as it was; it is not hidden here.
        if (shouldShowMore(context, getHorizontalCardBean().getList())) {
            getTitleLayout().setVisibility(View.VISIBLE);
            updateContentDescription();
        }
    }

    /**
     * Clearing the field makes a second call do nothing, and a later bindCard registers a fresh
     * receiver.
     */
    public void unregisterReceiver() {
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    private static class RefreshDataReceiver extends SafeBroadcastReceiver {
        /**
         * Holds the card weakly, so the registered receiver does not keep the card alive. Once the
         * card is collected, a broadcast only logs and returns.
         */
        private WeakReference<MyOrderGameCard> cardRef;

        public RefreshDataReceiver(MyOrderGameCard myOrderGameCard) {
            this.cardRef = new WeakReference<>(myOrderGameCard);
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            AppLogger2.logInfo(TAG, " RefreshDataBroadcast onReceiveMsg");
            MyOrderGameCard myOrderGameCard = cardRef.get();
            if (myOrderGameCard == null) {
                AppLogger2.logError(TAG, "myOrderGameCard is null");
                return;
            }

            BaseHorizontalCardBean cardBean = myOrderGameCard.getHorizontalCardBean();
            if (cardBean == null) {
                AppLogger2.logError(TAG, "cardBean is null");
                return;
            }

            // The list is cleared and refilled in place, so the bean passed back to setCardBean is
            // the same object with new contents.
            List list = cardBean.getList();
            if (list == null) {
                AppLogger2.logError(TAG, "list is null");
                return;
            }

            list.clear();

            //读取已预约的游戏
            List<MyOrderGameItemBean> myOrderGameItemBeanList = MyOrderGameDataProvider.getOrderGameData();
            list.addAll(myOrderGameItemBeanList);
            AppLogger2.logInfo(TAG, "myOrderGameItemBeanList data list size " + list.size());

            //更新数据
            myOrderGameCard.setCardBean(cardBean);
        }
    }

}

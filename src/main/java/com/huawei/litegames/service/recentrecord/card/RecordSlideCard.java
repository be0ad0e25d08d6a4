/*
 * Shows recently played games as a horizontal home-page row with a "more" button. bindCard
 * registers a local broadcast receiver for the refresh action, at most once per card. On each
 * broadcast, the receiver rebuilds the card's existing record list from play history and passes
 * the bean back to setCardBean to redraw. The receiver holds the card only weakly.
 * unregisterReceiver stops the subscription and lets a later bindCard register again.
 */
package com.huawei.litegames.service.recentrecord.card;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;
import com.huawei.appmarket.service.store.awk.card.HorizonHomeCard;
import com.huawei.litegames.service.recentrecord.bean.RecentPlayRecordBean;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.R;
import com.tortetia.litegames.PlayHistoryManager;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 最近游玩资讯展示卡片
 */
public class RecordSlideCard extends HorizonHomeCard {

    /**
     * Registered once per card in bindCard. unregisterReceiver clears it, so a later
     * bindCard registers again.
     */
    private RefreshDataReceiver mDataReceiver;

    public RecordSlideCard(Context context) {
        super(context);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        // cardBean must be a BaseHorizontalCardBean; it is bound as the horizontal bean before the
        // base class receives it.
        BaseHorizontalCardBean baseHorizontalCardBean = (BaseHorizontalCardBean) cardBean;
        bindHorizontalCardBean(baseHorizontalCardBean);
        super.setCardBean(cardBean);
    }

    @Override
    protected boolean shouldShowMore(Context context, List<BaseCardBean> list) {
        // Returns true for any non-empty list; a null or empty list gives false.
        return !CollectionUtils.isEmpty(list);
    }

    @Override
    protected void showMoreButton() {
        // With a non-empty list the button is made visible and given a spoken label.
        if (shouldShowMore(nameView.getContext(), getHorizontalCardBean().getList())) {
            getMoreView().setVisibility(View.VISIBLE);
            updateContentDescription();
        }
    }

    /**
     * 更新更多按钮的contentDescription
     */
    private void updateContentDescription() {
        if (TextUtils.isEmpty(getHorizontalCardBean().getName_())) {
            return;
        }

        String recentPlayGameTitle = getHorizontalCardBean().getName_();
        String moreBtn = context.getResources().getString(R.string.card_more_btn);
        // For example, a card name of "Recent" and a more-button string of "More" give the
        // description "Recent More". With no card name the description is left as it was.
        getMoreView().setContentDescription(recentPlayGameTitle + " " + moreBtn);
    }

    @Override
    public BaseCard bindCard(View rootView) {
        // The null check keeps repeated bindCard calls from registering extra receivers.
        if (mDataReceiver == null) {

            // 监听刷新最近游玩列表的广播
            mDataReceiver = new RefreshDataReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("MiniGame.action.REFRESH_MY_RECORD_LIST");

            LocalBroadcastManager.getInstance(this.context).registerReceiver(mDataReceiver, filter);
        }
        return super.bindCard(rootView);
    }

    public void unregisterReceiver() {
        if (mDataReceiver != null) {
            // After the first call clears the field, further calls have no effect.
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(mDataReceiver);
            mDataReceiver = null;
        }
    }

    private static class RefreshDataReceiver extends SafeBroadcastReceiver {
        /**
         * The weak reference keeps the registered receiver from holding the card in memory, so the
         * card may be gone by the time a broadcast arrives.
         */
        private WeakReference<RecordSlideCard> cardRef;

        public RefreshDataReceiver(RecordSlideCard card) {
            this.cardRef = new WeakReference<>(card);
        }

        @Override
        public void onReceiveMsg(Context context, Intent msg) {
            AppLogger2.logInfo("RecordSlideCard", " RefreshDataBroadcast onReceiveMsg");

            RecordSlideCard myRecordSlideCard = this.cardRef.get();
            if (myRecordSlideCard == null) {
                AppLogger2.logWarning("RecordSlideCard", "myRecordSlideCard is null");
                return;
            }
            BaseHorizontalCardBean cardBean = myRecordSlideCard.getHorizontalCardBean();
            if (cardBean == null) {
                AppLogger2.logWarning("RecordSlideCard", "cardBean is null");
                return;
            }
            List<RecentPlayRecordBean> list = cardBean.getList();
            if (list == null) {
                AppLogger2.logWarning("RecordSlideCard", "list is null");
                return;
            }
            // The list is cleared and refilled in place, so the bean keeps the same list instance
            // rather than getting a new one.
            list.clear();
            list.addAll(buildRecordList(cardBean.getDetailId_()));
            AppLogger2.logInfo("RecordSlideCard", " myAppSlide data list size " + list.size());
            // Setting the same bean again makes the card redraw from the refreshed list.
            myRecordSlideCard.setCardBean(cardBean);
        }

        private List<RecentPlayRecordBean> buildRecordList(String originDetailId) {
            // The app marker is joined to the card's own detail id with "&app=", or used alone
            // when the card has none.
            if (TextUtils.isEmpty(originDetailId)) {
                originDetailId = "app|";
            } else {
                originDetailId = originDetailId + "&app=app|";
            }
            List<RecentPlayRecordBean> resultList = new ArrayList<RecentPlayRecordBean>();
            // 查询游玩记录
            List<PlayHistory> saveDataList = PlayHistoryManager.getHistoryList();
            List<String> packageList = new ArrayList<String>();
            // 最多取前10条，按包名去重
            for (int loop = 0; loop < saveDataList.size() && loop < 10; loop++) {
                PlayHistory playHistory = saveDataList.get(loop);
                String packageName = playHistory.getPackageName();
                if (packageList.contains(packageName)) {
                    AppLogger2.logInfo("RecordSlideCard", "set the same data, packageName: " + packageName);
                    continue;
                }
                packageList.add(packageName);
                RecentPlayRecordBean recordCardBean = new RecentPlayRecordBean();
                recordCardBean.setAppid_(playHistory.getAppId());
                recordCardBean.setName_(playHistory.getName());
                recordCardBean.setIcon_(playHistory.getIcon());
                recordCardBean.setPackage_(playHistory.getPackageName());
                recordCardBean.setTagName_(playHistory.getTagName());
                recordCardBean.setMemo_(playHistory.getMemo());
                recordCardBean.setLastPlayTime(playHistory.getLastPlayTime());
                recordCardBean.setCtype_(3);
                // For example, an empty card detail id and app id 42 give "app|42", while a detail
                // id of "x" gives "x&app=app|42".
                recordCardBean.setDetailId_(originDetailId + playHistory.getAppId());
                recordCardBean.setNonAdaptType_(playHistory.getNonAdaptType());
                recordCardBean.setBtnDisable_(playHistory.getBtnDisable());
                resultList.add(recordCardBean);
            }
            return resultList;
        }
    }
}

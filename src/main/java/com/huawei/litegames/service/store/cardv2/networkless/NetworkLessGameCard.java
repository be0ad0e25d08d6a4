/*
 * Flexible-layout card that lays out the zone's games as rows of item cards and routes download
 * updates to the matching item. setData registers a local broadcast, seeds NetworkLessDataManager
 * with the bound card list, and subscribes under ZONE_KEY for status lists and single progress
 * events. Item views are created only when that broadcast arrives: the manager resets, reloads
 * local data and refreshes, and its callback rebuilds the rows on the main thread. cardViewMap,
 * keyed by app id, links each update to the item view built in buildCards. onUnbind unregisters
 * and unsubscribes everything and clears both the views and the map.
 */
package com.huawei.litegames.service.store.cardv2.networkless;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardDataSubscriber;
import com.tortetia.litegames.CardEventSubscriber;
import com.tortetia.litegames.CloudCardData;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appmarket.component.buoywindow.util.DisplayUtil;
import com.tortetia.litegames.DownloadUiData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.NetworkLessDataManager;
import com.tortetia.litegames.R;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkLessGameCard extends FLCard<NetworkLessGameCardData> {
    private static final String TAG = "NetworkLessGameCard";

    public static final String CARD_TYPE = "networklessgamecard";
    /**
     * The data and event subscriptions share this key, and onUnbind must pass the same key to
     * remove them.
     */
    private static final String ZONE_KEY = "gss_network_less_zone";

    private LinearLayout rootLayout;
    /**
     * Set in build, so build must run before buildCards or any width or margin calculation uses
     * it.
     */
    private Context context;

    private final CardDataSubscriber dataSubscriber = CardDataSubscriber.getInstance();
    private final CardEventSubscriber eventSubscriber = CardEventSubscriber.getInstance();

    protected class RefreshGameCardBroadcast extends SafeBroadcastReceiver {

        /**
         * The list is read on the receiving thread when the refresh callback fires; the rebuild is
         * posted to the main looper because it changes the view hierarchy.
         */
        private void postBuildCards() {
            final List<CloudCardData> cloudCardDataList = NetworkLessDataManager.getInstance().getCloudCardDataList();
            new Handler(Looper.getMainLooper()).post(()->{
                buildCardsSafely(cloudCardDataList);
            });
        }

        /**
         * Catching here keeps a failing rebuild from throwing out of the posted main-thread task.
         */
        private void buildCardsSafely(List<CloudCardData> cloudCardDataList) {
            try {
                buildCards(cloudCardDataList);
            } catch (Exception e) {
                AppLogger2.logErrorException(TAG,"RefreshGameCardBroadcast buildGroupView catch error: ",e);
            }
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            try {
                // The steps run in this order: clear the current data, load the locally stored
                // data, then refresh; the rows are rebuilt only when refreshCardData invokes the
                // callback.
                NetworkLessDataManager.getInstance().resetCardData();
                NetworkLessDataManager.getInstance().loadLocalCardData();
                NetworkLessDataManager.getInstance().refreshCardData(()-> postBuildCards());
            } catch (Exception e) {
                AppLogger2.logErrorException(TAG,"RefreshGameCardBroadcast catch error: ",e);
            }
        }
    }

    private RefreshGameCardBroadcast refreshBroadcast;

    /**
     * Key is the app id. If two valid cards share an app id, both views stay in the layout but
     * only the later one receives updates.
     */
    private final Map<String, NetworkLessItemCard> cardViewMap = new HashMap<>();

    /**
     * Synchronized against concurrent rebuilds. An empty or fully invalid list returns before
     * removeAllViews, so the existing rows stay on screen.
     */
    private synchronized void buildCards(List<CloudCardData> cloudCardDataList) {
        if(CollectionUtils.isEmpty(cloudCardDataList)) {
            return;
        }
        List<CloudCardData> inputCardDataList = new ArrayList<>(cloudCardDataList.size());
        for(CloudCardData cardData : cloudCardDataList) {
            if(NetworkLessDataManager.getInstance().isCardDataValid(cardData)) {
                inputCardDataList.add(cardData);
            }
        }
        AppLogger2.logInfo(TAG,"check CardData correct, input size: "+cloudCardDataList.size()+", output size: "+inputCardDataList.size());
        if(CollectionUtils.isEmpty(inputCardDataList)) {
            return;
        }
        // 游戏卡片的整体构建逻辑
        int rowCount = context.getResources().getInteger(R.integer.network_less_game_card_row_num);
        int childSpacing = DisplayUtil.dpToPx(context,12);
        // Each side margin is reduced by half the item spacing: a 24px default margin with 12dp at
        // density 3 (36px) gives 6px.
        int marginStart = ScreenUiHelper.getDefaultStartMargin(context) - childSpacing/2;
        int marginEnd = ScreenUiHelper.getDefaultEndMargin(context) - childSpacing/2;

        // Computed once per rebuild from the current screen width, so all items in every row share
        // one width.
        int cardWidth = calculateCardWidth(context,rowCount,marginStart,marginEnd,childSpacing);
        rootLayout.removeAllViews();
        cardViewMap.clear();

        LinearLayout rowLayout = null;

        // 一行一行地创建lineLayout布局，往里放卡片元素
        for (int cardIndex = 0; cardIndex < inputCardDataList.size(); cardIndex++) {
            // A new row starts every rowCount items; with rowCount 4 and 10 cards, rows start at
            // indexes 0, 4 and 8, and the last row holds 2 items. Index 0 always creates a row, so
            // rowLayout is set before the first use.
            if(cardIndex % rowCount == 0) {
                // 创建出新的一行，并且展示
                rowLayout = createRowLayout(marginStart, marginEnd);
                rootLayout.addView(rowLayout);
            }
            // 为一张新的卡片添值
            CloudCardData cardData = inputCardDataList.get(cardIndex);
            NetworkLessItemCard cardView = new NetworkLessItemCard(context);
            // createView only builds the item; it is added to the row here and bound to its data
            // afterwards.
            View cardItem = cardView.createView(rowLayout, cardWidth);
            rowLayout.addView(cardItem);
            // 为新的卡片element刷新数据
            cardView.bind(cardData);
            cardViewMap.put(cardData.getGameInfo().getAppId(), cardView);
        }
    }

    /**
     * The values are applied as the row's start and end margins, not as padding.
     */
    private LinearLayout createRowLayout(int paddingStart, int paddingEnd) {
        LinearLayout rowLayout = new LinearLayout(context);
        // 创建布局参数，并且设置行的视觉
        ViewGroup.MarginLayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayoutParams.setMargins(paddingStart,0,paddingEnd,0);
        rowLayout.setLayoutParams(rowLayoutParams);
        // 设置行的布局方向
        rowLayout.setGravity(Gravity.START);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        return rowLayout;
    }

    /**
     * Handles single progress events; null data, an empty app id, or an id with no built item
     * (before the first rebuild or after unbind) are ignored.
     */
    private void updateCardData(DownloadUiData data) {
        if(data != null) {
            String archiveId = data.getAppId();
            if(StringUtils.isEmpty(archiveId)) {
                return;
            }
            // 根据id更新具体卡片item的视图显示内容
            NetworkLessItemCard cardView = cardViewMap.get(archiveId);
            if(cardView == null) {
                return;
            }
            cardView.onDownloadProgress(data);
        }
    }

    /**
     * Handles status lists with the same skipping rules as updateCardData, applied per entry so
     * the remaining entries still update.
     */
    private void updateCards(List<DownloadUiData> uiDataList) {
        if(CollectionUtils.isEmpty(uiDataList)) {
            return;
        }
        for(DownloadUiData data : uiDataList) {
            if(data != null) {
                String archiveId = data.getAppId();
                if(StringUtils.isEmpty(archiveId)) {
                    continue;
                }
                // 根据id更新具体卡片item的视图显示内容
                NetworkLessItemCard cardView = cardViewMap.get(archiveId);
                if(cardView == null) {
                    continue;
                }
                cardView.onDownloadStatus(data);
            }
        }
    }

    /**
     * 优先使用activity的context，其次是根布局的context，最后是卡片上下文的context
     */
    private Context resolveContext(@NonNull FLContext holder) {
        // Falls back to the root view's context and then the holder's context when no valid
        // activity context is available.
        Context viewContext = ActivityUtil.getValidContext(holder.getActivity());
        if (viewContext == null) {
            viewContext = getRootView() != null
                    ? getRootView().getContext()
                    : holder.getContext();
        }
        return viewContext;
    }

    /**
     * 计算单个游戏卡片元素的宽度
     * @return cardWidth 卡片宽度
     */
    private int calculateCardWidth(Context context,int rowCount,int marginStart,int marginEnd,int spacing) {
        int screenWidth = ScreenUiHelper.getScreenWidth(context);
        // Example: a 1080px screen, 6px margins on each side, 4 items and 36px spacing give (1080
        // - 12 - 144) / 4 = 231px; integer division drops any remainder.
        return (screenWidth - marginStart - marginEnd - rowCount * spacing) / rowCount;
    }

    /**
     * 注册刷新游戏卡片的广播
     */
    private void registerRefreshGameCardBroadcast() {
        AppLogger2.logInfo(TAG,"registerRefreshGameCardBroadcast");
        // The receiver is created once and reused, so unregister receives the same instance.
        if(refreshBroadcast == null) {
            refreshBroadcast = new RefreshGameCardBroadcast();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MiniGame.action.REFRESH_NETWORK_LESS_ZONE_GAME_CARD");
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).registerReceiver(refreshBroadcast,intentFilter);
    }

    private void unregisterRefreshGameCardBroadcast() {
        AppLogger2.logInfo(TAG,"unregisterRefreshGameCardBroadcast");
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(refreshBroadcast);
    }

    @Override
    protected void setData(FLContext holder, FLCardDataGroup data, NetworkLessGameCardData cardData) {
        // 注册广播
        registerRefreshGameCardBroadcast();
        // The bound list goes to the shared manager here; no rows are built until the refresh
        // broadcast is handled.
        NetworkLessDataManager.getInstance().init(cardData.getCardList());
        // 订阅数据 更新卡片
        dataSubscriber.subscribe(ZONE_KEY,(uiDataList)->updateCards(uiDataList));
        // 订阅事件 更新某张具体卡片的数据
        eventSubscriber.subscribe(ZONE_KEY,(uiData)->updateCardData(uiData));
    }

    @Override
    protected void onUnbind(FLContext holder) {
        super.onUnbind(holder);
        unregisterRefreshGameCardBroadcast();
        // 取消订阅
        eventSubscriber.unsubscribe(ZONE_KEY);
        dataSubscriber.unsubscribe(ZONE_KEY);
        // Clearing the map as well as the views stops any late updates from reaching detached item
        // views.
        rootLayout.removeAllViews();
        cardViewMap.clear();
    }

    @Override
    protected View build(FLContext holder, ViewGroup parent) {
        // 获取当前的context
        context = resolveContext(holder);
        // 将卡片布局初始化到view上面
        View view = LayoutInflater.from(context).inflate(R.layout.network_less_game_card,parent,false);
        // 设置根元素
        rootLayout = view.findViewById(R.id.network_less_game_root);
        return view;
    }

}

/*
 * Shows one start/pause button for the pre-download zone and keeps its label and visibility in
 * step with the pre-download state of the zone's cards. createView inflates the layout and sizes
 * the button, bindListeners wires the click handler and a local broadcast that calls refresh, and
 * onUnbind removes that receiver. refresh derives a show type from the card list held by
 * NetworkLessDataManager, refreshUI maps it to text and visibility, and updateButton applies them
 * on the main thread. A click acts on the show type last stored by refreshUI, so it starts or
 * pauses whatever the button currently offers. createView must run first, because the click path
 * and updateButton use the button it sets.
 */
package com.huawei.litegames.service.store.cardv2.networkless;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CloudCardData;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.WorkDispatcher;
import com.huawei.appmarket.component.buoywindow.util.DisplayUtil;
import com.tortetia.litegames.GameDownloadHelper;
import com.tortetia.litegames.GridLayoutUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.NetworkLessDataManager;
import com.tortetia.litegames.NetworkLessReporter;
import com.tortetia.litegames.PreDownloadManager;
import com.tortetia.litegames.R;
import com.tortetia.litegames.TaskInfo;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.WorkQueues;

import java.util.List;

/**
 * 闪玩专区游戏预下载管理card
 */
public class NetworkLessCacheCard {
    private static final String TAG = "NetworkLessCacheCard";

    private final Context context;

    /**
     * 根布局
     */
    private LinearLayout rootLayout;

    /**
     * 预下载按钮
     */
    private HwButton button;

    /**
     * 记录上次的显示类型
     */
    private int lastShowType = 999;

    /**
     * 999 matches none of View's visibility constants (0, 4, 8), so the first updateButton call
     * always applies visibility.
     */
    private int currentVisibility = 999;

    /**
     * When the first computed show type is -1, refreshUI passes this placeholder back as the text,
     * so updateButton leaves the inflated text alone and only hides the button.
     */
    private String lastButtonText = "999";

    /**
     * The context is used for inflation, string resources, dp conversion and grid and margin
     * lookups.
     */
    public NetworkLessCacheCard(Context context) {
        this.context = context;
    }

    /**
     * Receives the cache-card refresh action and recomputes the button state; any exception is
     * logged so it does not escape the receiver callback.
     */
    protected class RefreshDataBroadcast extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            try {
                refresh();
            } catch (Exception e) {
                AppLogger2.logErrorException(TAG,"RefreshDataBroadcast catch error: ",e);
            }
        }
    }

    /**
     * Created on the first registration and reused afterwards, so unregister always passes the
     * same instance that was registered.
     */
    private RefreshDataBroadcast refreshDataBroadcast;

    /**
     * Inflates without attaching to parent, so the caller must add the returned view; margins and
     * padding follow the current grid column count.
     */
    public View createView(ViewGroup parent) {
        // 加载卡片布局
        View cardView = LayoutInflater.from(context).inflate(R.layout.network_less_cache_card,parent,false);
        rootLayout = cardView.findViewById(R.id.network_less_cache_root);
        // 预下载按钮
        button = cardView.findViewById(R.id.network_less_cache_button);
        applyButtonLayout(button);
        applyPadding(rootLayout);
        ScreenUiHelper.applyButtonMaxWidth(button);
        return cardView;
    }


    /**
     * Synchronized so that computing the show type and storing lastShowType happen as one step
     * when the broadcast and the click path both call in; the view change itself is posted to the
     * main looper, so callers may be on any thread.
     */
    public synchronized void refresh() {
        int showType = refreshShowType();
        refreshUI(showType);
    }

    /**
     * Pair each call with onUnbind, which unregisters the receiver registered here.
     */
    public void bindListeners() {
        button.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                handleButtonClick(view);
            }
        });
        registerRefreshDataBroadcast();
    }

    public void onUnbind() {
        unregisterRefreshDataBroadcast();
    }

    /**
     * 处理按钮点击事件
     * @param view
     */
    private void handleButtonClick(View view) {
        List<CloudCardData> cloudCardDataList = NetworkLessDataManager.getInstance().getCloudCardDataList();
        // An empty list is only logged; there is no early return, so the filters below receive it
        // unchanged.
        if(CollectionUtils.isEmpty(cloudCardDataList)) {
            AppLogger2.logError(TAG,"buttonOnClickListener cloudCardDataList is empty");
        }
        // Uses the stored show type instead of recomputing it, so the action matches the label on
        // screen: a visible "start" label means 1 and start, "pause" means 0 and pause; -1 or the
        // initial sentinel does nothing.
        int showType = lastShowType;
        if(1 == showType) {
            List<CloudCardData> downloadCardDataList = NetworkLessDataManager.getInstance().filterStartableCards(cloudCardDataList);
            List<TaskInfo> taskInfoList = NetworkLessDataManager.getInstance().buildTaskInfoList(downloadCardDataList);
            // Nothing startable could be turned into a task, so the state is recomputed to bring
            // the button back in line with the data.
            if(CollectionUtils.isEmpty(taskInfoList)) {
                AppLogger2.logError(TAG,"buttonOnClickListener startBatchDownload taskInfoList is empty");
                refresh();
                return;
            }
            AppLogger2.logInfo(TAG,"buttonOnClickListener startBatchDownload");
            // The anchor comes from the full card list, not from the filtered startable cards.
            long anchor = NetworkLessDataManager.getInstance().getBatchDownloadAnchor(cloudCardDataList);
            PreDownloadManager.getInstance().startBatchDownload(taskInfoList,anchor);
            // 开始下载
            WorkQueues.DEFAULT.post(WorkDispatcher.DispatchType.CONCURRENT, () -> {
                startCardDownload(downloadCardDataList);
            });
            // buttonType "1" reports a start click; the pause branch reports "2".
            NetworkLessReporter.report("1620100301","buttonType","1");
        } else if(0 == showType) {
            List<CloudCardData> downloadCardDataList = NetworkLessDataManager.getInstance().filterPausableCards(cloudCardDataList);
            List<TaskInfo> taskInfoList = NetworkLessDataManager.getInstance().buildTaskInfoList(downloadCardDataList);
            // Same recovery as the start branch: with no pausable tasks, refresh the button
            // instead of pausing.
            if(CollectionUtils.isEmpty(taskInfoList)) {
                AppLogger2.logError(TAG,"buttonOnClickListener pauseDownload taskInfoList is empty");
                refresh();
                return;
            }
            AppLogger2.logInfo(TAG,"buttonOnClickListener pauseDownload");
            PreDownloadManager.getInstance().pauseDownload(taskInfoList);
            NetworkLessReporter.report("1620100301","buttonType","2");
        }
    }

    private static void startCardDownload(List<CloudCardData> downloadCardDataList) {
        GameDownloadHelper.getInstance().startDownload(downloadCardDataList,false);
    }

    /**
     * Touches only the properties that differ from the cached values, so repeated calls with the
     * same state make no view calls; it runs on the main thread through refreshUI's post.
     */
    private void updateButton(int visibility, String text) {
        if(visibility != currentVisibility) {
            // 刷新可见性状态
            currentVisibility = visibility;
            button.setVisibility(currentVisibility);
        }
        if(!StringUtils.equals(text,lastButtonText)) {
            // 刷新文本
            lastButtonText = text;
            button.setText(lastButtonText);
        }
    }

    /**
     * 刷新卡片UI
     * @param showType
     */
    private void refreshUI(int showType) {
        // An unchanged show type returns early, so the text is not re-read from resources; the
        // initial lastShowType of 999 guarantees the first call gets past this check.
        if(showType == lastShowType) {
            return;
        }
        AppLogger2.logInfo(TAG,"refreshUI showType="+showType+", lastShowType="+lastShowType);
        lastShowType = showType;
        int visibility = View.VISIBLE;
        String text = lastButtonText;
        if(0 == showType) {
            text = context.getResources().getString(R.string.network_less_cache_pause);
        } else if(1 == showType) {
            text = context.getResources().getString(R.string.network_less_cache_start);
        } else {
            text = lastButtonText;
            visibility = View.GONE;
        }
        // Copied into effectively final locals because the lambda below cannot capture the
        // reassigned visibility and text.
        int finalVisibility = visibility;
        String finalText = text;
        // View changes must run on the main thread, and refresh can be reached from a broadcast or
        // a click on any thread.
        new Handler(Looper.getMainLooper()).post(()->{
            updateButton(finalVisibility,finalText);
        });

    }

    /**
     * 根据预下载状态确定请求结果卡片显示逻辑
     * @return 返回值
     * -1:  不显示按钮
     * 0:   显示暂停按钮
     * 1:   显示开始按钮
     */
    private int refreshShowType() {
        // Only cards whose execution result is 0 count. State 3 counts as both completed and
        // downloading; states 0 and 1 count as downloading only. States [3,3] give -1 (hide),
        // [1,3] give 0 (pause), [1,2] give 1 (start). If no card has execution result 0, both
        // flags stay true and the result is -1.
        List<CloudCardData> cloudCardDataList = NetworkLessDataManager.getInstance().getCloudCardDataList();
        if(CollectionUtils.isEmpty(cloudCardDataList)) {
            AppLogger2.logError(TAG,"refreshShowType but cloudCardDataList is empty");
            return -1;
        }
        boolean allCompleted = true;
        boolean allDownloading = true;
        for(CloudCardData cardData : cloudCardDataList) {
            // 只统计执行结果为0的卡片
            int executionResult = cardData.getGameInfo().getPreDownloadInfo().getExecutionResult();
            if(executionResult != 0) {
                continue;
            }
            int downloadState = cardData.getStatus();
            // 判断全部完成
            if(downloadState != 3) {
                allCompleted = false;
            }
            // 判断全部下载中
            if(downloadState != 0 && downloadState != 1 && downloadState != 3) {
                allDownloading = false;
            }
            // Once both flags are false the result is fixed at 1, so the rest of the list is
            // skipped.
            if(!allCompleted && !allDownloading) {
                break;
            }
        }
        AppLogger2.logInfo(TAG,"refreshShowType allCompleted="+allCompleted+", allDownloading="+allDownloading);
        return allCompleted ? -1 : allDownloading ? 0 : 1;
    }

    private void registerRefreshDataBroadcast() {
        AppLogger2.logInfo(TAG,"registerRefreshDataBroadcast");
        if(refreshDataBroadcast == null) {
            refreshDataBroadcast = new RefreshDataBroadcast();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MiniGame.action.REFRESH_NETWORK_LESS_ZONE_CACHE_CARD");
        // Registered with LocalBroadcastManager on the application context, so only in-process
        // broadcasts with this action reach the receiver.
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).registerReceiver(refreshDataBroadcast, intentFilter);
    }

    private void unregisterRefreshDataBroadcast() {
        AppLogger2.logInfo(TAG,"unregisterRefreshDataBroadcast");
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(refreshDataBroadcast);
    }

    /**
     * 为卡片设置布局
     * @param target card布局根元素
     */
    private void applyPadding(LinearLayout target) {
        // Example: with 4 columns the padding is 0; with 8 columns it is one column margin; with
        // any other count it is doubled, so a 12.4px margin rounds to 12 and becomes 24.
        int padding = Math.round(GridLayoutUtils.getColumnMargin(context));
        if (GridLayoutUtils.getColumnCount(context) == 4) {
            padding = 0;
        } else if (GridLayoutUtils.getColumnCount(context) != 8) {
            padding *= 2;
        }
        target.setPadding(padding, 0, padding, 0);
    }

    /**
     * The button gets full width, a 40dp height, 16dp top and bottom margins, and the default
     * start and end margins from ScreenUiHelper.
     */
    private void applyButtonLayout(HwButton target) {
        // 设置按钮的margin
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtil.dpToPx(context,40));
        int marginTop = DisplayUtil.dpToPx(context,16);
        int marginBottom = DisplayUtil.dpToPx(context,16);
        layoutParams.setMargins(ScreenUiHelper.getDefaultStartMargin(context),marginTop,ScreenUiHelper.getDefaultEndMargin(context),marginBottom);
        target.setLayoutParams(layoutParams);
    }
}

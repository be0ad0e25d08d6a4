/*
 * Drives one tile in the networkless games list. createView inflates the tile and sizes its
 * background image. bind keys the tile to a game's package name, draws the background and installs
 * the click handler. Download callbacks update the shared task record in NetworkLessDataManager
 * and then redraw. Clicks start, pause or launch the game depending on the task status, and
 * analytics events record button presses and the outcome of click-started downloads. refreshUi
 * compares the new overlay state with the last applied values, so only changed views are touched,
 * and progress changes animate the mask width.
 */
package com.huawei.litegames.service.store.cardv2.networkless;

import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AccessibilityUtils;
import java.util.LinkedHashMap;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.service.h5fastapp.QuickAppLauncher;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DownloadUiData;
import com.huawei.fastapp.distribute.preload.DownloadTask;
import com.tortetia.litegames.ThreadMode;
import com.tortetia.litegames.GameDownloadManager;
import com.tortetia.litegames.CloudCardData;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.NetworkLessDataManager;
import com.tortetia.litegames.GameDownloadHelper;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UiHelper;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.tortetia.litegames.BackgroundExecutor;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ToastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 免网游戏列表项组件
 */
public class NetworkLessItemCard {
    private static final String TAG = "NetworkLessItemCard";
    private final Context context;
    /**
     * Never equals View.VISIBLE (0) or View.GONE (8), so the first applyViewState writes every
     * view; lastProgress also starts at it, which makes the first progress value skip the
     * animation.
     */
    private static final int NO_STATUS = -1;

    private static final float ALPHA_DISABLED = 0.4f;

    private static final float ALPHA_ENABLED = 1.0F;
    private static final float OUTLINE_ALPHA = 0.08f;
    /**
     * Package name of the bound game, set by bind; every getTask lookup uses it, so bind must run
     * before any click or download callback.
     */
    private String taskKey;
    private ImageView bgImage;
    private RelativeLayout progressLayout;
    private LinearLayout progressMask;
    private TextView progressText;
    private ImageView progressIcon;
    private RelativeLayout itemLayout;
    /**
     * Last values written by applyViewState; refreshUi starts from them, so a status that sets no
     * value leaves that view unchanged.
     */
    private int lastLayoutVisibility = NO_STATUS;
    private int lastTextVisibility = NO_STATUS;
    private int lastIconVisibility = NO_STATUS;
    /**
     * Starts as the text "-1"; statuses -2, -1 and 4 keep the last text and hide the text view, so
     * nothing is written to it then.
     */
    private String lastText = String.valueOf(NO_STATUS);
    private int lastProgress = NO_STATUS;
    /**
     * Maps an app id to true after a start click and to false after a pause click;
     * onDownloadStatus reads the entry to report a result and removes it. Each tile has its own
     * map.
     */
    private HashMap<String, Boolean> pendingClicks = new HashMap<>();

    protected NetworkLessItemCard(Context context) {
        this.context = context;
    }

    /**
     * Non-adapt type 5 only shows the not-on-sale toast, and any other non-zero type only shows
     * the age-restriction toast; only type 0 reaches the status switch.
     */
    private void onItemClick(View view) {
        CloudCardData dto = NetworkLessDataManager.getInstance().getTask(taskKey);
        if (dto == null) {
            return;
        }
        if(dto.getGameInfo().getAdaptInfo().getNonAdaptType()==5){
            ToastManager.showText(context.getResources().getString(R.string.minigame_not_on_sale));
            return;
        }
        if(dto.getGameInfo().getAdaptInfo().getNonAdaptType()!=0){
            ToastManager.showText(context.getResources().getString(R.string.minigame_age_restriction));
            return;
        }
        int status = dto.getStatus();
        AppLogger2.logInfo(TAG,"["+taskKey+"] cardOnClickListener start, status="+status);
        switch (status) {
            case -2:
            case -1:
            case 2:
            case 4:
                // 通过下载管理开始下载
                DownloadTask downloadTask=NetworkLessDataManager.getInstance().toDownloadTask(dto);
                GameDownloadManager.getInstance().startDownload(downloadTask,dto.getGameInfo().getDownloadParam());
                BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT,() -> startTask(dto));
                // The true entry makes onDownloadStatus report the outcome of this click-started
                // download.
                pendingClicks.put(dto.getGameInfo().getAppId(),true);
                AppLogger2.logInfo(TAG,"["+taskKey+"] cardOnClickListener map-start, status="+status+", appid="+dto.getGameInfo().getAppId()+", boolean="+pendingClicks.get(dto.getGameInfo().getAppId()));
                // 开始下载, 需要上报
                if (status == 2) {
                    // Button type 4 marks a resume from status 2; the other start statuses report
                    // 1.
                    reportClick("1620100201", "buttonType", "4", dto.getGameInfo().getAppId());
                } else {
                    reportClick("1620100201", "buttonType", "1", dto.getGameInfo().getAppId());
                }
                break;
            case 0:
            case 1:
                // 通过下载管理暂停下载
                List<DownloadTask> downloadTasks=new ArrayList<>(1);
                downloadTasks.add(NetworkLessDataManager.getInstance().toDownloadTask(dto));
                GameDownloadManager.getInstance().pauseDownloads(downloadTasks);
                reportClick("1620100201", "buttonType", "2", dto.getGameInfo().getAppId());
                pendingClicks.put(dto.getGameInfo().getAppId(),false);
                AppLogger2.logInfo(TAG,"["+taskKey+"] cardOnClickListener map-pause, status="+status+", appid="+dto.getGameInfo().getAppId()+", boolean="+pendingClicks.get(dto.getGameInfo().getAppId()));
                break;
            case 3:
                // 打开游戏
                launchApp(dto);
                reportClick("1620100201", "buttonType", "3", dto.getGameInfo().getAppId());
                break;
            default:
                break;
        }
    }

    /**
     * 设置背景图和透明度
     */
    private void initBackground() {
        CloudCardData dto = NetworkLessDataManager.getInstance().getTask(taskKey);
        if (dto == null) {
            return;
        }
        AppLogger2.logInfo(TAG,"["+taskKey+"] initUI start");
        // 背景图
        String url = dto.getImageUrls().get(0);
        // Only the first image URL is used, so the task must carry at least one.
        ImageLoader.loadImage(bgImage, url, "image_default_icon");
        int maple = dto.getGameInfo().getAdaptInfo().getNonAdaptType().intValue();
        // Non-adapted games are drawn at 40% opacity; onItemClick refuses to download the same
        // games.
        if (maple != 0) {
            itemLayout.setAlpha(ALPHA_DISABLED);
        } else {
            itemLayout.setAlpha(ALPHA_ENABLED);
        }
    }


    private static void startTask(CloudCardData dto) {
        GameDownloadHelper.getInstance().startDownload(Collections.singletonList(dto),false);
    }

    /**
     * Must be called before bind, because bind, refreshUi and applyViewState use the views stored
     * here.
     */
    protected View createView(LinearLayout parent, int width) {
        View view =
                LayoutInflater.from(context)
                        .inflate(R.layout.network_less_item_card, parent, false);
        itemLayout = view.findViewById(R.id.network_less_game_item);
        bgImage = view.findViewById(R.id.network_less_game_bg);
        progressLayout = view.findViewById(R.id.network_less_game_progress);
        progressMask = view.findViewById(R.id.network_less_game_progress_mask);
        progressText = view.findViewById(R.id.network_less_game_progress_text);
        progressIcon = view.findViewById(R.id.network_less_game_progress_icon);
        AccessibilityUtils.setupAccessibility(itemLayout);
        setRoundedOutline(bgImage);
        ViewGroup.LayoutParams params = bgImage.getLayoutParams();
        params.width = width;
        // Height is width × 4/3 rounded, so a width of 300 px gives 400 px.
        params.height = Math.round(width * 1.3333334F);
        bgImage.setLayoutParams(params);
        return view;
    }

    /**
     * taskKey is set first because initBackground and refreshUi look the task up by it; the first
     * refresh applies the view state at once instead of posting it.
     */
    protected void bind(CloudCardData dto) {
        this.taskKey = dto.getGameInfo().getPackageName();
        initBackground();
        refreshUi(false);
        itemLayout.setOnClickListener(
                new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        onItemClick(v);
                    }
                });
    }

    protected void onDownloadProgress(DownloadUiData event) {
        CloudCardData dto = NetworkLessDataManager.getInstance().getTask(taskKey);
        // 如果事务为空不处理、进度没有变化不处理
        if (dto == null || dto.getProgress() == event.getProgress()) {
            return;
        }
        // Progress events apply only while the task status is 0; in any other status they are
        // dropped.
        if(dto.getStatus()!=0){
            return;
        }
        AppLogger2.logInfo(TAG,"["+taskKey+"] downloadProgressNotify start, progress="+event.getProgress());
        // Stores the progress under the event's package name, then posts a redraw.
        NetworkLessDataManager.getInstance().updateProgress(event.getPackageName(), event.getProgress());
        refreshUi(true);
    }

    protected void onDownloadStatus(DownloadUiData event) {
        CloudCardData dto = NetworkLessDataManager.getInstance().getTask(taskKey);
        // 如果事务为空不处理、状态没有变化不处理
        if (dto == null || dto.getStatus() == event.getStatus()) {
            return;
        }
        int status = event.getStatus();
        AppLogger2.logInfo(TAG,"["+taskKey+"] downloadStatusNotify start, status="+status);
        // A change to status -1 shows the cache-failure toast with the game's name.
        if (status == -1) {
            ToastManager.showText(String.format(context.getString(R.string.network_less_game_cache_fail_toast_text), dto.getGameInfo().getName()));
        }
        NetworkLessDataManager.getInstance().updateStatus(taskKey, status);
        // Statuses -2, -1, 4 and 3 reset the stored progress to 0; for -2, -1 and 4, refreshUi
        // then draws an empty mask.
        if (status == -2
                || status == -1
                || status == 4
                || status == 3) {
            NetworkLessDataManager.getInstance().updateProgress(taskKey, 0);
        }
        refreshUi(true);
        NetworkLessDataManager.getInstance().notifyDataChanged();
        AppLogger2.logInfo(TAG,"["+taskKey+"] downloadStatusNotify map, status="+status+", appid="+dto.getGameInfo().getAppId()+", boolean="+pendingClicks.get(dto.getGameInfo().getAppId()));
        // When a start click is pending, any status change clears the entry. Result 0 is reported
        // only on a change to 3 and result 1 only on a change to -1.
        if(pendingClicks.containsKey(dto.getGameInfo().getAppId()) && Boolean.TRUE.equals(pendingClicks.get(dto.getGameInfo().getAppId()))){
            if(status==3){
                reportClick("1620100201", "result", "0", dto.getGameInfo().getAppId());
            }
            else if(status==-1){
                reportClick("1620100201", "result", "1", dto.getGameInfo().getAppId());
            }
            pendingClicks.remove(dto.getGameInfo().getAppId());
            AppLogger2.logInfo(TAG,"["+taskKey+"] downloadStatusNotify map-remove, status="+status+", appid="+dto.getGameInfo().getAppId()+", boolean="+pendingClicks.get(dto.getGameInfo().getAppId()));
        }
        else if(pendingClicks.containsKey(dto.getGameInfo().getAppId())
                && (status==3
                ||status==-1
                ||status==-2
                ||status==4)
        ){
            // An entry that is not true, such as a pause, is dropped without a report once the
            // status reaches 3, -1, -2 or 4.
            pendingClicks.remove(dto.getGameInfo().getAppId());
            AppLogger2.logInfo(TAG,"["+taskKey+"] downloadStatusNotify map-pause-oneclick-remove, status="+status+", appid="+dto.getGameInfo().getAppId()+", boolean="+pendingClicks.get(dto.getGameInfo().getAppId()));
        }
    }

    /**
     * Synchronised so callers compute the state one at a time. With isDelay the result is posted
     * to the main looper; otherwise it is applied on the calling thread. For example, status 0
     * with progress 45 gives a visible overlay and text, a gone icon, the text "45%" and progress
     * 45.
     */
    protected synchronized void refreshUi(boolean isDelay) {
        CloudCardData dto = NetworkLessDataManager.getInstance().getTask(taskKey);
        if (dto == null) {
            return;
        }
        AppLogger2.logInfo(TAG,"["+taskKey+"] refreshUI start, status="+dto.getStatus()+", progress="+dto.getProgress());
        // 8 is View.GONE: statuses not handled below, including 3, hide the whole overlay and keep
        // the last text, icon and progress values.
        int newVisibility = 8;
        int newTextVisibility = lastTextVisibility;
        int newIconVisibility = lastIconVisibility;
        String newText = lastText;
        int newProgress = lastProgress;
        switch (dto.getStatus()) {
            case -2:
            case -1:
            case 4:
                newVisibility = 0;
                newIconVisibility = 0;
                newTextVisibility = 8;
                newText = lastText;
                newProgress = 0;
                break;
            case 0:
            case 1:
                newVisibility = 0;
                newIconVisibility = 8;
                newTextVisibility = 0;
                newText = dto.getProgress() + "%";
                newProgress = dto.getProgress();
                break;
            case 2:
                newVisibility = 0;
                newIconVisibility = 8;
                newTextVisibility = 0;
                // Status 2 shows the resume label while still drawing the stored progress.
                newText = context.getResources().getString(R.string.app_downloadresume);
                newProgress = dto.getProgress();
                break;
            default:
                break;
        }
        if (isDelay) {
            postViewState(newVisibility, newTextVisibility, newIconVisibility, newText, newProgress);
        } else {
            applyViewState(newVisibility, newTextVisibility, newIconVisibility, newText, newProgress);
        }
    }


    /**
     * Sets each animated value as the mask's width; the cast requires the mask to sit in a
     * RelativeLayout.
     */
    private void onMaskWidthUpdate(ValueAnimator animation) {
        Integer animatedValue = (Integer) animation.getAnimatedValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressMask.getLayoutParams();
        layoutParams.width = animatedValue;
        progressMask.setLayoutParams(layoutParams);
    }

    private void applyViewStateDelayed(int newVisibility, int newTextVisibility, int newIconVisibility, String newText, int newProgress) {
        applyViewState(newVisibility, newTextVisibility, newIconVisibility, newText, newProgress);
    }

    /**
     * Builds a minimal card bean from the game info and launches by package name with the
     * application context; any exception is logged and not rethrown.
     */
    private void launchApp(CloudCardData dto) {
        try {
            // 跳应用
            BaseCardBean baseCardBean = new BaseCardBean();
            baseCardBean.setPackage_(dto.getGameInfo().getPackageName());
            baseCardBean.setAppid_(dto.getGameInfo().getAppId());
            baseCardBean.setDetailId_(dto.getGameInfo().getDetail().getDetailId());
            baseCardBean.setIcon_(dto.getGameInfo().getIcon());
            baseCardBean.setName_(dto.getGameInfo().getName());
            baseCardBean.setNonAdaptType_(dto.getGameInfo().getAdaptInfo().getNonAdaptType());
            QuickAppLauncher.launcher(
                    context.getApplicationContext(),
                    dto.getGameInfo().getPackageName(),
                    baseCardBean,
                    0
            );
        } catch (Exception e) {
            AppLogger2.logErrorException(TAG, "["+taskKey+"] launchApp error", e);
        }
    }

    /**
     * Clips the view to a rounded rectangle whose radius comes from a dimension resource; the
     * platform uses the outline alpha for the view's shadow.
     */
    private void setRoundedOutline(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        context.getResources().getDimension(com.huawei.fastapp.R.dimen.wb));
                outline.setAlpha(OUTLINE_ALPHA);
            }
        });
        view.setClipToOutline(true);
    }

    private void applyViewState(int newVisibility, int newTextVisibility, int newIconVisibility, String newText, int newProgress) {
        // 仅在状态变化时更新控件
        if (newVisibility != lastLayoutVisibility) {
            progressLayout.setVisibility(newVisibility);
            lastLayoutVisibility = newVisibility;
        }
        if (newTextVisibility != lastTextVisibility) {
            progressText.setVisibility(newTextVisibility);
            lastTextVisibility = newTextVisibility;
        }
        if (newIconVisibility != lastIconVisibility) {
            progressIcon.setVisibility(newIconVisibility);
            lastIconVisibility = newIconVisibility;
        }
        //设置显示文字内容
        if (!StringUtils.equals(newText, lastText)) {
            progressText.setText(newText);
            lastText = newText;
        }
        // 进度变化
        if (newProgress != lastProgress) {
            // The mask fills a share of a 48 dp bar: if UiHelper.dpToPx returns 144, progress 50
            // gives round(144 × 50 / 100) = 72 px.
            int maskWidth = Math.round(1.0f * UiHelper.dpToPx(context,48) * newProgress / 100);
            // On the first progress value the animation starts at its target, so the mask appears
            // at once; later changes animate from the current width over 300 ms.
            int beginWidth = lastProgress == NO_STATUS ? maskWidth : progressMask.getWidth();
            ValueAnimator progressAnimator = ValueAnimator.ofInt(beginWidth, maskWidth);
            progressAnimator.setTarget(progressMask);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.setDuration(300L);
            progressAnimator.addUpdateListener(this::onMaskWidthUpdate);
            progressAnimator.start();
            lastProgress = newProgress;
        }
    }

    private void postViewState(int newVisibility, int newTextVisibility, int newIconVisibility, String newText, int newProgress) {
        // Posts to the main thread's looper so the views are changed there; the last-applied
        // fields update only when the posted task runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> applyViewStateDelayed(newVisibility, newTextVisibility, newIconVisibility, newText, newProgress));
    }

    /**
     * Reports one event of the card with a single property and the game's app id.
     */
    private static void reportClick(String eventId, String key, String value, String appId) {
        // LinkedHashMap keeps the given property ahead of appId in the event parameters.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put(key, value);
        params.put("appId", appId);
        AnalyticsApi.onEvent(eventId, params);
    }
}

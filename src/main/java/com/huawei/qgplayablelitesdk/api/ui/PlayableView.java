package com.huawei.qgplayablelitesdk.api.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.qgbase.download.bean.PlayableSubpackageInfo;
import com.huawei.qgbase.download.service.PreloadResultHandler;
import com.huawei.qgbase.log.QGLog;
import com.huawei.qgplayablebusiness.api.PlayableService;
import com.huawei.qgplayablebusiness.api.bean.BasePlayableConfig;
import com.huawei.qgplayablebusiness.view.launch.PlayableLaunchView;
import com.huawei.qgplayablelitesdk.api.bean.LitePlayableInfo;
import com.huawei.qgplayablelitesdk.api.bean.PlayableEvent;
import com.huawei.qgplayablelitesdk.api.event.PlayableEventType;
import com.huawei.qgplayablelitesdk.api.widget.PlayableLiteWebView;

import java.io.File;

/**
 * Runs a playable: shows the launch page while PlayableService preloads the game's independent
 * subpackage, then loads its index.html in a PlayableLiteWebView. Events go to the callback.
 */
public class PlayableView extends FrameLayout {
    private static final String TAG = "PlayableView";

    private static final String INDEX_FILE = "index.html";

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private PlayableEventCallBack eventCallBack;

    private PlayableLaunchView launchView;

    private PlayableLiteWebView webView;

    private boolean pageShown = false;

    // The launch view holds its finish listener weakly, so this view keeps it alive.
    private PlayableLaunchView.LoadSuccessCallback launchFinishCallback;

    public PlayableView(Context context) {
        super(context);
    }

    public PlayableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayableEventCallBack(PlayableEventCallBack callBack) {
        this.eventCallBack = callBack;
    }

    /**
     * Starts preloading the subpackage named by the info; the launch page shows until it is ready.
     */
    public void startPlayable(LitePlayableInfo playableInfo) {
        if (playableInfo == null) {
            throw new IllegalArgumentException("playableInfo is null");
        }
        BasePlayableConfig config = playableInfo.getPlayableConfig() == null
            ? new BasePlayableConfig() : playableInfo.getPlayableConfig();
        launchView = new PlayableLaunchView(getContext(), config);
        addView(launchView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        sendEvent(PlayableEventType.EVENT_LAUNCH_PAGE_SHOW, playableInfo.getGamePackageName());

        PlayableSubpackageInfo subpackageInfo = new PlayableSubpackageInfo();
        subpackageInfo.setPackageName(playableInfo.getGamePackageName());
        subpackageInfo.setSubpackageName(playableInfo.getIndependentSubpackageName());
        new PlayableService().preload(getContext(), subpackageInfo, new PreloadResultHandler() {
            @Override
            public void onPreloadSuccess(int code, String installPath) {
                uiHandler.post(() -> onPackageReady(installPath));
            }

            @Override
            public void onPreloadFailed(int code, String reason) {
                QGLog.w(TAG, "preload failed, code: " + code + ", reason: " + reason);
                uiHandler.post(() -> sendEvent(PlayableEventType.EVENT_ERROR_PAGE_SHOW, reason));
            }
        });
    }

    private void onPackageReady(final String installPath) {
        if (launchView == null) {
            showPage(installPath);
            return;
        }
        // The page replaces the launch view once its progress bar has run to the end.
        launchFinishCallback = () -> showPage(installPath);
        launchView.setOnProcessFinishListener(launchFinishCallback);
        launchView.setLoadProgress(PlayableLaunchView.MAX_PROGRESS);
    }

    private void showPage(String installPath) {
        if (pageShown) {
            return;
        }
        pageShown = true;
        if (launchView != null) {
            removeView(launchView);
            launchView = null;
        }
        webView = new PlayableLiteWebView(getContext());
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        // The preload hands back either index.html itself or the directory that holds it.
        String indexPath = installPath.endsWith(INDEX_FILE) ? installPath : installPath + File.separator + INDEX_FILE;
        webView.loadUrl("file://" + indexPath);
        sendEvent(PlayableEventType.EVENT_PACKAGE_LOADED_SHOW, indexPath);
    }

    /**
     * Goes back in the playable's page history; with none left the page closes.
     */
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        sendEvent(PlayableEventType.EVENT_PAGE_CLOSE, "back");
    }

    private void sendEvent(String eventType, String eventMsg) {
        if (eventCallBack != null) {
            eventCallBack.onPlayableEvent(new PlayableEvent(eventType, eventMsg));
        }
    }

    /**
     * Receives the events of the running playable.
     */
    public interface PlayableEventCallBack {
        void onPlayableEvent(PlayableEvent playableEvent);
    }
}

/*
 * Implements the lite game component API as a singleton service. initGameComponentLite stores the
 * app context and sets up logging. initHiAnalytics records the package name and starts analytics
 * only when a report URL is given. initPromotionWebView wires a JavaScript bridge, report and
 * download callback tasks, and activity lifecycle callbacks into a WebView. The client getters
 * return shared instances, and setMediaParam forwards a string to MediaParamStore. Each init
 * method returns quietly on null parameters or a null context.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.agd.AgdTaskManager;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.IGameComponentLite;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.LiteInitParams;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.opengame.IOpenGameClient;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.IImReserveClient;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.web.HiSpaceObject;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.web.MediaParamStore;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.web.WebViewLifecycleCallback;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.web.WebViewUtils;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.io.File;
import java.util.Map;

@ApiDefine(uri = IGameComponentLite.class)
@Singleton
public class GameComponentLiteImpl implements IGameComponentLite {

    /**
     * 对外提供接口: 初始化liteSDK
     * 接入层需要调用此方法进行初始化
     *
     * @param params 初始化参数，至少需要传入context
     */
    @Override
    public void initGameComponentLite(LiteInitParams params) {
        if (params == null) {
            return;
        }
        // The context is required because both the context holder and the log path are built
        // from it.
        Context context = params.getContext();
        if (context == null) {
            return;
        }

        // sdk传入app的上下文
        AppContextHolder3.initContext(context);

        // 初始化日志
        GepSdkInitializer.init(context.getFilesDir().getPath() + File.separator, params.getTagPrefix());
        // 设置调试模式
        GepSdkInitializer.setEnabled(params.isDebug());
    }

    /**
     * 接入层需要调用此方法，设置hianalytics
     *
     * @param params LiteSDK初始化参数
     */
    @Override
    public void initHiAnalytics(LiteInitParams params) {
        if (params == null) {
            return;
        }

        Context context = params.getContext();
        if (context == null) {
            return;
        }

        // The package name is stored even when no analytics URL is given, so it is set whether or
        // not analytics starts.
        String packageName = context.getPackageName();
        HiAnalyticsConfig.setPackageName(packageName);

        String url = params.getHAUrl();
        // TextUtils.isEmpty covers both null and empty, and either one leaves analytics
        // uninitialized.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HiAnalyticsInitializer.init(params);
    }

    /**
     * 获取预约相关服务的IImReserveClient实例
     *
     * @return 实例
     */
    @Override
    public IImReserveClient getReserveClient() {
        return ReserveClientImpl.getInstance();
    }

    /**
     * 获取拉起游戏相关服务的IOpenGameClient实例
     * @return 实例
     */
    @Override
    public IOpenGameClient getOpenGameClient() {
        return OpenGameClient.INSTANCE;
    }

    /**
     * 对外提供接口，初始化推广网页
     *
     * @param webview 传入webview(使用Fragment则传入Fragment的网页组件)
     * @param mediaParam 透传给网页的参数
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initPromotionWebView(WebView webview, Map<String, String> mediaParam) {
        if (webview == null || mediaParam == null) {
            return;
        }
        WebSettings webSettings = webview.getSettings();
        // JavaScript must be on for page scripts to call the bridge object registered below.
        webSettings.setJavaScriptEnabled(true);
        HiSpaceObject hiSpaceObject = new HiSpaceObject(mediaParam);
        hiSpaceObject.setContext(webview.getContext());
        // Exposes the bridge to page scripts under the global name HiSpaceObject; it carries the
        // media parameters and the WebView's context.
        webview.addJavascriptInterface(hiSpaceObject, "HiSpaceObject");

        // Queues a task that routes report callbacks to reportEvent, which passes them unchanged
        // to HiAnalyticsEntity.
        AgdTaskManager.getInstance().submitTask(new ReportCallbackTask(GameComponentLiteImpl::reportEvent));

        AgdTaskManager.getInstance().submitTask(new DownloadCallbackTask(DownloadCallbackTask.Action.REGISTER));
        // 注册Activity生命周期回调
        Activity activity = WebViewUtils.getActivity(webview);
        // Without an Activity behind the WebView, setup stops here. The bridge and both tasks are
        // already in place, but no lifecycle callback is registered.
        if (activity == null) {
            return;
        }
        // Lifecycle callbacks are registered only on Android Q and later; older versions get none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.registerActivityLifecycleCallbacks(new WebViewLifecycleCallback());
        }
    }

    /**
     * 对外提供接口：设置媒体参数
     *
     * @param mediaParam 由接入方传给sdk的参数
     */
    @Override
    public void setMediaParam(String mediaParam) {
        MediaParamStore.getInstance().setMediaParam(mediaParam);
    }

    /**
     * Static so it can serve as the method reference handed to ReportCallbackTask.
     */
    private static void reportEvent(String event, int resultCode, int result, int returnCode) {
        HiAnalyticsEntity.getInstance().report(event, resultCode, result, returnCode);
    }
}

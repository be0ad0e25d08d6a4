/*
 * Loader activity base that starts a game session from launch extras, may fetch a debug package
 * first, and holds back engine start until a server token check answers. onCreate registers a
 * transfer listener under a per-activity request id, reads the debug extras, then calls loadRpk.
 * The first loadRpk may start a silent download tagged with that same id before base loading runs.
 * loadEngineAsync sends a token request carrying a hash of the native engine library, and
 * TokenRequestCallback turns the reply into the render-ready result.
 */
package com.huawei.loader.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.PageConfig;
import com.huawei.fastapp.distribute.DistributeClient;
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.loader.util.RpkDebugTokenReq;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.FileHashUtils;
import com.tortetia.litegames.HexUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.huawei.appgallery.foundation.store.ServerAgent;

public abstract class LoaderGameBaseActivity extends BaseLoaderActivity {
    /**
     * Set once in onCreate and used both to register the transfer listener and as the download
     * request id, so download events come back to this activity.
     */
    private String requestId = "";
    private boolean isDebugFlag = true;
    private int debugMode = 0;
    private boolean debugLaunch = false;
    /**
     * Cleared by the first loadRpk call, so the debug download path can run at most once per
     * activity.
     */
    private boolean firstLoadRpk = true;

    /**
     * Hashes the native engine library inside filePath with computeSha256 and returns it through
     * HexUtils.toHex. This value is sent as the token request's summary.
     */
    private String getCocosLibDigest(String filePath) {
        return HexUtils.toHex(FileHashUtils.computeSha256(new File(filePath + File.separator + "libcocos2djs.so")));
    }

    /**
     * Returns the first child of the window's content frame, the root of the layout set on the
     * activity. When the frame is not a ViewGroup or has no child, it logs why and returns null.
     */
    @Nullable
    private View getContentRootView() {
        View contentRoot = getWindow().getDecorView().findViewById(android.R.id.content);
        String errorInfo = "";
        if (contentRoot instanceof ViewGroup) {
            contentRoot = ((ViewGroup) contentRoot).getChildAt(0);
            if (contentRoot != null) {
                return contentRoot;
            } else {
                errorInfo = "rootView is null";
            }
        } else {
            errorInfo = "content cannot cast ViewGroup";
        }
        FastLogUtils.e("LoaderGameBaseActivity", errorInfo);
        return null;
    }

    /**
     * A missing debugmode extra gives 0, and the launch type is reset to 0 on every call. Only
     * when loaderInfo then reports debug mode is the rpkpath extra copied into both the package
     * path and the URI, with debugLaunch set so the first loadRpk downloads it.
     */
    private void parseDebugIntent(Intent intent) {
        debugMode = intent.getIntExtra("debugmode", 0);
        FastLogUtils.d("LoaderGameBaseActivity", "debugmode:" + debugMode);
        loaderInfo.setDebugMode(debugMode);
        loaderInfo.setLaunchType(0);
        if (loaderInfo.isDebugMode()) {
            String rpkPath = intent.getStringExtra("rpkpath");
            FastLogUtils.d("LoaderGameBaseActivity", "rpkpath:" + rpkPath);
            loaderInfo.setRpkPath(rpkPath);
            loaderInfo.setUri(rpkPath);
            loaderInfo.setLocalDebug(true);
            isDebugFlag = true;
            debugLaunch = true;
        }
    }

    /**
     * Example: with debugLaunch false but debug load type 1, the first call gives true. Any later
     * call gives false whatever the flags.
     */
    private boolean shouldUseDebugRpk(boolean isFirstLoadRpk) {
        return (debugLaunch || loaderInfo.getDebugLoadType() == 1) && isFirstLoadRpk;
    }

    /**
     * Needs the view to be a ViewGroup with layout params and the content root to exist. The view,
     * renderContainer and up to two nested first children get MATCH_PARENT height, and the
     * container and content root turn transparent.
     */
    private void adjustViewHeights(View view) {
        if (view != null && view.getLayoutParams() != null) {
            View contentRoot = getContentRootView();
            if (contentRoot == null) {
                return;
            }

            renderContainer.setBackgroundColor(Color.TRANSPARENT);
            contentRoot.setBackgroundColor(Color.TRANSPARENT);

            renderContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            View subView = ((ViewGroup) view).getChildAt(0);
            if (subView instanceof ViewGroup) {
                View temView = ((ViewGroup) subView).getChildAt(0);
                subView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                temView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * Builds a silent download of rpkUrl with status 1. It is tagged with requestId so the
     * listener registered in onCreate receives its events.
     */
    private void downloadRpk(String rpkUrl) {
        RpkDownloadRequest request = new RpkDownloadRequest
            .RpkDownloadRequestBuilder()
            .withRequestId(String.valueOf(requestId))
            .withUrl(rpkUrl)
            .withCheck(isDebugFlag)
            .withRpkStatus(1)
            .withSilent(true)
            .build();
        DistributeClient.getInstance().startRemoteDownload(request);
    }

    @NotNull
    public abstract String getGameTag();

    /**
     * A missing source directory reports ready at once with no server call. Otherwise the session
     * id, ticket, plugin version extras and library digest go into one token request.
     */
    @Override
    public void loadEngineAsync(final String sourceRootDir, final BaseLoaderActivity.RenderReadyCallback renderReadyCallback) {
        if (!FileUtil.isPathExist(sourceRootDir)) {
            renderReadyCallback.onResult(true);
            return;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        String playerId = intent.getStringExtra("gamePlayerSessionId");
        String platformTicket = intent.getStringExtra("ticket");
        String debugPluginVersion = intent.getStringExtra("debugPluginVersion");
        ServerAgent.invokeServer(new RpkDebugTokenReq(playerId, platformTicket,
            getCocosLibDigest(sourceRootDir), debugPluginVersion), new TokenRequestCallback(renderReadyCallback));
    }

    @Override
    protected void loadRpk() {
        // The flag is read and cleared before the check, so every later call skips the debug path.
        boolean isFirstLoadRpk = firstLoadRpk;
        firstLoadRpk = false;
        if (shouldUseDebugRpk(isFirstLoadRpk)) {
            debugLaunch = false; // 只下载一次本地包
            downloadRpk(loaderInfo.getUri());
            loaderInfo.setRpkStatus(1);
        }
        super.loadRpk();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. The loader flag, listener id and packageNameKey are set before
        // super.onCreate. Debug extras are parsed after onCreateOthers, just before
        // loadRpk. Two activities created in the same millisecond would share an
        // id.
        QAEnvironment.setIsApkLoader(true);
        requestId = "ActivityId_" + System.currentTimeMillis();
        registerTransferListener(requestId);
        FastLogUtils.iF("LoaderGameBaseActivity", "requestId: " + requestId);
        packageNameKey = getGameTag();
        super.onCreate(savedInstanceState);
        super.onCreateOthers();
        parseDebugIntent(new SafeIntent(getIntent()));
        loadRpk();
    }

    @Override
    public void onViewCreated(QASDKInstance instance, View rootViewTemp) {
        ActionBar actionBar = getSupportActionBar();
        // With widgets enabled, the action bar and menu are hidden. Otherwise a FastSDKInstance's
        // page config may show them, and any other instance type leaves them as they are.
        boolean currentState = widgetsEnabled;
        adjustViewHeights(rootViewTemp);
        if (currentState) {
            if (actionBar != null && actionBar.isShowing()) {
                actionBar.hide();
            }
            if (menuView != null) {
                menuView.setVisibility(View.GONE);
            }
        } else if (instance instanceof FastSDKInstance) {
            PageConfig config = ((FastSDKInstance) instance).getCardConfig();
            if (config.isEnabled()) {
                if (actionBar != null && !actionBar.isShowing()) {
                    actionBar.show();
                }
            }
            // On this branch the menu is only ever made visible, never hidden.
            if (config.isHideStatusBar()) {
                if (menuView != null) {
                    menuView.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onViewCreated(instance, rootViewTemp);
    }

    /**
     * Reports true only when both the response code and the return code are 0. A null reply or any
     * other codes give false, passed on before the failure is logged.
     */
    private class TokenRequestCallback implements IServerCallBack {

        private RenderReadyCallback callback;

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }

        public TokenRequestCallback(RenderReadyCallback renderReadyCallback) {
            callback = renderReadyCallback;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            if (responseBean == null) {
                FastLogUtils.w("LoaderGameBaseActivity", "notifyResult responseBean is null");
                callback.onResult(false);
                return;
            }
            if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                FastLogUtils.i("LoaderGameBaseActivity", "rpkDebug response success");
                callback.onResult(true);
                return;
            } else {
                callback.onResult(false);
                FastLogUtils.e("LoaderGameBaseActivity",
                    "rpkDebug response fail code =" + responseBean.getResponseCode()
                        + ", rtnCode =" + responseBean
                        .getRtnCode_());
            }
        }
    }
}

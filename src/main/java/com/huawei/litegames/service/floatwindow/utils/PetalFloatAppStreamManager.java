/*
 * Keeps a queue of mini games for the float window and fetches them from the server page by page
 * for a given app id. On the first page, the first item goes through the shortcut launch handling
 * and app info update instead of being queued; on every page the other items are appended.
 * requestAppInfo hands out queued games one at a time, asks for another page when two or fewer
 * remain, and preloads the queue head in the background. The queue and page counter are shared
 * across calls on the singleton, and clear resets both.
 */
package com.huawei.litegames.service.floatwindow.utils;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfoManager;
import com.huawei.appmarket.service.h5fastapp.AppInfoStore;
import com.huawei.appmarket.service.h5fastapp.QuickAppLauncher;
import com.huawei.appmarket.service.h5fastapp.ShareUrlInfo;
import com.tortetia.litegames.GameShareUrlHelper;
import com.huawei.hmf.services.internal.ApplicationContext;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.litegames.service.floatwindow.bean.AppStreamReq;
import com.huawei.litegames.service.floatwindow.bean.AppStreamResp;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataObtainHelper;
import com.huawei.litegames.service.floatwindow.internalicp.PlayHistoryProviderPath;
import com.tortetia.litegames.QuickAppEngineAgent;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.jetbrains.annotations.Nullable;

/**
 * Manages the app stream shown in the float window
 */
public class PetalFloatAppStreamManager {
    public static final int APP_STREAM_EXIST = 1;

    public static final int APP_STREAM_NO_EXIST = 0;

    private static final String TAG = "PetalFloatAppStreamManager";

    /**
     * FIFO of games not yet handed out; server callbacks fill it and requestAppInfo drains it.
     */
    private final Queue<AppInfoBean> remainApps = new LinkedList<>();

    private static PetalFloatAppStreamManager instance;

    /**
     * Next page number to request; it advances on every request whatever the outcome and returns
     * to 0 only through clear.
     */
    private int currentPages = 0;

    /**
     * Returns the response only when it is an AppStreamResp, marked successful, with a non-empty
     * list; otherwise it returns null, which the callback treats as no new games.
     */
    @Nullable
    private AppStreamResp getAppStreamResp(ResponseBean responseBean) {
        if (!(responseBean instanceof AppStreamResp)) {
            HiAppLog.w(TAG, "request for app stream failed, currentPages: " + currentPages);
            return null;
        }

        if (!responseBean.isResponseSucc()) {
            HiAppLog.w(TAG, "response not success: " + currentPages);
            return null;
        }

        AppStreamResp response = (AppStreamResp) responseBean;
        List<AppInfoBean> responseList = response.list;
        if (responseList == null) {
            HiAppLog.w(TAG, "responseBean list is null.");
            return null;
        }

        if (responseList.size() == 0) {
            HiAppLog.w(TAG, "responseBean list size is zero.");
            return null;
        }

        return response;
    }

    public static synchronized PetalFloatAppStreamManager getInstance() {
        if (instance == null) {
            instance = new PetalFloatAppStreamManager();
        }
        return instance;
    }

    /**
     * Acts only when the main process reports no app id for this package: it reports the open,
     * requests share info if none is cached, and, when play history (including deleted entries)
     * has the package, saves a minimal card built from the bean.
     */
    private void onShortcutLaucher(AppInfoBean appInfoBean) {
        if (appInfoBean == null || TextUtils.isEmpty(appInfoBean.getPackage_())) {
            HiAppLog.i(TAG, "onShortcutLaucher " + (appInfoBean == null ? "appInfoBean is null" : "appInfoBean package is null"));
            return;
        }
        if (TextUtils.isEmpty(MainProcessDataObtainHelper.getInstance()
                .getCurrentAppInfo(ApplicationWrapper.getInstance().getContext(), appInfoBean.getPackage_())
                .getAppId())) {
            HiAppLog.i(TAG, "shortcut start game:" + appInfoBean.getPackage_());
            QuickAppLauncher.reportOpenApp(appInfoBean.getDetailId_(), 3);
            QuickAppLauncher.reportEventOpenApp(appInfoBean.getPackage_() + "||");
            GameShareUrlHelper shareUrl = new GameShareUrlHelper();
            ShareUrlInfo shareUrlInfo = shareUrl.getCurrentAppShareInfo(ApplicationWrapper.getInstance().getContext(),
                    appInfoBean.getPackage_());
            // Share info is requested only when none is cached or the cached info lacks a package
            // name.
            if (shareUrlInfo == null || TextUtils.isEmpty(shareUrlInfo.getPackageName())) {
                shareUrl.requestShareInfo(ApplicationWrapper.getInstance().getContext(), appInfoBean.getPackage_(),
                        appInfoBean.getDetailId_());
            }
            if (PlayHistoryProviderPath.getHistoryIncludeDel(appInfoBean.getPackage_()) != null) {
                BaseDistCardBean baseInfo = new BaseDistCardBean();
                baseInfo.setAppid_(appInfoBean.getAppId_());
                baseInfo.setUserPrefer(appInfoBean.getUserPrefer());
                baseInfo.setDetailId_(appInfoBean.getDetailId_());
                baseInfo.setPackage_(appInfoBean.getPackage_());
                InterfaceBusManager.callMethod(AppInfoStore.class)
                        .saveCurrentAppInfo(ApplicationWrapper.getInstance().getContext(),
                        appInfoBean.getPackage_(), baseInfo, 3);
            }
        }
    }

    private void preLoadQuickApp(AppInfoBean appInfo) {
        if (appInfo == null) {
            HiAppLog.e(TAG, "preLoadQuickApp appInfo is null.");
            return;
        }
        // The engine preload runs off the calling thread through Tasks.callInBackground; the
        // callable returns null because no result is used.
        Tasks.callInBackground(() -> {
            HiAppLog.i(TAG, "preLoadQuickApp packageName: " + appInfo.getPackage_());
            QuickAppEngineAgent.preLoadQuickApp(ApplicationContext.getContext(), appInfo.getPackage_());
            return null;
        });
    }

    private void requestForNextPage(String appId) {
        HiAppLog.i(TAG, "requestForNextPage appId: " + appId);
        if (TextUtils.isEmpty(appId)) {
            HiAppLog.w(TAG, "appId is empty, requestForNextPage failed");
            return;
        }

        AppStreamReq streamReq = AppStreamReq.newInstance();
        streamReq.setAppId(appId);
        streamReq.setScene("mini_game_stream");
        streamReq.setMaxResults(MAX_NUMBER_EVERY_PAGE);
        // The post-increment takes the current number for this request and advances the counter
        // before the reply arrives, so requests in flight ask for different pages; e.g. the first
        // call asks for page 0 and leaves currentPages at 1.
        final int reqPageNum = currentPages++;
        streamReq.setReqPageNum(reqPageNum);

        ServerAgent.invokeServer(streamReq, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                AppStreamResp response = getAppStreamResp(responseBean);
                // On a failed or empty page the queue is unchanged, but its head is still
                // preloaded if one exists.
                if (response == null) {
                    if (remainApps.size() > 0) {
                        preLoadQuickApp(remainApps.element());
                    }
                    return;
                }

                for (int i = 0; i < response.list.size(); ++i) {
                    // Item 0 of every page is kept out of the queue, and only on page 0 is it also
                    // run through the shortcut handling and app info update, so a full six-item
                    // page adds five games.
                    if (i == 0) {
                        if (reqPageNum == 0) {
                            onShortcutLaucher(response.list.get(i));
                            updateAppinfo(response.list.get(i));
                        }
                        continue;
                    }
                    remainApps.add(response.list.get(i));
                }

                HiAppLog.i(TAG, "AppStreamResp size: "
                        + response.list.size() + ", remainApps size: " + remainApps.size());

                // element peeks without removing, so the preloaded game stays at the head for the
                // next requestAppInfo.
                if (remainApps.size() > 0) {
                    preLoadQuickApp(remainApps.element());
                }
            }

            private void updateAppinfo(AppInfoBean appInfoBean) {
                if (appInfoBean != null) {
                    CurrentAppInfoManager.getInstance().updateAppinfo(appInfoBean.getPackage_(), appInfoBean);
                } else {
                    HiAppLog.i(TAG, "appInfoBean is null.");
                }
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            }
        });
    }

    /**
     * With the counter back at 0, the next request is page 0 again and its first item gets the
     * launch handling once more.
     */
    public void clear() {
        remainApps.clear();
        currentPages = 0;
    }

    public void initAppStreamData(String appId) {
        HiAppLog.i(TAG, "initAppStreamData appId: " + appId);
        if (TextUtils.isEmpty(appId)) {
            HiAppLog.w(TAG, "appId is empty, initAppStreamData failed");
            return;
        }
        // Asks for whatever page currentPages points to, which is page 0 only after construction
        // or clear.
        requestForNextPage(appId);
    }

    public AppInfoBean requestAppInfo(String appId) {
        // An empty queue returns null at once; the page requested here is asynchronous and can
        // only help later calls.
        if (remainApps.isEmpty()) {
            HiAppLog.i(TAG, "list is empty");
            if (!TextUtils.isEmpty(appId)) {
                requestForNextPage(appId);
            } else {
                HiAppLog.w(TAG, "appId is empty.");
            }
            return null;
        }

        AppInfoBean obj = remainApps.poll();
        if (obj == null) {
            HiAppLog.w(TAG, "requestAppInfo == null");
            return null;
        }
        // With more than two games left after taking one, only the new head is preloaded;
        // otherwise another page is requested using the returned game's id as the app id. E.g. a
        // queue of 3 leaves 2 after poll, so a page is requested.
        if (remainApps.size() > 2) {
            preLoadQuickApp(remainApps.element());
            return obj;
        }
        requestForNextPage(obj.getId_());
        return obj;
    }

    /**
     * Maximum results asked for in each page request.
     */
    private static final int MAX_NUMBER_EVERY_PAGE = 6;
}

/*
 * Keeps two bounded queues of recommended games, one per screen orientation, so a caller can step
 * forward to a next game and back through games it has left. Pages of up to eight entries come
 * from the server through requestForNextPage. PageRequestCallback parses each reply, routes the
 * entries into the portrait or landscape queue by their screen direction, and preloads one of them
 * in the background. requestNextAppInfo polls the queue for currentOrientation, falls back to the
 * other orientation, and pushes the package being left onto historyStack; requestPreviousAppInfo
 * pops that stack and rebuilds the entry from the CurrentAppInfoManager cache.
 * setCurrentOrientation switches the active queue and either tops it up or restarts the stream.
 * The page counter, flags and queues belong to one lazily created singleton shared by every caller
 * and callback.
 */
package com.tortetia.litegames;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean.AppStreamReq;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean.AppStreamResp;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.fastapp.app.preload.QuickAppPreLoadHandler;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfoManager;
import com.huawei.appmarket.service.h5fastapp.AppInfoStore;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.appmarket.service.h5fastapp.QuickAppLauncher;
import com.huawei.appmarket.service.h5fastapp.ShareUrlInfo;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataHelper;
import com.huawei.litegames.service.floatwindow.internalicp.PlayHistoryHelper;
import com.huawei.hmf.tasks.Tasks;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.ArrayBlockingQueue;

import org.jetbrains.annotations.Nullable;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class FloatAppStreamManager {
    private static final String TAG = "PetalFloatAppStreamManager";

    /**
     * Lazily created by getInstance.
     */
    private static FloatAppStreamManager mFloatAppStreamManager;
    /**
     * Page number the next request will send; requestForNextPage sends it and then increments it,
     * so after a first-page request it holds 2. One counter serves both orientations.
     */
    private int  currentPage = 1;
    /**
     * Orientation whose queue requestNextAppInfo reads first, as a Configuration.ORIENTATION_*
     * value; pollFallbackAppInfo flips it when that queue is empty.
     */
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Lets requestMoreIfNeeded ask for the opposite orientation once when the active queue is
     * empty; it is cleared after that request and re-armed only by clear and initAppStreamData.
     */
    private boolean allowFallbackRequest = true;
    /**
     * App id that page requests are based on; replaced whenever an app is taken from a queue,
     * restored from history, or found to differ in setCurrentOrientation.
     */
    private String currentAppId;
    /**
     * Each queue holds at most 16 entries. ArrayBlockingQueue.add throws once a queue is full, and
     * addAppIntoQueue catches that, so surplus entries from a page are dropped.
     */
    private final ArrayBlockingQueue<AppInfoBean> portraitQueue = new ArrayBlockingQueue<>(16);
    private final ArrayBlockingQueue<AppInfoBean> landscapeQueue = new ArrayBlockingQueue<>(16);
    /**
     * Packages the user moved away from, most recent on top, consumed by requestPreviousAppInfo.
     */
    private final Stack<String> historyStack = new Stack<>();

    /**
     * The first list entry of a reply is never queued; it is launched and cached only when pageNum
     * is 2.
     */
    private class PageRequestCallback implements IServerCallBack {
        /**
         * One more than the page actually requested, because requestForNextPage builds this
         * callback after incrementing currentPage; a page-1 request therefore arrives here with 2.
         */
        private int pageNum;

        public PageRequestCallback(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // A null result covers non-stream replies, failed replies, and null or empty lists, so
            // the loop below always sees at least one entry.
            AppStreamResp resp = parseAppStreamResp(responseBean);
            if (resp == null) {
                Logger4.warn(TAG, "AppStreamReq return empty, requestForNextPage failed");
                return;
            }

            // Example with eight entries on a first page: index 0 is launched and cached, index 1
            // is preloaded and queued, and indexes 2 to 7 are queued, so up to seven entries reach
            // the queues.
            for (int i = 0; i < resp.list.size(); ++i) {
                if (i == 0) {
                    // Only replies to a page-1 request reach this branch; initAppStreamData sends
                    // two such requests, one per orientation, so this can run for both replies.
                    if (pageNum == 2) {
                        Logger4.info(TAG, "requestForNextPage pageNum 2 ");
                        AppInfoBean appInfo = resp.list.get(i);
                        onShortcutLaunch(appInfo);
                        cacheAppInfo(appInfo);
                    }
                    continue;
                }

                if (i == 1) {
                    // Only the second entry of each page is preloaded here; requestNextAppInfo
                    // preloads later queue heads.
                    preLoadQuickApp(resp.list.get(i));
                }
                addAppIntoQueue(resp.list.get(i));
            }
            Logger4.info(TAG, "requestForNextPage size: " + resp.list.size() + " currentPages:" + currentPage);
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }

        /**
         * Stores the entry under its package, so requestPreviousAppInfo can look it up by that
         * package after popping it from historyStack.
         */
        private void cacheAppInfo(AppInfoBean appInfoBean) {
            if (appInfoBean != null) {
                CurrentAppInfoManager.getInstance().updateAppinfo(appInfoBean.getPackage_(), appInfoBean);
            } else {
                Logger4.info(TAG, "appInfoBean is null.");
            }
        }
    }

    public static synchronized FloatAppStreamManager getInstance() {
        if (mFloatAppStreamManager == null) {
            mFloatAppStreamManager = new FloatAppStreamManager();
        }
        return mFloatAppStreamManager;
    }

    /**
     * Resets paging, the fallback flag, both queues and the history, but keeps currentAppId and
     * currentOrientation.
     */
    public void clear() {
        Logger4.info(TAG, "clear");
        currentPage = 1;
        allowFallbackRequest = true;
        portraitQueue.clear();
        landscapeQueue.clear();
        historyStack.clear();
    }

    /**
     * Restarts the stream for an app without emptying the queues. Both calls below pass
     * isFirstPage, so each resets currentPage to 1 and sends page 1. The landscape request goes
     * out first, and currentPage ends at 2.
     */
    public void initAppStreamData(String currentAppid) {
        Logger4.info(TAG, "initAppStreamData currentAppid: " + currentAppid);
        if (TextUtils.isEmpty(currentAppid)) {
            Logger4.warn(TAG, "appId is empty, initAppStreamData failed");
            return;
        }

        currentAppId = currentAppid;
        allowFallbackRequest = true;
        requestForNextPage(currentAppid, Configuration.ORIENTATION_LANDSCAPE, true);
        requestForNextPage(currentAppid, Configuration.ORIENTATION_PORTRAIT, true);
    }

    /**
     * Returns the next game for the current orientation, or null when none is queued. A call made
     * while the currentAppId field is still empty only records currentAppid and starts a
     * first-page request, so it returns null; the caller must ask again after the reply has filled
     * a queue.
     */
    public AppInfoBean requestNextAppInfo(String currentAppid, String currentPackage) {
        Logger4.info(TAG, "requestNextAppInfo appId ." + currentAppid + "packageName " + currentPackage);
        if (TextUtils.isEmpty(currentAppId)) {
            currentAppId = currentAppid;
            requestForNextPage(currentAppid, currentOrientation, true);
            return null;
        }

        // When the current queue is empty, this switches currentOrientation to the other
        // orientation, so the queue fetched next is for whichever orientation supplied the entry.
        AppInfoBean appInfo = chooseAppInfoByOrientation(currentOrientation);
        if (appInfo != null) {
            final ArrayBlockingQueue<AppInfoBean> queue = getQueueByOrientation(currentOrientation);
            if (!queue.isEmpty()) {
                // peek leaves the head in place, so the entry the next call will return is
                // preloaded ahead of time.
                preLoadQuickApp(queue.peek());
            }
            // The package being left is recorded only when a replacement was found, so a null
            // result leaves the history unchanged.
            if (!TextUtils.isEmpty(currentPackage)) {
                historyStack.push(currentPackage);
            }
        }

        return appInfo;
    }

    /**
     * Pops the latest package and rebuilds an AppInfoBean from the cached app info. If the cache
     * holds nothing for that package, the entry is still removed and null is returned. Only the
     * seven fields below are copied, and the cached app id fills both id_ and appId_.
     */
    public AppInfoBean requestPreviousAppInfo() {
        Logger4.info(TAG, "requestPreviousAppInfo ");
        AppInfoBean appInfoBean = null;
        if (!historyStack.isEmpty()) {
            String fallbackAppPackage = historyStack.pop();
            CurrentAppInfo currentAppInfo = CurrentAppInfoManager.getInstance().getAppInfo(fallbackAppPackage);
            if (currentAppInfo != null) {
                appInfoBean = new AppInfoBean();
                appInfoBean.setId_(currentAppInfo.getAppId());
                appInfoBean.setPackage_(currentAppInfo.getPackageName());
                appInfoBean.setDetailId_(currentAppInfo.getDetailId());
                appInfoBean.setUserPrefer(currentAppInfo.getUserPrefer());
                appInfoBean.setThirdKindName(currentAppInfo.getThirdKindName());
                appInfoBean.setAppId_(currentAppInfo.getAppId());
                appInfoBean.setTags(currentAppInfo.getTags());
            }
        }
        if (appInfoBean != null) {
            // Later page requests are then based on the app being returned to.
            currentAppId = appInfoBean.getAppId_();
            Logger4.info(TAG, "requestPreviousAppInfo currentAppid " + currentAppId);
        }
        return appInfoBean;
    }

    /**
     * Records the orientation, then compares the app id in the play history of packageName with
     * currentAppId. A missing id or the same id only tops up the queue; a different id becomes the
     * new currentAppId and restarts the stream.
     */
    public void setCurrentOrientation(int orientation, String packageName) {
        Logger4.debug(TAG, "setCurrentOrientation orientation: " + orientation);
        currentOrientation = orientation;

        final PlayHistory currentPlayHistory = PlayHistoryHelper.findPlayHistoryByPackageName(packageName);
        final String currentAppid = (currentPlayHistory == null) ? "" : currentPlayHistory.getAppId();
        // Example: with currentAppId "A", a history id of "A" tops up and "B" switches the stream
        // to B; no history gives an empty id, which also tops up.
        if (TextUtils.isEmpty(currentAppid) || (!TextUtils.isEmpty(currentAppId) && currentAppId.equals(currentAppid))) {
            requestMoreIfNeeded(orientation);
            return;
        }

        currentAppId = currentPlayHistory.getAppId();
        Logger4.debug(TAG, "setCurrentOrientation reset appid:: " + currentAppId);

        initAppStreamData(currentAppId);
    }

    /**
     * Example: an empty queue while the fallback is still allowed asks for page 2 of the other
     * orientation. An empty queue after that, or a queue holding 1 to 3 entries, asks for the next
     * page of this orientation. A queue with four or more entries sends nothing.
     */
    private void requestMoreIfNeeded(int orientation) {
        final ArrayBlockingQueue<AppInfoBean> queue = getQueueByOrientation(orientation);
        int queueSize = queue.size();
        if (queueSize <= 0 && allowFallbackRequest) {
            changeOrientationAndRequestData(orientation);
        } else if (queueSize <= 3) {
            requestForNextPage(currentAppId, orientation, false);
        }
    }

    @Nullable
    private AppStreamResp parseAppStreamResp(ResponseBean responseBean) {
        String errorLog = "";
        if (!(responseBean instanceof AppStreamResp)) {
            errorLog = "request for app stream failed, currentPages: " + currentPage;
        } else if (!responseBean.isResponseSucc()) {
            errorLog = "response not success: " + currentPage;
        } else {
            final AppStreamResp appStreamResp = (AppStreamResp) responseBean;
            List<AppInfoBean> list = appStreamResp.list;
            if (list == null) {
                errorLog = "responseBean list is null.";
            } else if (list.size() == 0) {
                errorLog = "responseBean list size is zero.";
            } else {
                return appStreamResp;
            }
        }
        Logger4.warn(TAG, errorLog);
        return null;
    }

    /**
     * Routes an entry by its screen direction. "portrait", an empty or null value, or any unknown
     * value goes to the portrait queue; "landscape" goes to the landscape queue; "auto" goes to
     * both.
     */
    private void addAppIntoQueue(@Nullable AppInfoBean appInfoBean) {
        if (appInfoBean == null) {
            return;
        }

        try {
            ArrayBlockingQueue<AppInfoBean> queue;
            if (appInfoBean.getScreenDirection() == null || TextUtils.isEmpty(appInfoBean.getScreenDirection())) {
                queue = portraitQueue;
            } else {
                String key = appInfoBean.getScreenDirection();
                // For "auto", a full portrait queue throws before the landscape add is reached; a
                // full landscape queue leaves the entry in the portrait queue only.
                if (key.equals("auto")) {
                    // apps without a fixed orientation go into both queues
                    portraitQueue.add(appInfoBean);
                    queue = landscapeQueue;
                } else if (key.equals("portrait")) {
                    queue = portraitQueue;
                } else if (key.equals("landscape")) {
                    queue = landscapeQueue;
                } else {
                    queue = portraitQueue;
                }
            }
            // add throws IllegalStateException on a full queue; the catch below logs the package
            // and drops the entry.
            queue.add(appInfoBean);
        } catch (Exception e) {
            Logger4.warn(TAG, "addAppIntoQueueByOrientation exception: " + appInfoBean.getPackage_());
        }
    }

    @Nullable
    private AppInfoBean chooseAppInfoByOrientation(int orientation) {
        final ArrayBlockingQueue<AppInfoBean> queue = getQueueByOrientation(orientation);
        Logger4.info(TAG, "chooseAppInfoByOrientation size apps size: " + queue.size());
        if (!queue.isEmpty()) {
            AppInfoBean appInfoBean = null;

            try {
                appInfoBean = queue.poll();
            } catch (Exception e) {
                Logger4.warn(TAG, "getMatchingAppQueue poll exception: ");
            }

            if (appInfoBean != null) {
                currentAppId = appInfoBean.getId_();
                Logger4.info(TAG, "find matching orientation:" + orientation + "getPackage_：" +
                        appInfoBean.getPackage_() + " currentAppid=" + currentAppId);
                return appInfoBean;
            }

        }

        return pollFallbackAppInfo();
    }

    @Nullable
    private AppInfoBean pollFallbackAppInfo() {
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            currentOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
        final ArrayBlockingQueue<AppInfoBean> queue = getQueueByOrientation(currentOrientation);
        AppInfoBean appInfoBean = null;

        try {
            appInfoBean = queue.poll();
        } catch (Exception e) {
            Logger4.warn(TAG, "getMatchingAppQueue poll exception: ");
        }

        return appInfoBean;
    }

    /**
     * Any value other than landscape, including undefined, selects the portrait queue.
     */
    private ArrayBlockingQueue<AppInfoBean> getQueueByOrientation(int screenOrientation) {
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return landscapeQueue;
        } else {
            return portraitQueue;
        }
    }

    /**
     * Sends one request for up to eight entries in the mini_game_stream scene. Example: with
     * currentPage 3 and isFirstPage false, page 3 is requested, currentPage becomes 4, and the
     * callback receives 4. An empty app id sends nothing and leaves currentPage untouched.
     */
    private void requestForNextPage(String currentAppid, int screenOrientation, boolean isFirstPage) {
        Logger4.info(TAG, "requestForNextPage appId: " + currentAppid);
        if (TextUtils.isEmpty(currentAppid)) {
            Logger4.warn(TAG, "appId is empty, requestForNextPage failed");
            return;
        }

        if (isFirstPage) {
            currentPage = 1;
            Logger4.info(TAG, "requestForNextPage wasFirstInit currentPages " + currentPage);
        }
        AppStreamReq appStreamReq = AppStreamReq.newInstance();
        appStreamReq.setAppId(currentAppid);
        appStreamReq.setScene("mini_game_stream");
        appStreamReq.setMaxResults(8);
        appStreamReq.setReqPageNum(currentPage++);
        appStreamReq.setDirection(screenOrientation);
        ServerAgent.invokeServer(appStreamReq, new PageRequestCallback(currentPage));
    }

    /**
     * Asks once for page 2 of the opposite orientation and disables further fallbacks, which
     * leaves currentPage at 3. The parameter shadows the currentOrientation field, and the field
     * is left unchanged.
     */
    private void changeOrientationAndRequestData(int currentOrientation) {
        Logger4.info(TAG, "changeOrientationAndRequestData");
        currentPage = 2;

        int screenOrientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
        allowFallbackRequest = false;
        requestForNextPage(currentAppId, screenOrientation, false);
    }

    /**
     * Preloading runs through Tasks.callInBackground, so the caller is not held up; the lambda
     * captures appInfo only after the null check.
     */
    private void preLoadQuickApp(AppInfoBean appInfo) {
        if (appInfo == null) {
            Logger4.error(TAG, "preLoadQuickApp appInfo is null.");
            return;
        }
        Tasks.callInBackground(() -> {
            Logger4.info(TAG, "preLoadQuickApp packageName: " + appInfo.getPackage_());
            new QuickAppPreLoadHandler().preload(AppContextHolder2.getContext(), appInfo.getPackage_());
            return null;
        });
    }

    /**
     * Runs for the first entry of a page-1 reply. It returns early when the package is missing or
     * when main-process data already holds an app id for that package. Otherwise it reports the
     * open, requests share info if none is stored for the package, and, if the package has play
     * history, saves a BaseDistCardBean built from the entry through AppInfoStore.
     */
    private void onShortcutLaunch(AppInfoBean appInfoBean) {
        if (appInfoBean == null || TextUtils.isEmpty(appInfoBean.getPackage_())) {
            String errorLog = (appInfoBean == null) ? "appInfoBean is null" : "appInfoBean package is null";
            Logger4.info(TAG, "onShortcutLaucher " + errorLog);
            return;
        }

        String currentAppid = MainProcessDataHelper.getInstance().getCurrentAppInfo(
                ApplicationWrapper.getInstance().getContext(), appInfoBean.getPackage_()).getAppId();
        if (!TextUtils.isEmpty(currentAppid)) {
            return;
        }
        Logger4.info(TAG, "shortcut start game:" + appInfoBean.getPackage_());
        QuickAppLauncher.reportOpenApp(appInfoBean.getDetailId_(), 3);
        QuickAppLauncher.reportEventOpenApp(appInfoBean.getPackage_() + "||");
        final GameShareUrlHelper gameShareUrlHelper = new GameShareUrlHelper();
        final ShareUrlInfo shareUrlInfo = gameShareUrlHelper.getCurrentAppShareInfo(ApplicationWrapper.getInstance().getContext(), appInfoBean.getPackage_());
        if (shareUrlInfo == null || TextUtils.isEmpty(shareUrlInfo.getPackageName())) {
            gameShareUrlHelper.requestShareInfo(ApplicationWrapper.getInstance().getContext(), appInfoBean.getPackage_(), appInfoBean.getDetailId_());
        }

        final PlayHistory playHistory = PlayHistoryHelper.findPlayHistoryByPackageName(appInfoBean.getPackage_());
        if (playHistory != null) {
            BaseDistCardBean baseDistCardBean = new BaseDistCardBean();
            baseDistCardBean.setAppid_(appInfoBean.getAppId_());
            baseDistCardBean.setUserPrefer(appInfoBean.getUserPrefer());
            baseDistCardBean.setDetailId_(appInfoBean.getDetailId_());
            baseDistCardBean.setPackage_(appInfoBean.getPackage_());

            InterfaceBusManager.callMethod(AppInfoStore.class).saveCurrentAppInfo(ApplicationWrapper.getInstance().getContext(),
                    appInfoBean.getPackage_(), baseDistCardBean, 3);
        }
    }
}

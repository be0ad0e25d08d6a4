/*
 * Collects apps from paged app-stream server responses until a target count of distinct packages
 * is reached, then hands cards to a draw-card listener. For each response, prepareResult merges
 * new apps into the map keyed by package and sets two flags: data ready, or another page needed.
 * notifyResult acts on those flags, so it relies on prepareResult having run for the same
 * response. It either queries the next page, passing the same map so apps accumulate across
 * requests, or delivers code 0 with cards, or code 1 otherwise.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean.AppStreamResp;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.service.sortition.bean.BaseDistDrawCardBean;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class AppStreamCallback implements IServerCallBack {

    /**
     * Passed on to the next page's callback through queryAppStream, so apps merged here carry
     * over.
     */
    private final LinkedHashMap<String, AppInfoBean> appsByPackage;
    private final DrawCardListener listener;
    private final int pageIndex;
    private final int targetCount;
    /**
     * Set only when enough apps were merged; otherwise it stays null and is still passed along
     * with code 1.
     */
    private List<BaseDistDrawCardBean> cards;
    private boolean needsMoreRequest  = false;
    private boolean dataReady  = false;

    AppStreamCallback(@NonNull LinkedHashMap<String, AppInfoBean> appsByPackage,
                      DrawCardListener listener, int pageIndex, int targetCount) {
        this.appsByPackage = appsByPackage;
        this.listener = listener;
        this.pageIndex = pageIndex;
        this.targetCount = targetCount;
    }

    /**
     * Skips null entries, empty package names and packages already present, and stops once the map
     * holds tagCnt entries. Example: map holds 3, tagCnt 5, list A, B, A, C: A makes 4, B makes 5
     * and the loop breaks, so C is not added.
     */
    private void addUniqueApps(LinkedHashMap<String, AppInfoBean> mergedApps,
        final List<AppInfoBean> appInfoBeanList, int tagCnt) {
        int appCnt;
        if (mergedApps == null) {
            return;
        }
        if (appInfoBeanList == null) {
            return;
        }
        for (appCnt = 0; appCnt < appInfoBeanList.size(); appCnt++) {
            AppInfoBean appInfoBean = appInfoBeanList.get(appCnt);
            if (appInfoBean != null) {
                String packageKey = appInfoBean.getPackage_();
                if (TextUtils.isEmpty(packageKey) || mergedApps.containsKey(packageKey)) {
                    continue;
                }
                mergedApps.put(packageKey, appInfoBean);
                if (mergedApps.size() >= tagCnt) {
                    break;
                }
            }
        }
    }

    @Override
    public void notifyResult(RequestBean request, ResponseBean response) {
        if (needsMoreRequest) {
            // The next page starts with every app collected so far.
            DrawCardHelper.queryAppStream(appsByPackage, listener, pageIndex + 1, targetCount);
        } else {
            if (dataReady) {
                DrawCardHelper.deliverResult(0, cards, listener);
            } else {
                DrawCardHelper.deliverResult(1, cards, listener);
            }
        }
    }

    @Override
    public void prepareResult(RequestBean request, ResponseBean response) {
        // A failed or unexpected response clears both flags, which makes notifyResult deliver code
        // 1.
        if (!(response instanceof AppStreamResp) || !response.isResponseSucc()) {
            dataReady = false;
            needsMoreRequest = false;
            return;
        }
        List<AppInfoBean> appList = ((AppStreamResp) response).list;
        if (CollectionUtils.isEmpty(appList)) {
            dataReady = false;
            needsMoreRequest = false;
            return;
        }

        addUniqueApps(appsByPackage, appList, targetCount);
        // Also true when the map already held enough entries before this response.
        if (appsByPackage.size() >= targetCount) {
            AppLogger2.logInfo("AppStreamServerCallBack", "Get enough data");
            needsMoreRequest = false;
            dataReady = true;
            cards = DrawCardHelper.toDrawCardBeans(appsByPackage);
            return;
        }

        // A response for page index 4 or higher ends paging even when data is short; at 3 or
        // lower, another page is requested.
        if (pageIndex > 3) {
            AppLogger2.logInfo("AppStreamServerCallBack",
                "data not enough, too many request, interrupt, reqPageNum:" + pageIndex);
            needsMoreRequest = false;
            dataReady = false;
        } else {
            AppLogger2.logInfo("AppStreamServerCallBack", "data not enough, query again , reqPageNum:" + pageIndex);
            needsMoreRequest = true;
        }
    }
}

/*
 * Implements the mini app detail contract with methods that do no work. Void methods return at
 * once, every boolean check returns false, and every method that returns a task, string or launch
 * request returns null. A caller using this implementation therefore sees no download task, no
 * network dialog, no deep-link or distribution jump and no supported version, and must handle the
 * null results.
 */
package com.huawei.appgallery.detail.detailservice.impl;

import android.content.Context;

import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailservice.api.ICreateMiniFragment;
import com.huawei.appgallery.detail.detailservice.api.dependent.ICreateMiniAppDetail;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;

public class MiniDetailImpl implements ICreateMiniAppDetail {
    @Override
    public void monitorFulDetailAction(DetailHiddenBean detailHiddenBean, int pointType) {
    }

    @Override
    public boolean isAgdDownloadType(String packageName, String appId) {
        return false;
    }

    @Override
    public boolean needShowNetWorkDialog(Context context, int netWorkType, int status) {
        return false;
    }

    @Override
    public SessionDownloadTask getNormalTask(String packageName) {
        // Always null, so a caller must not pass the result on to startTask or read its session id
        // without a null check.
        return null;
    }

    /**
     * The callback is never invoked, so a caller waiting on it for a download task gets no answer
     * through this implementation.
     */
    @Override
    public void startDownloadTask(String detailId, int netWorkType, String subId, DetailHiddenBean detailHiddenBean,
                                  final ICreateMiniFragment.GetDownloadTaskCallback callback) {

    }

    @Override
    public void silentDownloadFunction(boolean detailIsSameApp, int netWorkType, SessionDownloadTask mTask, boolean isMini) {
    }

    @Override
    public void monitorPauseOrCancel(boolean isCancel) {
    }

    @Override
    public void startTask(SessionDownloadTask sessionDownloadTask) {
    }

    @Override
    public void resumeTask(long mSessionId) {
    }

    @Override
    public String addAgdSign(String detailId) {
        return null;
    }

    @Override
    public String addStartTask(SessionDownloadTask mTask) {
        return null;
    }

    @Override
    public void checkAppStatus(String mDomainId, String downloadDetailId) {
    }

    @Override
    public boolean isDistriJump(String uri) {
        return false;
    }

    @Override
    public void monitorMiniDetailAction(DetailHiddenBean detailHiddenBean, int pointType) {

    }

    /**
     * Returns null for any activity id and scene, so the caller has no launch request to start.
     */
    @Override
    public LaunchRequest getMobileActivityOffer(String activityId, long itemId, int sceneId, String rewardItemName, boolean isApEA) {
        return null;
    }

    @Override
    public boolean isDeepLinkJump(int currentNetType) {
        return false;
    }

    /**
     * False for every infoVersion, including zero and negative values, so no version is reported
     * as supported.
     */
    @Override
    public boolean isSupportNetVersion(int infoVersion) {
        return false;
    }
}

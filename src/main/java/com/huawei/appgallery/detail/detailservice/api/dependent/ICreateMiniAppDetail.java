/*
 * Module API for the mini app detail flow. It gathers download task control (add, start, resume,
 * create), deep-link and offer checks, AGD download and signing helpers, network and SDK checks,
 * and monitoring of full and mini detail actions. Callers get MiniDetailImpl unless another
 * implementation is bound.
 */
package com.huawei.appgallery.detail.detailservice.api.dependent;

import android.content.Context;

import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailservice.api.ICreateMiniFragment;
import com.huawei.appgallery.detail.detailservice.impl.MiniDetailImpl;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;

/**
 * The DefaultImpl annotation names MiniDetailImpl as the implementation used when no other one is
 * supplied.
 */
@DefaultImpl(MiniDetailImpl.class)
public interface ICreateMiniAppDetail extends IApi {
    String addStartTask(SessionDownloadTask task);

    boolean isDeepLinkJump(int takePart);

    /**
     * 检查应用的状态，如果是已经安装，则直接打开。
     *
     * @param appName   应用的名称
     * @param packageName 应用的包名
     */
    void checkAppStatus(String appName, String packageName);

    void resumeTask(long id);

    void startTask(SessionDownloadTask task);

    void silentDownloadFunction(boolean networkSupportNotification, int netWork, SessionDownloadTask task, boolean shouldSilentDownload);

    LaunchRequest getMobileActivityOffer(String remarks, long offerSubTypeId, int takePart, String url,boolean mustMinVersionCheck);

    SessionDownloadTask getNormalTask(String id);

    /**
     * The task is handed back through the callback rather than returned, and the callback may
     * receive null.
     */
    void startDownloadTask(String id, int number, String name, DetailHiddenBean detailHiddenBean, ICreateMiniFragment.GetDownloadTaskCallback getDownloadTaskCallback);

    boolean isAgdDownloadType(String sha256, String downloadType);

    String addAgdSign(String url);

    boolean isSupportNetVersion(int targetSdkVersion);

    boolean needShowNetWorkDialog(Context context, int requestNetWorkType, int downloadType);

    /**
     * The full-page and mini-page variants take the same hidden bean and result code.
     */
    void monitorFulDetailAction(DetailHiddenBean detailHiddenBean, int result);
    void monitorMiniDetailAction(DetailHiddenBean detailHiddenBean, int result);

    void monitorPauseOrCancel(boolean isFilterUtil);

    @Deprecated
    boolean isDistriJump(String url);
}

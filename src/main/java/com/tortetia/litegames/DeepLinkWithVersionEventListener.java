/*
 * Decides how to follow a deep link that names a target app and a required version code. start
 * stores the context, card, package and link parameter, parses the required version and compares
 * it with the installed one. When the installed version is high enough, it either shows
 * DeeplinkJumpDialog, whose confirm callback launches the link, or launches it at once. Otherwise
 * it requests the app's details, and DetailCallBack either opens the detail page or starts the
 * deeplink download activity. A static flag stops a second detail request while one is pending.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdReqBean;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdResBean;
import com.huawei.appmarket.service.thirdappdl.ThirdAppDownloadActivityProtocol;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * Handles deep links that require a minimum installed version of the target app.
 */
public class DeepLinkWithVersionEventListener implements DeeplinkJumpDialog.DeeplinkJumpListener {

    private static final String TAG = "DeepLinkWithVersionEventListener";

    /**
     * Holds the values captured when the request was sent, so the asynchronous reply can build the
     * download request without reading the listener's fields.
     */
    private static class DetailCallBack implements IServerCallBack {

        private Context context;
        private BaseCardBean card;
        private String versionParam;
        private int installedVersion;
        private int targetVersion;

        DetailCallBack(Context context,
                       BaseCardBean card,
                       String versionParam,
                       int installedVersion,
                       int targetVersion) {
            this.context = context;
            this.card = card;
            this.versionParam = versionParam;
            this.installedVersion = installedVersion;
            this.targetVersion = targetVersion;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // This runs first, so every reply path, including the early returns below, releases
            // the guard set in requestDetail.
            requesting = false;
            GetDetailByIdResBean getDetailById = (GetDetailByIdResBean) responseBean;
            // Response code 3 shows no_available_network_prompt_toast, 0 processes the detail list
            // and any other code shows detail_detail_fail. An empty list or a null first entry
            // does nothing.
            if (getDetailById.getResponseCode() == 3) {
                ToastManager.showResource(context, com.huawei.appmarket.wisedist.R.string.no_available_network_prompt_toast);
            } else if (getDetailById.getResponseCode() == 0) {
                List<GetDetailByIdResBean.DetailInfoBean> list = getDetailById.getDetailInfo_();
                if (!CollectionUtils.isEmpty(list)) {
                    GetDetailByIdResBean.DetailInfoBean detail = list.get(0);
                      if (detail != null) {
                        		// A non-zero nonAdaptType skips the download screen and opens the
                        		// app detail page for the card's detail id instead.
                        		if (detail.getNonAdaptType_() != 0) {
                            AppLogger2.logInfo(TAG, "can not download, app nonAdaptType is " + detail.getNonAdaptType_());
                            DeepLinkHandler.openAppDetail(context, detail.getPackage_(), card.getDetailId_());
                            return;
                        }

                      	String appName = detail.getName_();
						// The launcher needs a live Activity behind the context. If none is found
						// or it is finishing, the reply is logged and dropped.
						Activity activity=ActivityUtil.findActivity(context);
						if(activity==null||activity.isFinishing()) {
							AppLogger2.logWarning(TAG, "context is not instance of Activity or is finishing");
							return;
						}
                  
                        ThirdAppDownloadActivityProtocol protocol = new ThirdAppDownloadActivityProtocol();
                        ThirdAppDownloadActivityProtocol.Request request = new ThirdAppDownloadActivityProtocol.Request();
                        // The request carries both version numbers, the target one as a string,
                        // plus the raw link parameter and the app name inside the tip text. It is
                        // started under the deeplink.download.activity route.
                        request.setInstalledVersion(installedVersion);
                        request.setVersionCode(String.valueOf(targetVersion));
                        request.setVersionParam(versionParam);
                        request.setTipContent(context.getString(com.huawei.appmarket.wisedist.R.string.update_available_tip, appName));
                        request.setPackageName(detail.getPackage_());
                        request.setDetailId(card.getDetailId_());
                        protocol.setRequest(request);
                        com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest launchRequest =
                                new com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest("deeplink.download.activity", protocol);
                        com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2.getInstance().start(context, launchRequest);
                    }
                }
            } else {
                ToastManager.showResource(context, com.huawei.appmarket.wisedist.R.string.detail_detail_fail);
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }

    /**
     * These are set by start and read later by onConfirm and requestDetail, so start must run
     * before either.
     */
    private String packageName;
    private String versionParam;
    private int versionCode;
    private int installedVersion;
    private BaseCardBean card;
    private Context context;

    /**
     * A launch result of -2 returns without reporting. A result of -1 also opens the app detail
     * page using the card's app detail id, and every other result, -1 included, is then reported.
     */
    private void startDownload(Context context, BaseCardBean card, String packageName, String versionParam) {
        int result = DeepLinkHandler.launchDeepLink(context, card.getDetailId_(), packageName, versionParam);
        if (result == -2) {
            return;
        }
        if (result == -1) {
            DeepLinkHandler.openAppDetail(context, packageName, card.getAppDetailId_());
        }
        DeepLinkHandler.reportDeepLinkResult(context, card.getDetailId_(), packageName, versionParam, result);
    }

    /**
     * 解析versionCode
     *
     * @param versionParam 跳转链接中的versionParam参数
     * @return versionCode
     */
    private static int parseVersionCode(String versionParam) {
        // An empty parameter, a missing query value or text that Integer.parseInt rejects all
        // yield -1. For example, "120" gives 120, while "12a" is logged and gives -1.
        if (!TextUtils.isEmpty(versionParam)) {
            Uri uri = Uri.parse(versionParam);
            String paramVersionCode = SafeUriUtils.getSafeQueryParameter(uri, "");
            if (TextUtils.isEmpty(paramVersionCode)) {
                paramVersionCode = SafeUriUtils.getSafeQueryParameter(uri, "");
            }
            if (!TextUtils.isEmpty(paramVersionCode)) {
                try {
                    return Integer.parseInt(paramVersionCode);
                } catch (NumberFormatException e) {
                    AppLogger2.logWarning(TAG, "Format error! cannot parse versionCode to Integer");
                }
            }
        }
        return -1;
    }

    /**
     * 跳转链接中是否含有versionCode
     *
     * @param versionParam 跳转链接中的versionParam参数
     * @return true-包含versionCode
     */
    static boolean hasVersionCode(String versionParam) {
        // Zero counts as a version because the test is non-negative.
        return parseVersionCode(versionParam) >= 0;
    }

    /**
     * Because the flag is static, it is shared by every listener instance: while one detail
     * request is pending, requestDetail on any instance returns without sending.
     */
    private static boolean requesting = false;

    private void requestDetail() {
        if (requesting) {
            return;
        }
        requesting = true;
        GetDetailByIdReqBean getDetailById = new GetDetailByIdReqBean(packageName);
        // The callback is built from the current field values, so a later call to start does not
        // change what this reply uses.
        ServerAgent.invokeServer(getDetailById, new DetailCallBack(context, card, versionParam, installedVersion, versionCode));
    }

    @Override
    public void onConfirm() {
        // Called through the DeeplinkJumpDialog that start creates with this listener; it reuses
        // the stored fields.
        startDownload(context, card, packageName, versionParam);
    }

    @Override
    public void onCancel() {

    }

    public void start(@NonNull Context context,
                             String packageName,
                             String versionParam,
                             @NonNull BaseCardBean card) {
        this.context = context;
        this.card = card;
        this.packageName = packageName;
        this.versionParam = versionParam;
        this.versionCode = parseVersionCode(versionParam);

        installedVersion = BasePackageUtils.getVersionCode(context, packageName);
        // With installed 120 and required 100, the link goes to the dialog or launches directly;
        // with installed 90 and required 100, details are requested. Without a parsable version
        // the required value is -1.
        if (installedVersion >= versionCode) {
            if (DeepLinkHandler.shouldHandlePackage(packageName)) {
                new DeeplinkJumpDialog(context, packageName, card.getDetailId_(), this).show(context);
            } else {
                startDownload(context, card, packageName, versionParam);
            }
        } else {
            requestDetail();
        }
    }
}

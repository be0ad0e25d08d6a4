/*
 * Share channel that hands share content to one target package, named by getPackage. createView
 * fills an item with that app's label and icon and wires its click. After network, install and
 * state checks, the click reports an analytics event and shares as text when there is no icon URL
 * or the MIME type is text/plain. Otherwise it shares an image once the channel is ready; if the
 * channel is not ready, it sets iconLoading and dismisses, and release retries later. A started
 * share also posts an operation report, whose reply shows an error toast or broadcasts success.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.ShareLayoutIds;
import com.huawei.appgallery.share.ShareLogger;
import com.huawei.appgallery.share.ShareViewIds;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.items.ShareChannel2;
import com.huawei.appgallery.share.items.ShareHost;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * 海外分享
 */

public class OverSeaShareHandler extends ShareChannel2 {

    /**
     * Share content set by createView; the click handler and the share methods return early while
     * it is null.
     */
    private ShareBean shareBean;

    /**
     * Host giving access to the context, the channel readiness state, and finish and dismiss.
     */
    private ShareHost shareItem;

    private View shareView;

    /**
     * True while the image share is waiting for the channel to become ready; prepare clears it and
     * release acts on it.
     */
    private boolean iconLoading;

    /**
     * Returns false, without adding any view, when the target app's info cannot be read, so the
     * channel is not shown.
     */
    @Override
    public boolean createView(ShareHost shareItem, LinearLayout contentContainer,
                              LayoutInflater inflater, boolean showLabel, ShareBean shareBean) {
        this.shareBean = shareBean;
        this.shareItem = shareItem;
        shareView = inflater.inflate(ShareLayoutIds.share_channel_item, null);
        PackageManager pm = shareItem.getContext().getPackageManager();
        ApplicationInfo info = null;
        // Any lookup failure, such as the package not being installed, is logged and leaves info
        // null.
        try {
            info = pm.getApplicationInfo(getPackage(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            ShareLogger.LOGGER.w("OverSeaShareHandler", "get appInfo error");
        }
        if (null == info) {
            return false;
        }
        CharSequence label = pm.getApplicationLabel(info);
        Drawable icon = pm.getApplicationIcon(info);
        ((TextView) shareView.findViewById(ShareViewIds.share_channel_label)).setText(label);
        ((ImageView) shareView.findViewById(ShareViewIds.share_channel_icon)).setImageDrawable(icon);
        contentContainer.addView(shareView);
        // The state, network and install checks are repeated at click time because they can change
        // after the view was built.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OverSeaShareHandler.this.shareItem == null || OverSeaShareHandler.this.shareBean == null) {
                    return;
                }
                if (!isNetworkAvailable(OverSeaShareHandler.this.shareItem.getContext())) {
                    return;
                }
                // If the target app was removed after the view was built, a not-installed toast is
                // shown instead of sharing.
                if (!BasePackageUtils.isPackageExists(OverSeaShareHandler.this.shareItem.getContext(), getPackage())) {
                    ToastManager.makeText(ApplicationWrapper.getInstance().getContext()
                            , ShareConstants.app_not_installed, 0).show();
                    return;
                }
                // The analytics event is sent before the share starts, so it is recorded even if
                // the share later fails.
                reportShareEvent();
                if (TextUtils.isEmpty(OverSeaShareHandler.this.shareBean.getIconUrl())
                        || TextUtils.equals("text/plain", getMimeType())) {
                    shareAsText();
                } else {
                    ensureIconLoaded();
                }
            }
        });
        return true;
    }

    @Override
    public String getPackage() {
        throw null;
    }

    /**
     * Resets the pending-icon flag so a previous wait does not trigger a share from release.
     */
    @Override
    public void prepare() {
        iconLoading = false;
    }

    @Override
    public void share(ShareBean shareBean) {
    }

    /**
     * Returns true unless all three hold: the ID type is Campaign or Prize, the target is
     * installed, and the region flag is set. Example: Campaign, installed, flag set gives false;
     * with the flag unset it gives true.
     */
    @Override
    public boolean isShareable(ShareBean shareBean) {
        boolean isStageApp = "Campaign".equals(shareBean.getAppIdType());
        boolean isCurrentStage = "Prize".equals(shareBean.getAppIdType());
        boolean isAppExist = BasePackageUtils.isPackageExists(ApplicationWrapper.getInstance().getContext(),
                getPackage());
        boolean allOverSeas = !HomeCountryUtils.isRegionFlagSet();
        return !(isStageApp || isCurrentStage) || !isAppExist || allOverSeas;
    }

    /**
     * Shows a no-network toast as well as returning false, so callers only need to stop.
     */
    private boolean isNetworkAvailable(Context context) {
        if (!NetworkUtil.hasActiveNetwork(context)) {
            ShareLogger.LOGGER.i("OverSeaShareHandler", "no available network.");
            ToastManager.makeText(context, ShareConstants.no_available_network, 0).show();
            return false;
        }
        return true;
    }

    /**
     * If an image share was deferred because the channel was not ready, it is retried here. If the
     * channel is still not ready, ensureIconLoaded sets the flag again and dismisses.
     */
    @Override
    public void release() {
        if (iconLoading) {
            ensureIconLoaded();
        }
    }

    public String getMimeType() {
        return "image/*";
    }

    /**
     * 上报分享事件
     */
    private void reportShareEvent() {
        String accountId = UserSession.getInstance().getUserId();
        if (null != shareBean) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("userId", accountId);
            map.put("shareUrl", String.valueOf(shareBean.getShareUrl()));
            map.put("sharePackage", getPackage());
            AnalyticsUtils.onEventWithMap("1011200100", map);
        }
    }

    /**
     * Builds an ACTION_SEND intent for the given MIME type and starts it only for the first
     * resolved activity in the target package. If no activity matches, nothing is started and the
     * host is not finished.
     */
    private void shareWithMimeType(String mimeType) {
        if (shareItem == null || shareBean == null) {
            return;
        }
        Context context = shareItem.getContext();

        File file = null;
        // Image shares need the temporary image file; when it is absent, a toast is shown and the
        // host finished, with no intent built.
        if (TextUtils.equals(mimeType, "image/*")) {
            file = FileUtils2.getTempImageFile(context);
            if (file == null || !file.exists()) {
                ShareLogger.LOGGER.w("OverSeaShareHandler", "share file not exist");
                ToastManager.showText(context.getString(ShareConstants.share_file_not_exist));
                shareItem.finish();
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager) {
            return;
        }
        try {
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);
            // The loop only picks which resolved activity to use; break after the first match
            // prevents a second launch.
            if (!resInfo.isEmpty()) {
                for (ResolveInfo ri : resInfo) {
                    ActivityInfo activityInfo = ri.activityInfo;
                    if (getPackage().equals(activityInfo.packageName)) {
                        intent.setPackage(activityInfo.packageName);
                        // The separator falls back to "\r\n" when the property is missing, and the
                        // text is the content, separator and URL, or the URL alone if content is
                        // empty.
                        String the = System.getProperty("line.separator", "\r\n");
                        String url = ShareUtils.composeShareUrl(context, shareBean.getShareUrl()
                                , activityInfo.processName, shareBean.getShareContentType(), null);
                        String textContent = TextUtils.isEmpty(shareBean.getContent()) ? url
                                : shareBean.getContent() + the + url;
                        intent.putExtra(Intent.EXTRA_TEXT, textContent);

                        if (TextUtils.equals(mimeType, "image/*")) {
                            // The file is exposed through a FileProvider URI under the app package
                            // plus ".share.provider", with a read grant so the target app can open
                            // it.
                            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".share.provider", file);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        context.startActivity(intent);

                        // The report is sent only after the activity starts; the context is cast
                        // to Activity to get the service type.
                        OperReportRequest request = OperReportRequest.newInstance(
                                "8", url,
                                AppFrameworkUtils.getServiceType((Activity) context));
                        request.setShareChannel_(getPackage());
                        ServerAgent.invokeServer(request, new ShareCallback());

                        shareItem.finish();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in this block, including a failed launch, is only logged; no toast is
            // shown and the host is not finished.
            ShareLogger.LOGGER.w("OverSeaShareHandler", "start activity error");
        }
    }

    /**
     * Image sharing waits for the channel to be ready. Until then the dialog is dismissed and
     * iconLoading is set, so release can try again.
     */
    private void ensureIconLoaded() {
        if (shareItem == null) {
            return;
        }
        if (!shareItem.getShareChannel().isReady()) {
            ShareLogger.LOGGER.i("OverSeaShareHandler", "App Icon loading.");
            iconLoading = true;
            shareItem.dismiss();
            return;
        }
        shareWithMimeType("image/*");
    }

    private void shareAsText() {
        shareWithMimeType("text/plain");
    }
    /**
     * 分享回调
     */
    private static class ShareCallback implements IServerCallBack {
        /**
         * Handles the operation-report reply: success broadcasts a result of 0, and any failure
         * shows a toast instead.
         */
        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            int responseCode = responseBean.getResponseCode();
            // A transport success with a nonzero return code is treated as code 1. Example:
            // response 0 and return 5 give code 1, which shows the share-failed toast.
            if (responseCode == 0 && responseBean.getRtnCode_() != 0) {
                responseCode = 1;
            }
            if (responseBean.getResponseCode() != 0 || responseBean.getRtnCode_() != 0) {
                int res;

                // Only response code 3 is shown as a network error; every other failure shows the
                // generic share-failed text.
                if (3 == responseCode) {
                    res = ShareConstants.no_available_network;
                } else {
                    res = ShareConstants.share_failed;
                }
                ToastManager.makeText(ApplicationWrapper.getInstance().getContext(), res, 0).show();
            } else {
                ShareBroadcastManager.sendShareResult(0);
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }
}

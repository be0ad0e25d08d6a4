/*
 * Base for the handlers that share to one specific installed app. Subclasses supply the target
 * package through getPackageName and the MIME type through getShareType. onCreate shows an item
 * with the app's own label and icon only when the package resolves. The item's click checks the
 * network and the installation, reports an analytics event, then picks image-plus-text or text
 * sharing. Image sharing waits on the container's cached app icon: waitingForIcon is set while the
 * icon loads, onAppIconLoadCompleted resumes the share and onLoadingDimiss cancels it.
 * sendShareIntent sends ACTION_SEND straight to the matching package, posts an operation report
 * and finishes the container.
 */
package com.huawei.appgallery.share.items.oversea;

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
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.share.R;
import com.huawei.appgallery.share.ShareLog;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.items.BaseShareHandler;
import com.huawei.appgallery.share.items.IShareActivity;
import com.huawei.appgallery.share.utils.AppShareUtils;
import com.huawei.appgallery.share.utils.FileUtils;
import com.huawei.appgallery.share.utils.ShareUtils;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.BasePackageUtils;
import com.huawei.appmarket.support.util.Toast;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 分享到海外社交软件
 */
public class OverSeaShareHandler extends BaseShareHandler {

    private static final String TAG = "OverSeaShareHandler";

    /**
     * 文本分享
     */
    public static final String TEXT_TYPE = "text/plain";

    /**
     * 图片+文本分享
     */
    public static final String IMAGE_TYPE = "image/*";

    /**
     * 显示分享item的view
     */
    private View itemView;

    /**
     * 是否正在等待图标的加载
     */
    private boolean waitingForIcon;

    /**
     * 容器
     */
    private IShareActivity mShareContainer;

    /**
     * ShareBean
     */
    private ShareBean mShareBean;

    /**
     * the social software package name handle to share:微信
     */
    public static final String WECHAT = "com.tencent.mm";

    /**
     * the social software package name handle to share:Facebook
     */
    public static final String FACEBOOK = "com.facebook.katana";

    /**
     * the social software package name handle to share:TWITTER
     */
    public static final String TWITTER = "com.twitter.android";

    /**
     * the social software package name handle to share:Line
     */
    public static final String LINE = "jp.naver.line.android";

    /**
     * the social software package name handle to share:WhatsApp
     */
    public static final String WHATSAPP = "com.whatsapp";

    /**
     * the social software package name handle to share:snapchat
     */
    public static final String SNAPCHAT = "com.snapchat.android";

    /**
     * the social software package name handle to share:VK
     */
    public static final String VK = "com.vkontakte.android";

    /**
     * the social software package name handle to share:Instagram
     */
    public static final String INSTAGRAM = "com.instagram.android";

    /**
     * the social software package name handle to share:Kakaotalk
     */
    public static final String KAKAOTALK = "com.kakao.talk";

    /**
     * the social software package name handle to share:OK
     */
    public static final String OK_RU = "ru.ok.android";

    /**
     * the social software package name handle to share:BiP
     */
    public static final String BIP = "com.turkcell.bip";

    /**
     * 海外分享
     */
    public static final String OVERSEA_SHARE_ID = "1011200100";

    /**
     * userId
     */
    public static final String USER_ID = "userId";

    /**
     * 分享的url
     */
    public static final String SHARE_URL = "shareUrl";

    /**
     * 应用包名
     */
    public static final String SHARE_PACKAGE = "sharePackage";


    /**
     * 图片+文本分享
     */
    private void shareByImageAndText() {
        // Null until onCreate has stored the container.
        if (mShareContainer == null) {
            return;
        }
        if (!mShareContainer.getCacheAppIcon().isCacheLoadCompleted()) { // app图标还未加载完毕
            ShareLog.LOG.i(TAG,"App Icon loading.");
            // The flag makes onAppIconLoadCompleted call this method again; onLoadingDimiss clears
            // it, so dismissing the loading view drops the pending share.
            waitingForIcon = true;
            mShareContainer.showLoading();// 显示正在加载
        } else {
            // On re-entry after the icon has loaded, the check above passes and this branch sends.
            sendShareIntent(IMAGE_TYPE);
        }
    }

    /**
     * 文本分享
     */
    private void shareByText() {
        // 文本分享直接构造Intent，并启动Activity
        sendShareIntent(TEXT_TYPE);
    }

    /**
     * 分享给海外社交软件
     */
    @Override
    public boolean onCreate(IShareActivity container, LinearLayout layer,
            LayoutInflater inflater, boolean gravity, ShareBean shareBean) {

        // Both values are kept for the click listener and for sendShareIntent, which run later.
        this.mShareBean = shareBean;
        this.mShareContainer = container;

        // 需要在添加Item时新建View
        itemView = inflater.inflate(R.layout.share_dialog_oversea_item, null);
        PackageManager pm = mShareContainer.getContext().getPackageManager();
        // 查询是否安装了对应的分享应用
        ApplicationInfo applicationInfo = null;
        try {
            // Any exception, such as the package not being installed, leaves applicationInfo null.
            applicationInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            ShareLog.LOG.w(TAG,"get appInfo error");
        }
        if (applicationInfo == null) {
            // Returns false without adding a view, so no item appears for an app that is not
            // installed.
            return false;
        }
        // Label and icon are taken from the target app itself, not from this module's resources.
        CharSequence appName = pm.getApplicationLabel(applicationInfo);
        Drawable appIcon = pm.getApplicationIcon(applicationInfo);
        // 只显示已安装的应用
        TextView tvItemTitle = (TextView) itemView.findViewById(R.id.item_title);
        tvItemTitle.setText(appName);
        ImageView ivItemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
        ivItemIcon.setImageDrawable(appIcon);

        layer.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click arriving before onCreate has stored both fields.
                if (mShareContainer == null || mShareBean == null) {
                    return;
                }

                if (!checkNetwork(mShareContainer.getContext())) {// 网络不可用的检测
                    return;
                }
                // 判断是否安装
                if (BasePackageUtils.isPackageExists(mShareContainer.getContext(), getPackageName())) {
                    // The event is reported before the share starts, so it is recorded even if the
                    // share later fails.
                    reportBI();// 上报分享事件
                    // 有图标且非纯文本类型时图文分享，否则文本分享
                    if (!TextUtils.isEmpty(mShareBean.getIconUrl()) &&
                            !TextUtils.equals(TEXT_TYPE, getShareType())) {
                        // The image path needs a non-empty icon URL and a share type other than
                        // TEXT_TYPE. For example, a subclass that keeps the inherited IMAGE_TYPE
                        // takes this path whenever the bean has an icon URL.
                        shareByImageAndText();
                    } else {
                        shareByText();
                    }
                } else {
                    Toast.makeText(ApplicationWrapper.getInstance().getContext(),
                            R.string.share_not_install, 0).show();
                }
            }
        });
        // Returns true only on this path, after the item has been added.
        return true;
    }

    @Override
    public String getPackageName() {
        // Subclasses override this; onCreate, filter, sendShareIntent and reportBI all key on the
        // returned package.
        return "";
    }

    /**
     * 分享类型
     */
    public String getShareType() {
        // Default for subclasses that don't override it; those returning TEXT_TYPE always share by
        // text.
        return IMAGE_TYPE;
    }

    @Override
    public void onAppIconLoadCompleted() {
        // Resumes only when a share is pending, so an icon load with no share waiting starts
        // nothing.
        if (waitingForIcon) {// 等待icon加载中，继续分享
            shareByImageAndText();
        }
    }

    @Override
    public void onLoadingDimiss() {
        // Clearing the flag means a later icon load won't resume the share.
        waitingForIcon = false;
    }

    @Override
    public void onDestroy(ShareBean id) {

    }

    /**
     * 过滤item
     * 仅活动/奖品类型、已安装且非中国区时显示
     */
    @Override
    public boolean filter(ShareBean shareInfo) {
        // Only the app id types "Campaign" and "Prize" qualify.
        boolean isVisaApp = "Campaign".equals(shareInfo.getAppIdType()) ||
                "Prize".equals(shareInfo.getAppIdType());
        boolean install = BasePackageUtils.isPackageExists(ApplicationWrapper.getInstance().getContext(), getPackageName());
        boolean chinaArea = HomeCountryUtils.isRegionFlagSet();

        // Returns false only when all three hold: the type qualifies, the package is installed and
        // the region flag is unset. For example, a "Prize" bean with the app installed but the
        // region flag set returns true.
        return !(isVisaApp && install && !chinaArea);
    }

    /**
     * Sends ACTION_SEND of the given type to the first resolved activity whose package equals
     * getPackageName, then reports the share and finishes the container. An image share first
     * needs a file from FileUtils.createImageFile.
     */
    private void sendShareIntent(String shareType) {
        if ((mShareContainer == null) || (mShareBean == null)) {
            return;
        }
        Context context = mShareContainer.getContext();
        File file = null;
        if (TextUtils.equals(shareType, IMAGE_TYPE)) {
            // If the image file can't be produced, a toast is shown on the main thread and the
            // container is closed without sharing.
            file = FileUtils.createImageFile(context);
            if (file == null || !file.exists()) {
                ShareLog.LOG.w(TAG,"share file not exist");
                Toast.showToMainUIThread(context.getString(R.string.share_file_not_exist));
                mShareContainer.finish();
                return;
            }
        }

        // The same intent is used first as the query probe and then, once setPackage is applied,
        // as the intent that is sent.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(shareType);// 分享种类 图片+文本，text/plain
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return;
        }
        try {
            List<ResolveInfo> infoList = pm.queryIntentActivities(send, 0);
            if (!infoList.isEmpty()) {
                for (ResolveInfo resolveInfo : infoList) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    String pkgName = activityInfo.packageName;
                    if (!getPackageName().equals(pkgName)) { // 指定应用不匹配则跳过
                        continue;
                    }
                    send.setPackage(pkgName);

                    String lineSeparator = System.getProperty("line.separator", "\r\n");

                    String composeUrl = ShareUtils.composeUrl(context, mShareBean.getShareUrl(), // 应用的进程
                            activityInfo.processName);// 组成url
                    // Content, line separator, then the URL; just the URL when the content is
                    // empty.
                    String child = TextUtils.isEmpty(mShareBean.getContent()) ? composeUrl :
                            (mShareBean.getContent() + lineSeparator + composeUrl);
                    send.putExtra(Intent.EXTRA_TEXT, child);
                    if (TextUtils.equals(shareType, IMAGE_TYPE)) {
                        // The authority is this app's package name plus ".share.provider".
                        // FileProvider throws IllegalArgumentException if no matching provider is
                        // declared, and the catch below absorbs it.
                        Uri uri = FileProvider.getUriForFile(context,
                                context.getPackageName() + ".share.provider", file);
                        send.putExtra(Intent.EXTRA_STREAM, uri);// 添加图片参数，Uri
                        // Lets the receiving app read the content URI without holding storage
                        // permission.
                        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 读取权限
                    }

                    context.startActivity(send);

                    // OperReportRequest ，8分享
                    OperReportRequest childRequest = OperReportRequest.newInstance(
                            "8",
                            composeUrl,
                            AppFrameworkUtils.getServiceType((Activity) context));

                    // 分享渠道
                    childRequest.setShareChannel_(getPackageName());
                    // The report result arrives later in OverSeaShareReportCallBack.
                    ServerAgent.invokeServer(childRequest, new OverSeaShareReportCallBack());

                    // 关闭弹窗
                    mShareContainer.finish();
                    // Stops after the first matching activity, so only one share starts per click.
                    break;
                }
            }
        } catch (Exception e) {
            // ActivityNotFoundException,IllegalArgumentException
            ShareLog.LOG.w(TAG,"start activity error");
        }
    }

    /**
     * Returns false and shows a toast when there is no active network; true otherwise.
     */
    private boolean checkNetwork(Context context) {
        if (!NetworkUtil.hasActiveNetwork(context)) {
            ShareLog.LOG.i(TAG,"no available network.");
            Toast.makeText(context, R.string.no_available_network_prompt_toast, 0)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * String.valueOf turns a null share URL into "null", and the LinkedHashMap keeps the keys in
     * insertion order: userId, shareUrl, sharePackage.
     */
    private void reportBI() {
        String userId = UserSession.getInstance().getUserId();
        if (null != mShareBean) {
            LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>();
            reportArgs.put(USER_ID, userId);
            reportArgs.put(SHARE_URL, String.valueOf(mShareBean.getShareUrl()));
            reportArgs.put(SHARE_PACKAGE, getPackageName());
            AnalyticsUtils.onEventWithMap(OVERSEA_SHARE_ID, reportArgs);
        }
    }

    /**
     * Static nested class, so it holds no reference to the handler or its container.
     */
    private static class OverSeaShareReportCallBack implements IServerCallBack {

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) { // 服务端响应，处理上报结果

            // A response code of 0 with a non-zero rtnCode_ is folded into 1, so it falls through
            // to the server-failure toast.
            int rtnCode = responseBean.getResponseCode();
            if (rtnCode == 0 &&
                    responseBean.getRtnCode_() != 0) {
                rtnCode = 1;
            }
            // Success needs both codes to be 0, and only then is share result 0 broadcast.
            if (responseBean.getResponseCode() == 0 &&
                    responseBean.getRtnCode_() == 0) {// 上报成功，发送分享结果广播
                AppShareUtils.sendShareResultBroadcast(0);
            } else if (rtnCode == 3) {
                // The no-network toast appears only when the response code itself is 3. For
                // example, response 0 with rtnCode_ 5 becomes 1 and shows the server-failure
                // toast.
                Toast.makeText(ApplicationWrapper.getInstance().getContext(),
                        R.string.no_available_network_prompt_toast,
                        0).show();
            } else {
                Toast.makeText(ApplicationWrapper.getInstance().getContext(),
                        R.string.connect_server_fail_prompt_toast, 0)
                        .show();
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }

}

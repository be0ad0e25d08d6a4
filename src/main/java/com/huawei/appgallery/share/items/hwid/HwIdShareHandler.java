/*
 * Adds a share row to the share dialog that, when clicked, builds an image, a link and text and
 * passes them to the sns_share_dialog activity. A click shows loading and continues at once if the
 * container's app icon cache is ready; otherwise it waits until onAppIconLoadCompleted resumes the
 * flow. shareToHwIdFriend then loads the app's first screenshot or goes straight to compression.
 * CompressBitmapTask compresses the image off the main thread. Its onPostExecute chooses the share
 * URL from the bean's app id type, package name and wap share type, starts the dialog and finishes
 * the container. The bean, container, HMS package info, cached icon and the waiting and destroy
 * flags are kept in fields shared by these steps.
 */
package com.huawei.appgallery.share.items.hwid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.action.DownloadBroadcastAction;
import com.huawei.appgallery.foundation.launcher.api.LauncherRegister;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher;
import com.huawei.appgallery.foundation.ui.framework.uikit.Offer;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.share.R;
import com.huawei.appgallery.share.ShareLog;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.api.ShareInfo;
import com.huawei.appgallery.share.items.BaseShareHandler;
import com.huawei.appgallery.share.items.IShareActivity;
import com.huawei.appgallery.share.protocol.SnsShareDialogActivityProtocol;
import com.huawei.appgallery.share.utils.ShareUtils;
import com.huawei.appmarket.framework.analytic.AnalyticUtils;
import com.huawei.appmarket.framework.analytic.TrackerEvent;
import com.huawei.appmarket.sdk.foundation.pm.PackageKit;
import com.huawei.appmarket.sdk.foundation.utils.device.DeviceUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.huawei.appmarket.support.imagecache.OnImageLoadedListener;
import com.huawei.appmarket.support.util.ClickEventUtil;
import com.huawei.appmarket.support.util.HMSPackageUtils;
import com.huawei.appmarket.support.util.Toast;

import java.net.URLEncoder;

public class HwIdShareHandler extends BaseShareHandler {

    private static final String TAG = "HwIdShareHandler";

    /**
     * Bit checked against the bean's flag in filter, which passes it to the base class along with
     * the share type.
     */
    public static final int SHARE_HWID_FLAG = 0x1;

    /**
     * Lowest versionCode of the installed HMS package that enables the screenshot path; the check
     * uses >=, so this exact value qualifies.
     */
    private static final int HMS_VERSION_CODE = 20601000;

    /**
     * Size limit passed to ShareUtils.getCompressBitmap for the main share image.
     */
    private static final int BITMAP_MX_SIZE = 30;

    /**
     * Smaller size limit, used only for the separate icon attached to ctype 3 shares that have
     * content.
     */
    private static final int ICON_MX_SIZE = 4;

    /**
     * Together with ID_DETAIL_END, wraps a kind|id value such as package|com.x.y as a deep link to
     * the app detail activity; the value is inserted without encoding.
     */
    private static final String ID_DETAIL_HEAD =
            "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"";

    private static final String ID_DETAIL_END = "\"}]}&channelId=123412";

    /**
     * Together with ID_RESERVE_END, wraps a URL-encoded share link as a deep link that opens it in
     * the external webview activity.
     */
    private static final String ID_RESERVE_HEAD =
            "hiapp://com.huawei.appmarket?activityName=activityUri|webview.activity&params={\"params\":[{\"name\":\"url\",\"type\":\"String\",\"value\":\"";

    private static final String ID_RESERVE_END =
            "\"},{\"name\":\"uri\",\"type\":\"String\",\"value\":\"external_webview\"}]}&channelId=123412";

    /**
     * Already holds the ? and method, so onPostExecute appends every further parameter with &.
     */
    private static final String LITE_GAMES_DEEPLINK_HEAD = "petallitegames://com.tortetia.litegames?method=openApp";

    /**
     * Set in onDestroy; HwIdImgLoadCallback checks it, so a screenshot that arrives after teardown
     * only dismisses loading.
     */
    private boolean destroy;

    // 是否等待获取应用图标
    private boolean waitingForIcon;

    // HMS版本
    private PackageInfo hmsPackageInfo;

    private IShareActivity mShareContainer;

    /**
     * Download button from the inflated row, kept hidden; the container stores it under this
     * handler's package name, and downloadReceiver refreshes it.
     */
    private DownloadButton mDownloadButton;

    /**
     * App icon from the container's cache, read at click time or when the cache finishes loading;
     * CompressBitmapTask receives it as iconimage.
     */
    private Bitmap icon;

    private ShareBean mShareBean;

    /**
     * Passes the current icon along with image, which is null on the icon path; the task's
     * onPostExecute launches the share dialog.
     */
    private void compressBitmap(Context context, Bitmap image) {
        ShareLog.LOG.i(TAG, "snsShare");
        new CompressBitmapTask(context, image, icon).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean filter(ShareBean shareBean) {
        return super.filter(shareBean.getShareType(), SHARE_HWID_FLAG, shareBean.getFlag());
    }

    /**
     * Refreshes the download button each time a download status broadcast arrives; registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mDownloadButton != null) {
                mDownloadButton.refreshStatus();
            }
        }
    };

    @Override
    public String getPackageName() {
        return LauncherRegister.PACKAGENAME_HWID;
    }

    /**
     * The container calls this once its icon cache is filled; the share goes on only if startShare
     * found the cache still loading, and onLoadingDimiss clears that flag to cancel a pending
     * share.
     */
    @Override
    public void onAppIconLoadCompleted() {
        if (waitingForIcon) {
            icon = mShareContainer.getCacheAppIcon().getCacheBitmap();
            shareToHwIdFriend(mShareContainer.getContext());
        }
    }

    /**
     * Stores the container and bean for later steps, inflates the row, reads the HMS package info
     * once and registers the download receiver; it always returns true.
     */
    @Override
    public boolean onCreate(IShareActivity container, LinearLayout container_to_backup,
                            LayoutInflater inflater, boolean isEnglishHuawei, ShareBean bean) {
        mShareContainer = container;
        mShareBean = bean;
        View view = inflater.inflate(R.layout.share_dialog_item, null);
        ((TextView) view.findViewById(R.id.item_title)).setText(R.string.share_to_hwid);
        ((ImageView) view.findViewById(R.id.item_icon)).setImageResource(R.drawable.img_share_huawei);
        mDownloadButton = (DownloadButton) view.findViewById(R.id.weixin_download_button);
        // 隐藏下载按钮
        mDownloadButton.setVisibility(View.GONE);
        container.keepView(getPackageName(), mDownloadButton);
        // Read once here, and both shareToHwIdFriend and CompressBitmapTask test it, so the two
        // agree on the screenshot path; a null result selects the icon path.
        hmsPackageInfo = PackageKit.getPackageInfo(HMSPackageUtils
                .getHmsPackageName(mShareContainer.getContext()), mShareContainer.getContext());
        container_to_backup.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 防止狂击
                ClickEventUtil.singleClick(view);

                // 上报分享动作
                AnalyticUtils.onEvent(new TrackerEvent.Builder(
                        ApplicationWrapper.getInstance().getContext(), R.string.bikey_share_from_app)
                        .value("05" + "|" + UserSession.getInstance().getUserId()
                                + "|" + mShareBean.getShareUrl())
                        .build());
                // Runs after the analytics event, which sends the type code, user id and share URL
                // joined with |.
                startShare(mShareContainer.getContext());
            }
        });
        IntentFilter filter = new IntentFilter(DownloadBroadcastAction.getDownloadStatusAction());
        mShareContainer.registerReceiver(downloadReceiver, filter);
        return true;
    }

    @Override
    public void onDestroy(ShareBean bean) {
        if (downloadReceiver != null) {
            destroy = true;
            mShareContainer.unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onLoadingDimiss() {
        waitingForIcon = false;
    }

    /**
     * With no network, the share stops here with a toast and loading dismissed. Otherwise ctype 3
     * with HMS at or above HMS_VERSION_CODE loads the first screenshot asynchronously; every other
     * case compresses with a null image, so the icon is used.
     */
    private void shareToHwIdFriend(final Context context) {
        if (!DeviceUtil.isConnectNet()) {
            ShareLog.LOG.i(TAG, "no available network.");
            Toast.makeText(context, context.getString(R.string.no_available_network_prompt_toast),
                    0).show();
            mShareContainer.dimissLoading();
            return;
        }
        if (mShareBean.getCtype() == 3 && hmsPackageInfo != null &&
                hmsPackageInfo.versionCode >= HMS_VERSION_CODE) {
            final String imgUrl = ShareInfo.getInstance().getAppFirstCutUrl();
            ImageUtils.asynLoadImage(mShareContainer.getContext(), imgUrl, new HwIdImgLoadCallback());
        } else {
            compressBitmap(mShareContainer.getContext(), null);
        }
    }

    /**
     * Loading is shown before the icon check, so the wait for the icon cache also shows the
     * loading indicator.
     */
    private void startShare(final Context context) {
        mShareContainer.showLoading();
        IShareActivity.CacheAppIcon cacheAppIcon = mShareContainer.getCacheAppIcon();
        if (!cacheAppIcon.isCacheLoadCompleted()) {
            ShareLog.LOG.i(TAG, "App Icon loading.");
            waitingForIcon = true;
        } else {
            ShareLog.LOG.i(TAG, "click share to hwid friend!");
            icon = cacheAppIcon.getCacheBitmap();
            shareToHwIdFriend(context);
        }
    }

    /**
     * Receives the screenshot; a null bitmap is replaced by the default image resource, so
     * compression always gets a bitmap here.
     */
    private class HwIdImgLoadCallback implements OnImageLoadedListener {

        @Override
        public void onImageLoaded(Bitmap bitmap) {
            if (destroy) {
                ShareLog.LOG.i(TAG, "activity is destroy.");
                mShareContainer.dimissLoading();
                return;
            }
            Bitmap image;
            if (bitmap != null) {
                // Passes on a mutable ARGB_8888 copy, not the loaded bitmap itself.
                image = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                ShareLog.LOG.i(TAG, "hwid get net bitmap success!");
            } else {
                image = BitmapFactory.decodeResource(mShareContainer.getContext().getResources(),
                        R.drawable.image_icon_default);
                ShareLog.LOG.i(TAG, "hwid get net bitmap failed!");
            }
            compressBitmap(mShareContainer.getContext(), image);
        }
    }

    /**
     * Compresses the share image on a background thread, then builds and launches the share
     * request on the main thread.
     */
    private class CompressBitmapTask extends AsyncTask<Void, Void, byte[]> {

        private Context context;
        private Bitmap image;
        private Bitmap iconimage;

        public CompressBitmapTask(Context context, Bitmap image, Bitmap iconimage) {
            this.context = context;
            this.image = image;
            this.iconimage = iconimage;
        }

        @Override
        protected byte[] doInBackground(Void... arg) {
            byte[] compressImage;
            // Only a loaded screenshot is cropped, using the stored horizontal setting; on the
            // icon path image stays null.
            if (image != null) {
                image = ShareUtils.bitmapCrop(image, ShareInfo.getInstance().isHorizontal());
            }
            // The screenshot is compressed when ctype is 3 and HMS is installed at or above
            // HMS_VERSION_CODE. Otherwise the cached app icon is compressed. image is null when
            // shareToHwIdFriend skipped the screenshot load.
            if (mShareBean.getCtype() == 3 &&
                    (hmsPackageInfo != null && hmsPackageInfo.versionCode >= HMS_VERSION_CODE)) {
                final String imgUrl = ShareInfo.getInstance().getAppFirstCutUrl();
                // Here the compress format follows the screenshot URL, while the else branch
                // follows the icon URL; getDeficon is passed along in both branches.
                Bitmap.CompressFormat format = ShareUtils.getCompressFormat(imgUrl);
                compressImage = ShareUtils
                        .getCompressBitmap(context, image, mShareBean.getDeficon(), BITMAP_MX_SIZE, format);
            } else {
                Bitmap.CompressFormat format = ShareUtils.getCompressFormat(mShareBean.getIconUrl());
                compressImage = ShareUtils
                        .getCompressBitmap(context, iconimage, mShareBean.getDeficon(), BITMAP_MX_SIZE, format);
            }

            return compressImage;
        }

        @Override
        protected void onPostExecute(byte[] image) {
            String url;
            String reportUrl;
            // A package share needs a non-empty package name, a wap share type other than 1 or 2,
            // and an app id type other than Reserve.
            boolean isPackageShare = !TextUtils.isEmpty(mShareBean.getPackageName()) &&
                    2 != mShareBean.getWapShareType() &&
                    1 != mShareBean.getWapShareType() &&
                    !"Reserve".equals(mShareBean.getAppIdType());
            // Plain app shares use the composed report URL as is. Reserve, orderappdetail and
            // package shares UTF-8 encode it and wrap it in the reserve webview deep link; if
            // encoding fails, the unencoded URL is wrapped instead.
            if (!("Reserve".equals(mShareBean.getAppIdType()) ||
                    "orderappdetail".equals(mShareBean.getAppIdType()) || isPackageShare)) {
                url = mShareBean.getShareUrl();
                reportUrl = ShareUtils.composeUrl(context, url, "hwid");
                url = reportUrl;
            } else {
                url = mShareBean.getShareUrl();
                reportUrl = ShareUtils.composeUrl(context, url, "hwid");
                try {
                    url = URLEncoder.encode(reportUrl, "UTF-8");
                } catch (Exception e) {
                    url = reportUrl;
                    ShareLog.LOG.e(TAG, "can not encode url");
                }
                url = ID_RESERVE_HEAD + url + ID_RESERVE_END;
            }
            // The detail deep links then replace that wrapped URL, so the webview form remains
            // only for Reserve; for example, package name com.x.y yields ID_DETAIL_HEAD +
            // package|com.x.y + ID_DETAIL_END.
            if ("orderappdetail".equals(mShareBean.getAppIdType())) {
                url = ID_DETAIL_HEAD + "orderappdetail|" + mShareBean.getAppId() + ID_DETAIL_END;
            } else if (isPackageShare) {
                url = ID_DETAIL_HEAD + "package|" + mShareBean.getPackageName() + ID_DETAIL_END;
            }
            SnsShareDialogActivityProtocol snsProtocol = new SnsShareDialogActivityProtocol();
            SnsShareDialogActivityProtocol.Request request = new SnsShareDialogActivityProtocol.Request();
            request.setSnsImage(image);
            String content = mShareBean.getContent();
            // For shares from appdetail, the bean's content is replaced by a formatted string
            // built from the share account.
            if ("appdetail".equals(mShareBean.getFromWhere())) {
                content = context.getString(R.string.weixin_share_contents,
                        ShareInfo.getInstance().getShareAccount());
            }

            //轻游戏
            if (mShareBean.getCtype() == 3 && !TextUtils.isEmpty(mShareBean.getContent())) {
                // For ctype 3 with non-empty content, an icon compressed to ICON_MX_SIZE is
                // attached. The URL becomes the lite games link, e.g. packageName p, appId 7 and
                // detailId d give the head plus &packageName=p&appType=0&appId=7&detailId=d before
                // composeUrl. The bean's content overrides any appdetail text.
                Bitmap.CompressFormat format = ShareUtils.getCompressFormat(mShareBean.getIconUrl());
                byte[] iconimg = ShareUtils
                        .getCompressBitmap(context, iconimage, mShareBean.getDeficon(), ICON_MX_SIZE, format);
                request.setSnsIcon(iconimg);
                String shareUrl = LITE_GAMES_DEEPLINK_HEAD +
                        "&packageName=" + mShareBean.getPackageName() +
                        "&appType=" + 0 +
                        "&appId=" + mShareBean.getAppId() +
                        "&detailId=" + mShareBean.getDetailId();
                url = ShareUtils.composeUrl(context, shareUrl, "hwid");
                content = mShareBean.getContent();
                request.setIsFastApp(true);
            }

            request.setSnsSharecontent(content);
            request.setSnsTitle(mShareBean.getTitle());
            request.setSnsShareurl(url);
            // The report URL stays the composed share URL even when url was replaced by a deep
            // link.
            request.setSnsShareReportUrl(reportUrl);
            snsProtocol.setRequest(request);
            // Opens the dialog by its registered activity name, then finishes the share container.
            Offer offer = new Offer("sns_share_dialog.activity", snsProtocol);
            Launcher.getLauncher().startActivity(context, offer);
            mShareContainer.finish();
        }
    }
}

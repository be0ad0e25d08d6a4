/*
 * Adds a QQ share item to a share dialog and, on click, carries the share through to a separate QQ
 * share activity. onCreate must run first: it stores the container and ShareBean that every later
 * method reads, and it registers a download-status receiver that onDestroy unregisters. A click
 * checks the network, QQ install and QQ version, creates the SDK instance once, then waits for the
 * cached app icon if it is not loaded yet (waitingForIcon, resumed by onAppIconLoadCompleted). It
 * saves the icon to the disk cache on a background queue, then starts the share activity on the
 * main thread. Subclasses override the protected hooks to reuse this flow for another target.
 */
package com.huawei.appgallery.share.items.qq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.action.DownloadBroadcastAction;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.share.R;
import com.huawei.appgallery.share.ShareLog;
import com.huawei.appgallery.share.activity.QQShareActivity;
import com.huawei.appgallery.share.activity.QQShareZoneActivity;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.api.ShareInfo;
import com.huawei.appgallery.share.items.BaseShareHandler;
import com.huawei.appgallery.share.items.IShareActivity;
import com.huawei.appgallery.share.items.ShareCommonHelp;
import com.huawei.appgallery.share.items.weixin.SaveBitmapCallback;
import com.huawei.appgallery.share.items.weixin.SaveShareBitmapTask;
import com.huawei.appgallery.share.protocol.QQShareActivityProtocol;
import com.huawei.appgallery.share.utils.FileUtils;
import com.huawei.appgallery.share.utils.ShareUtils;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchPriority;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQoS;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchWorkItem;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.BasePackageUtils;
import com.huawei.appmarket.support.util.Toast;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.tencent.tauth.Tencent;

/**
 * qq share to friends.<br>
 *
 */
public class QQFriendsShareHandler extends BaseShareHandler {
    /**
     * Item flag bit (value 32) that filter passes to the base filter together with the bean's
     * share type and flag.
     */
    private static final int SHARE_QQ_FRIENDS_FLAG = 1 << 5;
    
    public static final String INTENT_PROTOCOL = "protocol";

    public static final String QQPACKAGENAME = "com.tencent.mobileqq";

    public static final int TYPE_SHARE_QQFRIEND = 1;
    
    public static final int TYPE_SHARE_QQZONE = 2;
    
    private static final String TAG = "QQFriendsShare";

    public static final int ICON_BITMAP_MX_SIZE = 100;

    protected static final String JPEG = ".jpg";

    protected static final String ICON_TEMP_NAME = "shareImage";

    public ShareBean mShareBean;

    private DownloadButton mDownloadButton;

    private boolean waitingForIcon;

    private IShareActivity mShareContainer;

    private Tencent mTencent;

    private String mAppKey;

    /**
     * Refreshes the download button on each download-status broadcast, so the button shown for a
     * missing QQ tracks its progress.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != mDownloadButton) {
                mDownloadButton.refreshStatus();
            }
        }
    };

    protected String getBIKey() {
        return "07";
    }

    public static final String SHARE_TO_QQ = "qq";

    public static final String SHARE_TO_QQZONE = "qqzone";

    protected String getShareTo() {
        return SHARE_TO_QQ;
    }

    /**
     * filter for qq share.<br>
     */
    public boolean filter(ShareBean shareBean) {
        // Decides through the base filter whether this item applies to the bean, using the friends
        // flag bit.
        return super.filter(shareBean.getShareType(), SHARE_QQ_FRIENDS_FLAG, shareBean.getFlag());
    }

    /**
     * check QQ version is support QQ share Msg.<br> 
     * 
     * @return false only if the installed QQ version is lower than the required one
     */
    private Boolean checkSupportShareQQ() {
        // Compares the installed QQ version name with the minimum from resources and returns false
        // only on a negative comparison. A NumberFormatException is logged and yields true, so the
        // share goes ahead.
        try {
            String versionName = BasePackageUtils.getVersionName(mShareContainer.getContext(), getPackageName());
            String version = mShareContainer.getContext().getResources().getString(R.string.properties_share_qq_version);
            if (ShareUtils.compareQQVersion(versionName, version) < 0) {
                return false;
            }
           
        } catch (NumberFormatException e) {
           ShareLog.LOG.w(TAG, "qq share sendMsg error, can not get targerVersion: ");
        }
        return true;
    }

    /**
     * BI report.<br>
     */
    private void clickReport() {
        // Without a container or context nothing is reported. With a bean, it reports
        // "key|userId|shareUrl", for example "07|" + userId + "|" + url for this class. Without a
        // bean, it finishes the container instead.
        if (mShareContainer == null || mShareContainer.getContext() == null) {
            return;
        }
        if (mShareBean != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(getBIKey()).append("|");
            builder.append(UserSession.getInstance().getUserId()).append("|");
            builder.append(mShareBean.getShareUrl());
            ShareCommonHelp.shareReport(builder.toString());
        } else {
            mShareContainer.finish();
        }
    }

    protected String getTempIconName() {
        // A new name on each call, "shareImage" + current millis + ".jpg", so a saved icon does
        // not overwrite an earlier one.
        return ICON_TEMP_NAME + System.currentTimeMillis() + JPEG;
    }

    /**
     * Request scene written into the share request: 1 here, overridden to 2 for Qzone.
     */
    protected int getReqScene() {
        return 1;
    }

    /**
     * Shares to QQ friend once the app icon is available.<br>
     * @param context context
     */
    private void shareToQQFriend(Context context) {
        // Failures here (no SDK instance, or the SDK reports QQ missing) are only logged, with no
        // message to the user.
        if (mTencent != null) {
            if (mTencent.isQQInstalled(mShareContainer.getContext())) {
                // Loading is shown before the icon check. If the icon is still loading, the flag
                // is set and the method returns; onAppIconLoadCompleted calls it again later.
                mShareContainer.showLoading();
                IShareActivity.CacheAppIcon cacheAppIcon = mShareContainer.getCacheAppIcon();
                if (!cacheAppIcon.isCacheLoadCompleted()) {
                    ShareLog.LOG.i(TAG, "App Icon loading.");
                    waitingForIcon = true;
                    return;
                }
                // Falls back to the bean's default icon when the cache finished loading without a
                // bitmap.
                Bitmap iconBmp = cacheAppIcon.getCacheBitmap() != null ? cacheAppIcon.getCacheBitmap()
                        : ShareUtils.getDefaultIcon(context, mShareBean.getDeficon());
                iconBmp = setShareBitmapBackground(iconBmp);
                saveIconbitmapToPath(iconBmp);
            } else {
                ShareLog.LOG.i(TAG, "The isQQInstalled() is false.");
            }
        } else {
            ShareLog.LOG.i(TAG, "The QQ mTencent is null.");
        }
    }

    /**
     * Hook for decorating the icon before saving; here it only logs and returns the bitmap
     * unchanged.
     */
    protected Bitmap setShareBitmapBackground(Bitmap bitmap) {
        ShareLog.LOG.i(TAG, "click share to qq!");
        return bitmap;
    }

    protected void saveIconbitmapToPath(Bitmap bitmap) {
        // Saves the bitmap into the disk cache directory under a fresh temp name. The callback
        // posts to the main looper before starting an activity. On a failed save, no activity is
        // started.
        SaveShareBitmapTask task = new SaveShareBitmapTask(bitmap, FileUtils.getDiskCacheDir(mShareContainer.getContext()),
                getTempIconName(), new SaveBitmapCallback() {

                    @Override
                    public void onSaveCallback(final boolean result, final String filePath) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            
                            @Override
                            public void run() {
                                if (result) {
                                    goQQShareActivity(mShareContainer.getContext(), filePath);
                                }
                            }
                        });
                    }
                });
        // Passes the 100 limit to the save task through setMaxSize.
        task.setMaxSize(ICON_BITMAP_MX_SIZE);
        DispatchWorkItem workItem = new DispatchWorkItem(DispatchQoS.CONCURRENT, DispatchPriority.HIGH, task);
        // Runs the save off the calling thread on the global concurrent queue at high priority.
        DispatchQueue.GLOBAL.async(workItem);
    }

    @Override
    public void onAppIconLoadCompleted() {
        // Resumes the share only if a click stopped earlier to wait for the icon. The flag is
        // cleared in onLoadingDimiss, not here.
        if (waitingForIcon) {
            shareToQQFriend(mShareContainer.getContext());
        }
    }

    @Override
    public void onLoadingDimiss() {
        // Clearing the flag when loading is dismissed stops a later icon load from starting a
        // share the user left.
        waitingForIcon = false;
    }

    @StringRes
    protected int getTitle() {
        return R.string.share_to_qq;
    }

    @Override
    public String getPackageName() {
        return QQPACKAGENAME;
    }

    @DrawableRes
    protected int getIconRes() {
        return  R.drawable.img_share_qq;
    }

    @Override
    public boolean onCreate(IShareActivity shareContainer, LinearLayout contentView, LayoutInflater inflater, boolean isAim, ShareBean shareBean) {
        // These two fields are read by every later method, so onCreate must run before any click,
        // icon callback or onDestroy.
        this.mShareContainer = shareContainer;
        this.mShareBean = shareBean;
        View shareView = inflater.inflate(R.layout.share_dialog_item, null);
        TextView title = (TextView) shareView.findViewById(R.id.item_title);
        title.setText(getTitle());
        ImageView icon = (ImageView) shareView.findViewById(R.id.item_icon);
        icon.setImageResource(getIconRes());
        mDownloadButton = (DownloadButton) shareView.findViewById(R.id.weixin_download_button);
        // Hands the download button to the container under the QQ package name.
        shareContainer.keepView(getPackageName(), mDownloadButton);
        contentView.addView(shareView);
        shareView.setOnClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                ShareLog.LOG.i(TAG, "click share to QQ friend !");
                // Checks run in order: container, network, QQ installed, QQ version. Each failure
                // returns before the SDK is created or a report is sent.
                if (mShareContainer == null || mShareContainer.getContext() == null) {
                    ShareLog.LOG.i(TAG, "mShareContainer is null.");
                    return;
                }
                // network
                if (!NetworkUtil.hasActiveNetwork(mShareContainer.getContext())) {
                    ShareLog.LOG.i(TAG, "no available network.");
                    Toast.makeText(mShareContainer.getContext(), R.string.no_available_network_prompt_toast, 0).show();
                    return;
                }
                // check qq install
                if (!ShareCommonHelp.isInstallByPackage(mShareContainer.getContext(), getPackageName())) {
                    ShareLog.LOG.i(TAG, "QQ not installed.Show Download Button");
                    // Shows the download button for QQ and explains with a long toast.
                    ShareCommonHelp.showDownloadButton(mShareContainer.getContext(), mDownloadButton, mShareContainer,getPackageName());
                    Toast.makeText(mShareContainer.getContext(), R.string.qq_not_install_notes, 1).show();
                    return;
                }               
                // check qq version
                if (!checkSupportShareQQ()) {
                    String qqLow = mShareContainer.getContext().getString(R.string.share_qq_version_low);
                    Toast.makeText(mShareContainer.getContext(), qqLow, 0).show();
                    return;
                }
                // register
                mAppKey = mShareContainer.getContext().getResources().getString(R.string.properties_share_qq_key);
                initQQAPI();
                shareToQQFriend(mShareContainer.getContext());
                // click report
                clickReport();
            }
        });
        // 需要动态注册广播，添加对应的filter，如果监听的系统的广播除了action还有data或catagory需同样添加到Filter里面
        IntentFilter intentFilter = new IntentFilter(DownloadBroadcastAction.getDownloadStatusAction());
        // Paired with the unregister in onDestroy.
        mShareContainer.registerReceiver(downloadReceiver, intentFilter);
        return true;
    }

    /**
     * Builds the share request from the bean, the saved icon path and the share content. It starts
     * the QQ or Qzone share activity, then finishes the container.
     */
    private void goQQShareActivity(Context context, String imagePath) {
        QQShareActivityProtocol protocol = new QQShareActivityProtocol();
        QQShareActivityProtocol.QQRequest request = new QQShareActivityProtocol.QQRequest();
        request.setQqTitle(mShareBean.getTitle());
        request.setIconLocalPath(imagePath);
        request.setQqDescription(getShareContent(context));
        request.setIconUrl(mShareBean.getIconUrl());
        String shareUrl = mShareBean.getShareUrl();
        // Send type 0 and the app key go into the request for the share activity.
        request.setSendType(0);
        request.setAppKey(mAppKey);
        // The share URL is combined with the target tag, "qq" here or "qqzone" in the subclass.
        request.setQqWebpageUrl(ShareUtils.composeUrl(context, shareUrl, getShareTo()));
        request.setQqReqScene(getReqScene());
        // The service type is only set when the container context is an Activity.
        if(mShareContainer.getContext() instanceof Activity){
            Activity activity = (Activity) mShareContainer.getContext();
            request.setServiceType(AppFrameworkUtils.getServiceType(activity) );
        }
        protocol.setRequest(request);
        Intent intent = new Intent();

        // The target tag picks the activity: Qzone gets QQShareZoneActivity, any other target gets
        // QQShareActivity.
        if(SHARE_TO_QQZONE.equals(getShareTo())){
            intent.setClass(mShareContainer.getContext(), QQShareZoneActivity.class);
        } else {
            intent.setClass(mShareContainer.getContext(), QQShareActivity.class);
        }
        
        intent.putExtra(INTENT_PROTOCOL, protocol);
        mShareContainer.getContext().startActivity(intent);

        mShareContainer.finish();
    }

    @Override
    public void onDestroy(ShareBean shareBean) {
        // Drops the SDK reference so a later click creates a new instance. The unregister below
        // assumes onCreate set the container.
        if (mTencent != null) {
            mTencent = null;
        }
        mShareContainer.unregisterReceiver(downloadReceiver);
    }

    private String getShareContent(Context context) {
        // Content type 3 with non-empty content uses that content directly. Otherwise, a bean from
        // "appdetail" gets the formatted string with the share account, and any other bean uses
        // its content as it is, which may be empty.
        if (mShareBean.getCtype() == 3 && !TextUtils.isEmpty(mShareBean.getContent())) {
            return mShareBean.getContent();
        }
        String mContents;
        boolean isComment = "appdetail".equals(mShareBean.getFromWhere());
        if (isComment) {
            mContents =  context.getString(R.string.weixin_share_contents, ShareInfo.getInstance().getShareAccount());
        } else {
            mContents = mShareBean.getContent();
        }
        return mContents;
    }

    private void initQQAPI() {
        // Creates the SDK instance at most once. With an empty key it logs and leaves mTencent
        // null, so shareToQQFriend only logs "mTencent is null".
        if (mTencent != null) {
            return;
        }
        if (TextUtils.isEmpty(mAppKey)) {
            ShareLog.LOG.e(TAG, "error: QQ appKey is null");
            return;
        }
        // The file provider authority is the container's package name plus ".qqshare.provider".
        mTencent = Tencent.createInstance(mAppKey, ApplicationWrapper.getInstance().getContext(), mShareContainer.getContext().getPackageName() + ".qqshare.provider");
        ShareLog.LOG.i(TAG, "init qq api !");
    }
}

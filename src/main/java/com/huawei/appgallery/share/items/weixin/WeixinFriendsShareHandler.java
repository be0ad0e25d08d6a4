/*
 * Adds a share-to-WeChat-friends entry to the share dialog and carries a click through to
 * launching the share screen. A click checks the network and whether the client is installed, then
 * fetches an app id asynchronously; the callback builds the IWXAPI and starts shareToWeixinFriend.
 * That step waits on the container's app icon cache if needed, redraws the icon through a hook,
 * compresses it on a background thread and hands the bytes to goWXEntryActivity, which launches
 * the entry screen and closes the container. Subclasses change the destination by overriding the
 * protected hooks for flag, icon, title, URL target, scene and analytics key.
 */
package com.huawei.appgallery.share.items.weixin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.share.R;
import com.huawei.appgallery.share.ShareLog;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.api.ShareInfo;
import com.huawei.appgallery.share.items.BaseShareHandler;
import com.huawei.appgallery.share.items.BaseShareOnKeyLoaded;
import com.huawei.appgallery.share.items.IShareActivity;
import com.huawei.appgallery.share.items.ShareCommonHelp;
import com.huawei.appgallery.share.protocol.WXEntryActivityProtocol;
import com.huawei.appgallery.share.utils.ShareSecretUtils;
import com.huawei.appgallery.share.utils.ShareUtils;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.analytic.TrackerEvent;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.util.Toast;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享工具处理类,分享到微信好友
 */
public class WeixinFriendsShareHandler extends BaseShareHandler
{
    /**
     * Maximum size handed to ShareUtils.getCompressBitmap when GetWeiXinImageTask shrinks the
     * thumbnail.
     */
    private static final int BITMAP_MX_SIZE = 30;

    private static final String TAG = "WeixinFriendsShare";

    /**
     * Flag this handler passes to BaseShareHandler.filter; the moments subclass uses its own
     * value.
     */
    private static final int SHARE_WEIXIN_FRIENDS_FLAG = 8;

    /**
     * Set when a share is requested before the icon cache has finished loading;
     * onAppIconLoadCompleted then retries the share, and onLoadingDimiss clears it.
     */
    private boolean waitingForIcon;

    /**
     * Created lazily in initWXAPI once the app id is known, and detached and cleared in onDestroy.
     */
    private IWXAPI api;

    private IShareActivity mShareContainer;

    private DownloadButton mDownloadButton;

    private ShareBean mShareBean;

    private String mAppKey;

    /**
     * Registered in onCreate and unregistered in onDestroy; each download status broadcast
     * refreshes the button that is shown when the client is not installed.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(mDownloadButton != null){
                mDownloadButton.refreshStatus();
            }            
        }
    };
    
    @Override
    public boolean filter(ShareBean currentBean)
    {
        return super.filter(currentBean.getShareType(), SHARE_WEIXIN_FRIENDS_FLAG, currentBean.getFlag());
    }

    @DrawableRes
    protected int getIconRes()
    {
        return R.drawable.img_share_weixin;
    }

    @StringRes
    protected int getTitle()
    {
        return R.string.share_to_weixin;
    }

    @Override
    public void onAppIconLoadCompleted()
    {
        // Only resumes a share that stalled on the icon; re-entering shareToWeixinFriend shows
        // loading again and now finds the cache complete.
        if (waitingForIcon)
        {
            shareToWeixinFriend(mShareContainer.getContext());
        }
    }

    @Override
    public boolean onCreate(IShareActivity container, LinearLayout shareLcl, LayoutInflater inflater, boolean isFirst,
            ShareBean shareBean)
    {
        // The container and bean are stored because the click listener, the key callback and
        // onDestroy all read them later; the download button is handed to container.keepView under
        // getPackageName().
        mShareContainer = container;
        mShareBean = shareBean;
        View shareToFriends = inflater.inflate(R.layout.share_dialog_item, null);
        TextView title = (TextView) shareToFriends.findViewById(R.id.item_title);
        title.setText(getTitle());
        ImageView icon = (ImageView) shareToFriends.findViewById(R.id.item_icon);
        icon.setImageResource(getIconRes());
        mDownloadButton = (DownloadButton) shareToFriends.findViewById(R.id.weixin_download_button);
        container.keepView(getPackageName(), mDownloadButton);
        shareLcl.addView(shareToFriends);
        
        shareToFriends.setOnClickListener(new SingleClickListener()
        {

            @Override
            public void onSingleClick(View view)
            {
                ShareLog.LOG.i(TAG, "click share to weixin friend !");
                // Checks run in order: with no network a prompt is shown and nothing else happens;
                // a missing client shows the download button; only otherwise is the app id
                // requested, and the share continues asynchronously in weixinFirendsShareCallBack.
                if (!NetworkUtil.hasActiveNetwork(mShareContainer.getContext()))
                {
                    ShareLog.LOG.i(TAG, "no available network.");
                    Toast.makeText(mShareContainer.getContext(), R.string.no_available_network_prompt_toast,
                            0).show();
                    return;
                }
                if(!ShareCommonHelp.isInstallByPackage(
                        mShareContainer.getContext(),getPackageName()))
                {
                    ShareLog.LOG.i(TAG, "Weixin not installed.Show Download Button");
                    ShareCommonHelp.showDownloadButton(mShareContainer.getContext(),
                            mDownloadButton, mShareContainer, getPackageName());
                    Toast.makeText(mShareContainer.getContext(), R.string.weixin_not_install_notes,
                            1).show();
                }else{
                    ShareSecretUtils.initAppid(
                            mShareContainer.getContext().getString(R.string.properties_share_weixin_appid),
                            mShareContainer.getContext(), weixinFirendsShareCallBack);
                }           
            }
            
        });
        
        // Paired with the unregister in onDestroy, which relies on onCreate having stored
        // mShareContainer.
        IntentFilter intentFilter = new IntentFilter(DownloadBroadcastAction.getDownloadStatusAction());
        mShareContainer.registerReceiver(downloadReceiver, intentFilter);
        
        return true;
    }
    
    @Override
    public void onDestroy(ShareBean shareBean)
    {
        if (api != null)
        {
            api.detach();
            api = null;
        }
        mShareContainer.unregisterReceiver(downloadReceiver);
    }

    /**
     * 设置分享出去的Bitmap和背景颜色
     * 
     * @param b 分享的图标
     * @return 处理后的图标
     */
    protected Bitmap setShareBitmapBackground(Bitmap b)
    {
        // The base version returns the icon unchanged, including null; the moments subclass
        // overrides it to paint a background.
        ShareLog.LOG.i(TAG, "click share to weixin!");
        return b;
    }

    @Override
    public void onLoadingDimiss()
    {
        // Clears the pending flag so that a later icon-load completion does not start a share the
        // user has already dismissed.
        waitingForIcon = false;
    }

    protected String getShareTo()
    {
        return "weixin";
    }

    // 分享场景：会话
    protected int getReqScene()
    {
        // Scene value put on the share request; the moments subclass returns 1.
        return 0;
    }

    protected String getBIKey()
    {
        // Prefix of the analytics value built in weixinFirendsShareCallBack, giving for example
        // "02|<userId>|<shareUrl>".
        return "02";
    }
    
    private String getShareContent(Context context)
    {
        // Content type 3 with non-empty content takes priority; otherwise shares from the app
        // detail page use a formatted string containing the share account; every other case falls
        // back to the bean's content, which may be empty.
        if(mShareBean.getCtype() == 3 && !TextUtils.isEmpty(mShareBean.getContent()))
        {
            return mShareBean.getContent();
        }else if("appdetail".equals(mShareBean.getFromWhere()))
        {
            return context.getString(R.string.weixin_share_contents, ShareInfo.getInstance().getShareAccount());
        }
        
        return mShareBean.getContent();
    }
    
    /**
     * Compresses the thumbnail off the main thread, then launches the share screen with the
     * resulting bytes from onPostExecute on the main thread.
     */
    protected class GetWeiXinImageTask extends AsyncTask<Void, Void, byte[]>
    {
        private Context context;
        private Bitmap bitmap;

        GetWeiXinImageTask(Context context,Bitmap bitmap)
        {
            this.bitmap = bitmap;
            this.context = context;
        }

        @Override
        protected byte[] doInBackground(Void... params)
        {           
            // The format is chosen from the icon URL, and the bean's default icon id is passed
            // along with the size limit.
            Bitmap.CompressFormat compressFormat = ShareUtils.getCompressFormat(mShareBean.getIconUrl());
            return ShareUtils.getCompressBitmap(context, bitmap,
                    mShareBean.getDeficon(), BITMAP_MX_SIZE, compressFormat);
        }

        @Override
        protected void onPostExecute(byte[] data)
        {
            goWXEntryActivity(context,data);
        }
    }

    private void goWXEntryActivity(Context context, byte[] data)
    {
        // The request carries title, description, thumbnail bytes, a URL composed with
        // getShareTo() and the scene; after the launch the share container is closed.
        WXEntryActivityProtocol protocol = new WXEntryActivityProtocol();
        WXEntryActivityProtocol.Request request = new WXEntryActivityProtocol.Request();
        request.setWxTitle(mShareBean.getTitle());
        request.setWxDescription(getShareContent(context));
        request.setWxThumbData(data);
        request.setWxWebpageUrl(ShareUtils.composeUrl(context, mShareBean.getShareUrl(), getShareTo()));
        request.setWxReqScene(getReqScene());

        // The service type is only set when the container's context is an Activity, since
        // getServiceType takes one.
        if (mShareContainer.getContext() instanceof Activity)
        {
            request.setServiceType(AppFrameworkUtils.getServiceType((Activity)mShareContainer.getContext()));
        }

        protocol.setRequest(request);

        LaunchRequest offer = new LaunchRequest("wx_entry.activity", protocol);
        Launcher2.getInstance().start(context, offer);
        mShareContainer.finish();
    }

    private void initWXAPI()
    {
        // An existing api is reused, so later shares keep the key used first until onDestroy
        // clears it.
        if (api != null)
        {
            return;
        }
            
        // Without a key no api is created, and shareToWeixinFriend then logs and returns without
        // sharing.
        if(TextUtils.isEmpty(mAppKey))
        {
            ShareLog.LOG.e(TAG, "error appKey:" + mAppKey);
            return;
        }

        api = WXAPIFactory.createWXAPI(ApplicationWrapper.getInstance().getContext(), mAppKey);
        api.registerApp(mAppKey);
        ShareLog.LOG.i(TAG, "init weixin api !");
    }

    private void shareToWeixinFriend(Context context)
    {
        if (api == null)
        {
            ShareLog.LOG.i(TAG, "The api is null.");
            return;
        }

        if (api.isWXAppInstalled())
        {
            mShareContainer.showLoading();
            IShareActivity.CacheAppIcon cache = mShareContainer.getCacheAppIcon();
            // While the icon is still loading nothing more happens here; onAppIconLoadCompleted
            // re-enters once it finishes.
            if (!cache.isCacheLoadCompleted())
            {
                ShareLog.LOG.i(TAG, "App Icon loading.");
                waitingForIcon = true;
            }
            else
            {
                Bitmap cacheBitmap = cache.getCacheBitmap();
                // A missing cached icon falls back to the default icon named by the bean, and the
                // subclass hook may then redraw it before compression.
                Bitmap bitmap = setShareBitmapBackground(cacheBitmap != null ? cacheBitmap
                        : ShareUtils.getDefaultIcon(context, mShareBean.getDeficon()));
                new GetWeiXinImageTask(context,bitmap).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
            }
        }
        else
        {
            ShareLog.LOG.i(TAG, "The isWXAppInstalled() is false.");
        }
    }
    
    @Override
    public String getPackageName()
    {
        return "com.tencent.mm";
    }
    
    private BaseShareOnKeyLoaded weixinFirendsShareCallBack = new BaseShareOnKeyLoaded()
    {

        @Override
        public void onKeyLoadedSuccessed(Context mContext, String serviceType, String appId)
        {
            // Order matters: the key must be stored and the api built before shareToWeixinFriend,
            // which returns early when api is null.
            mAppKey = appId;
            initWXAPI();

            AnalyticsUtils.onEvent(new TrackerEvent.Builder(ApplicationWrapper.getInstance().getContext(),
                    R.string.bikey_share_from_app).value(
                    getBIKey()
                            + "|" + UserSession.getInstance().getUserId() + "|" + mShareBean.getShareUrl()).build());

            shareToWeixinFriend(mContext);
        }

    };
}

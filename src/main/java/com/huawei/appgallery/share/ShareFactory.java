package com.huawei.appgallery.share;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.huawei.appgallery.foundation.ui.framework.uikit.Dispatcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher;
import com.huawei.appgallery.share.api.IShare;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.api.query.IShareQueryKeyResult;
import com.huawei.appgallery.share.protocol.ShareDialogActivityProtocol;
import com.huawei.appgallery.share.ShareLog;

/**
 * 分享功能对外提供的实现
 *
 */
public class ShareFactory {
    private static final String TAG = "ShareFactory";

    /**
     * 分享数据查找的key
     */
    public interface ShareKeys {
        /**on activity create action*/
        String activityCreateAction = "hiappbase.share.activity.onCreate";
        /**on channel start action*/
        String channelStartAction = "hiappbase.share.channel.onStart";
        /**package name*/
        String packageKey = "share.package";
        /**from package*/
        String fromPackageKey = "share.frompackage";
        /**应用从哪里来*/
        String fromWhereKey = "share.fromwhere";
        /**app id type*/
        String appIdTypeKey = "share.appidtype";
        /**url*/
        String shareUrlKey = "shareurl";
    }

    /**
     * Creates the share service.
     *
     * @return A ShareService Interface instance.
     */
    public static IShare getInstance() {
        return new ShareServiceImpl();
    }

    /**
     * Impl class of sharing functions.
     */
    private static final class ShareServiceImpl implements IShare {

        /**
         * Call back result to outside
         *
         * @param callback Call back function defined by user
         * @param mErrCode Error code
         * @param key Key value sent out
         */
        private void notifyResult(IShareQueryKeyResult callback, int mErrCode, String key) {
            // A null callback silently drops the result.
            if (callback != null) {
                callback.onResult(mErrCode, key);
            }
        }

        /**
         * Share API, opens the share dialog
         *
         * @param context Current application's context
         * @param shareBean Information needed to share
         */
        @Override
        public void share(Context context, ShareBean shareBean) {
            // Launching the dialog needs an Activity context. shareBean is read for logging
            // straight after, so it must not be null.
            if (context == null || !(context instanceof Activity)) {
                ShareLog.LOG.e(TAG, "no Acitivty.");
                return;
            }
            ShareLog.LOG.i(TAG, new StringBuilder(256).append("title:")
                    .append(shareBean.getTitle())
                    .append(",deficon:")
                    .append(shareBean.getDeficon())
                    .append(",fromWhere:")
                    .append(shareBean.getFromWhere())
                    .append(",appId:")
                    .append(shareBean.getAppId())
                    .append(",appIdType:")
                    .append(shareBean.getAppIdType())
                    .append("packageName: ")
                    .append(shareBean.getPackageName())
                    .toString());

            Dispatcher2 dispatcher = null;
            ShareDialogActivityProtocol protocol = new ShareDialogActivityProtocol();

            // 儿童模式
            if (Settings.Global.getInt(context.getContentResolver(), "hwkidsmode_running", 0) == 1) {
                shareBean.setShareType(2);
            }

            protocol.setRequest(shareBean);

            //挑起分享对话框
            dispatcher = new Dispatcher2("share_dialog.activity", protocol);
            Launcher.getInstance().launchWithContext(context, dispatcher);
        }

        /**
         * @see ThirdAppKeyLoader
         * @param context 数据上下文
         * @param packageName 包名
         * @param callback 回调对象
         */
        @Override
        public void queryThirdKey(Context context, String packageName, final IShareQueryKeyResult callback) {
            // Listener outcomes map to codes: loaded 0, unavailable 1, failed 2, cancelled 3.
            new ThirdAppKeyLoader().requestAppKey(context, packageName, new ThirdAppKeyLoader.KeyLoadedListener() {
                @Override
                public void onKeyLoaded(Context context, String packName, String key) {
                    notifyResult(callback, 0, key);
                }

                @Override
                public void onFailed(Context context) {
                    notifyResult(callback, 2, null);
                }

                @Override
                public void onCancelled(Context context) {
                    notifyResult(callback, 3, null);
                }

                @Override
                public void onUnavailable(Context context) {
                    notifyResult(callback, 1, null);
                }

            });
        }
    }

}

/*
 * Checks a share request's activity, bitmaps and app metadata, builds a share link, compresses the
 * icon and optional big picture to byte arrays, and passes them to HWSnsShareActivity to open the
 * share screen. The short share overload forwards to the full one with isH5App false and no detail
 * URL. A link from the engine's share-url config wins when it is non-empty; otherwise native apps
 * get a market-host link, and H5 apps keep the detail URL. Every failed check is logged and
 * returns without starting the screen.
 */
package com.huawei.fastapp.app.share.handler.hwfriends;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.fastapp.app.share.HWSnsShareActivity;
import com.huawei.fastapp.app.share.ShareUtils;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.huawei.fastapp.app.share.handler.AbstractShareHandler;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppEngine;
import com.huawei.quickapp.init.IShareUrl;

public class ShareToHuaWeiFriendsHandler extends AbstractShareHandler {
    private static final String TAG = "ShareToHuaWeiFriendsHandler";

    /**
     * Size arguments for compressIconToBytes: the first for the main icon and big picture, the
     * second for the small icon.
     */
    private static final int BITMAP_MX_SIZE = 30;
    private static final int BITMAP_ICON_SMALL_SIZE = 4;

    public ShareToHuaWeiFriendsHandler(Activity activity) {
    }

    public void share(Activity activity, Bitmap iconBitmap,
                      Bitmap bigPictureBitmap, ShareInfoResponseBean responseBean) {
        // With isH5App false, a null bigPictureBitmap makes the full overload return early.
        share(activity, iconBitmap, bigPictureBitmap, responseBean, false,
                null);
    }

    public void share(Activity activity, Bitmap iconBitmap, Bitmap bigPictureBitmap,
                      ShareInfoResponseBean responseBean, boolean isH5App, String showDetailUrl) {
        if (activity == null) {
            FastLogUtils.e(TAG, "share activity is null return");
            return;
        }

        if (iconBitmap == null) {
            FastLogUtils.e(TAG, "share icon is null return");
            return;
        }

        // Only H5 shares may omit the big picture.
        if (!isH5App && bigPictureBitmap == null) {
            FastLogUtils.e(TAG, "share bigPicture is null return");
            return;
        }

        if (responseBean == null) {
            FastLogUtils.e(TAG, "share responseBean is null return");
            return;
        }

        if (responseBean.getAppName() == null
                || responseBean.getOneSentence() == null
                || responseBean.getAppId() == null
                || responseBean.getPkgName() == null) {
            FastLogUtils.e(TAG, "share responseBean data contains null");
            return;
        }

        // The detail URL is required for H5 shares even though a non-empty config URL would later
        // replace it.
        if (isH5App && TextUtils.isEmpty(showDetailUrl)) {
            FastLogUtils.e(TAG, "shared h5app failed, showDetailUrl: " + showDetailUrl);
            return;
        }

        String shareUrl = showDetailUrl;
        try {
            String APPLICATION_URL = null;
            APPLICATION_URL = getAppMarketHost();

            // An empty market host aborts the share for H5 apps too, even when the config URL
            // would be used instead.
            if (TextUtils.isEmpty(APPLICATION_URL)) {
                FastLogUtils.e(TAG, "get appmarket host failed.");
                return;
            }

            String appUrl = "";
            IShareUrl shareUrlConfig = QuickAppEngine.getInstance().getConfig().getShareUrl();
            if (shareUrlConfig != null) {
                appUrl = shareUrlConfig.getHwFriendShareUrl(responseBean.getPkgName());
            }

            // Example: config gives "", native app: the link is host + appId +
            // buildShareQuery(activity, appId), then appendShareParams adds channel "hwid". For an
            // H5 app the link stays showDetailUrl.
            if (TextUtils.isEmpty(appUrl)) {
                if (!isH5App) {
                    String shareUrlTmp = APPLICATION_URL
                            + responseBean.getAppId();
                    shareUrl = ShareUtils.appendShareParams(shareUrlTmp + ShareUtils.buildShareQuery(activity, responseBean.getAppId()),
                            getChannelName());
                }
            } else {
                shareUrl = appUrl;
            }

            FastLogUtils.d(TAG, "share url --->" + shareUrl);

            String pkgName = responseBean.getPkgName();

            // A mutable ARGB_8888 copy, so the small icon is compressed from its own bitmap rather
            // than from iconBitmap.
            Bitmap smallIconBitmap = iconBitmap.copy(Bitmap.Config.ARGB_8888,
                    true);
            byte[] iconBytes = ShareUtils.compressIconToBytes(iconBitmap,
                    BITMAP_MX_SIZE, true);
            byte[] smallIconBytes = ShareUtils.compressIconToBytes(smallIconBitmap,
                    BITMAP_ICON_SMALL_SIZE, true);

            String bigPicUrl = ShareUtils.findFirstImageUrl(responseBean.getScreenShots());

            // The PNG flag comes from the first screenshot URL and applies only to the big
            // picture; icons always pass true.
            boolean isPng = ShareUtils.isPngUrl(bigPicUrl);

            // Passing the icon as the big picture switches the share to H5 mode, so no big-picture
            // bytes are sent.
            if (iconBitmap.equals(bigPictureBitmap)) {
                isH5App = true;
            }
            byte[] bigPictureBytes = null;

            // bigPictureBytes stays null when the picture is absent or equals the icon.
            if (!iconBitmap.equals(bigPictureBitmap) && bigPictureBitmap != null) {
                bigPictureBytes = ShareUtils.compressIconToBytes(bigPictureBitmap,
                        BITMAP_MX_SIZE, isPng);
            }
            HWSnsShareActivity.startSelf(activity, responseBean.getAppName(),
                    responseBean.getOneSentence(), shareUrl, pkgName,
                    iconBytes, smallIconBytes, bigPictureBytes, isH5App);
        } catch (Exception e) {
            // Any exception while building or starting is logged and the share is dropped.
            FastLogUtils
                    .e(TAG, "share  HWSnsShareActivity.startSelf throw + e.toString()");
        }

    }

    @Override
    public boolean isAvailable(Context ctx) {
        // Reports availability without checking the context.
        return true;
    }

    @Override
    public String getChannelName() {
        // Passed to appendShareParams when building the native-app link.
        return "hwid";
    }

    @Override
    public void onDestroy() {
    }
}

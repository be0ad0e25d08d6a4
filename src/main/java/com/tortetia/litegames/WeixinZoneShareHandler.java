/*
 * A share entry for one channel, named "pengyou" with type code "01". It provides its own icon and
 * title, shows itself based on the parent's isVisibleFor with the value 16, and flattens the
 * shared image onto a solid background before sending.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.huawei.appgallery.share.ShareColorIds;
import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.ShareDrawables;
import com.huawei.appgallery.share.ShareLogger;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * 微信朋友圈
 */
public class WeixinZoneShareHandler extends WeixinFriendsShareItem {
    private static String TAG = "WeixinZoneShareHandler";

    @Override
    protected int getIconResId() {
        return ShareDrawables.weixinZoneIcon;
    }

    @Override
    protected int getTitleResId() {
        return ShareConstants.weixinZoneTitle;
    }

    @Override
    protected Bitmap processShareBitmap(Bitmap bitmap) {
        ShareLogger.LOGGER.i(TAG, "click share to weixin zone!");
        // A null input bitmap gives a null result.
        Bitmap result = null;
        if (null != bitmap) {
            // The copy is a mutable ARGB_8888 bitmap so it can be drawn on, and the caller's
            // bitmap is left as it is.
            result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas cans = new Canvas(result);
            // The background color is filled first and the original drawn on top at the origin, so
            // transparent pixels show that color instead of staying clear.
            cans.drawColor(ApplicationWrapper.getInstance().getContext().getResources().getColor(
                    ShareColorIds.secondColorId));
            cans.drawBitmap(bitmap, 0f, 0f, null);
        }
        return result;
    }

    @Override
    protected String getShareTypeCode() {
        return "01";
    }

    @Override
    public boolean isShareable(ShareBean shareBean) {
        // The bean's share type and flag are passed with 16 to the parent's visibility check.
        return super.isVisibleFor(shareBean.getShareType(), 16,
                shareBean.getFlag());
    }

    @Override
    protected int getExtraFlag() {
        return 1;
    }

    @Override
    protected String getChannelName() {
        return "pengyou";
    }
}

package com.tortetia.litegames;

import android.graphics.Bitmap;

import com.huawei.appgallery.share.ShareChannels;
import com.huawei.appgallery.share.ShareTitles;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.items.ShareBitmapUtils;

/**
 * Defines the Qzone share channel on top of BaseShareItem by supplying its channel code and key,
 * name and title resources, share mode and thumbnail scaling. Whether a bean can be shared is
 * decided by the base class's supportsShare check.
 */
public class QzoneShareAdapter extends BaseShareItem {
    @Override
    protected Bitmap compressThumbnail(Bitmap bitmap) {
        // Delegates scaling to the shared bitmap utility, so this channel has no scaling logic of
        // its own.
        return ShareBitmapUtils.scaleThumbnail(bitmap);
    }

    @Override
    protected String getChannelCode() {
        return "06";
    }

    @Override
    protected String getChannelKey() {
        return "qqzone";
    }

    @Override
    protected int getChannelNameResId() {
        return ShareChannels.share_qzone_name;
    }

    @Override
    protected int getShareMode() {
        return 2;
    }

    @Override
    protected int getShareTitleResId() {
        return ShareTitles.share_qzone_title;
    }

    @Override
    public boolean canShare(ShareBean shareBean) {
        // Passes the fixed value 64 together with the bean's share type and flag; supportsShare in
        // the base class decides the result.
        return super.supportsShare(shareBean.getShareType(), 64, shareBean.getFlag());
    }
}

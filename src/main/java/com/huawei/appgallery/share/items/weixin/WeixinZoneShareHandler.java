/*
 * Shares to WeChat moments by reusing the friends handler flow and changing only the values it
 * reads through overridable hooks: filter flag, icon, title, URL target, request scene, analytics
 * prefix and the thumbnail background.
 */
package com.huawei.appgallery.share.items.weixin;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.huawei.appgallery.share.R;
import com.huawei.appgallery.share.ShareLog;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * 分享工具处理类，分享到朋友圈
 */
public class WeixinZoneShareHandler extends WeixinFriendsShareHandler
{
    public static final int SHARE_WEIXIN_ZONE_FLAG = 16;
    private static String TAG = "WeixinZoneShareHandler";
    
    @Override
    public boolean filter(ShareBean currentBean)
    {
        return super.filter(currentBean.getShareType(), SHARE_WEIXIN_ZONE_FLAG, currentBean.getFlag());
    }

    @Override
    protected int getIconRes()
    {
        return R.drawable.img_share_weixin_circle;
    }

    @Override
    protected int getTitle()
    {
        return R.string.share_to_weixin_moments;
    }

    @Override
    protected String getShareTo()
    {
        return "pengyou";
    }

    @Override
    protected Bitmap setShareBitmapBackground(Bitmap bitmap)
    {
        ShareLog.LOG.i(TAG, "click share to weixin zone!");
        Bitmap b = null;
        // Null input returns null. Otherwise a mutable ARGB_8888 copy is flooded with the gray
        // color and the original is drawn over it at the origin, so transparent icon pixels end up
        // gray while opaque ones stay unchanged.
        if(bitmap != null)
        {
            b = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(b);
            canvas.drawColor(ApplicationWrapper.getInstance().getContext().getResources().getColor(R.color.share_gray));
            canvas.drawBitmap(bitmap, 0, 0, null);
        }

        return b;
    }

    // 分享场景：朋友圈
    @Override
    protected int getReqScene()
    {
        return 1;
    }

    @Override
    protected String getBIKey()
    {
        return "01";
    }

}

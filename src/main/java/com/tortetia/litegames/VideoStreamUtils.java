/*
 * Helpers for video stream cards. One parses a "WxH" ratio string into height divided by width.
 * Others record in a flag preference whether the guide has been shown, with an in-memory cache in
 * front of it. The last picks the video stream list cards out of a card list.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.service.store.awk.bean.VideoStreamListCardBean;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

public final class VideoStreamUtils {
    private static final int GUIDE_SHOWED_STATE_HAVE_SHOWED = 1;

    /**
     * -100 means the preference has not been read yet; after a read, the field holds the last
     * value read.
     */
    private static int guideShownCache = -100;

    /**
     * 解析"宽x高"格式的比例，返回高/宽，无效时返回-1
     */
    public static float parseRatio(String srcRatio) {
        float parsedRatio = -1f;
        if (!TextUtils.isEmpty(srcRatio) && srcRatio.contains("x")) {
            int index = srcRatio.indexOf("x");
            // Splits at the first "x" and needs at least one character on each side. Example:
            // "16x9" gives 9 / 16 = 0.5625, while "x9" gives -1. Text such as "16x9x2" fails to
            // parse, is logged, and also gives -1.
            if (index > 0 && srcRatio.length() > index + 1) {
                try {
                    String widthText = SafeString.substring(srcRatio, 0, index);
                    String heightText = SafeString.substring(srcRatio, index + 1, srcRatio.length());
                    int width = Integer.parseInt(widthText.trim());
                    int height = Integer.parseInt(heightText.trim());
                    // A width of zero or less leaves the result at -1 and avoids dividing by zero.
                    if (width > 0) {
                        parsedRatio = height / (float) width;
                    }
                } catch (NumberFormatException e) {
                    AppLogger2.logError("VideoStreamUtil", e.toString());
                }
            }
        }
        return parsedRatio;
    }

    public static boolean isGuideShown() {
        // Only the shown state short-circuits; any other cached value is read again from the
        // preference on each call.
        if (guideShownCache == GUIDE_SHOWED_STATE_HAVE_SHOWED) {
            return true;
        }
        // -1 is returned when the flag has never been stored.
        int guideShowFlag = FlagSharedPref.getInstance().getInt("is_guide_showed", -1);
        guideShownCache = guideShowFlag;
        return guideShowFlag == GUIDE_SHOWED_STATE_HAVE_SHOWED;
    }

    public static void setGuideShown(boolean isHaveShown) {
        // Passing false writes nothing and leaves the cache as it was, so a stored shown state
        // cannot be cleared through this method.
        if (isHaveShown) {
            FlagSharedPref.getInstance().putInt("is_guide_showed", GUIDE_SHOWED_STATE_HAVE_SHOWED);
        }
    }

    /**
     * 功能: 过滤数据，获取视频流卡片数据<br/>
     * 参数说明: [list]<br/>
     */
    public static List<VideoStreamListCardBean> filterVideoStreamCards(List<CardBean> list) {
        List<VideoStreamListCardBean> videoStreamListCardBeans = new ArrayList<>();
        // A null list throws NullPointerException; matching cards keep their original order.
        for (CardBean cardBean : list) {
            if (cardBean instanceof VideoStreamListCardBean) {
                videoStreamListCardBeans.add((VideoStreamListCardBean) cardBean);
            }
        }
        return videoStreamListCardBeans;
    }
}

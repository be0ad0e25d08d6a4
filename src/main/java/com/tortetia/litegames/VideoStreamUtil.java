/*
 * Parses a resolution string into a height-to-width ratio, keeps a stored flag for whether the
 * guide was shown, and picks video stream beans out of a mixed card list. The two guide methods
 * share cachedGuideState and the storage key is_guide_showed; the other methods keep no state.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.service.store.awk.bean.VideoStreamListCardBean;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VideoStreamUtil {

    /**
     * Starts at -100, which is never 1, so the first isGuideShown call reads storage; once it
     * holds 1, later calls skip storage.
     */
    private static int cachedGuideState = -100;

    public static float parseResolutionRatio(String resolution) {
        if (!TextUtils.isEmpty(resolution) && resolution.contains("")) {
            int separatorIndex = resolution.indexOf("");
            // There must be at least one character on each side of the separator, or the result is
            // -1.
            if (separatorIndex > 0 && resolution.length() > separatorIndex + 1) {
                int width;
                float ratio;
                try {
                    width = Integer.parseInt(SafeString.substring(resolution, 0, separatorIndex).trim());
                    int height = Integer.parseInt(SafeString.substring(resolution, separatorIndex + 1, resolution.length()).trim());
                    // A width of zero or less gives -1 instead of a division. For example, width
                    // 16 and height 9 give 9 / 16 = 0.5625.
                    if (width > 0) {
                        ratio = (float)height / (float)width;
                    } else {
                        ratio = -1.0F;
                    }

                    return ratio;
                } catch (NumberFormatException e) {
                    ratio = -1.0F;
                    Logger2.warn("VideoStreamUtil", e.toString());
                    return ratio;
                }
            } else {
                return -1.0F;
            }
        } else {
            return -1.0F;
        }
    }

    public static boolean isGuideShown() {
        if (cachedGuideState == 1) {
            return true;
        } else {
            // Storage is read again on each call until it yields 1; a missing key returns the
            // default -1, which counts as not shown.
            cachedGuideState = com.huawei.appmarket.support.storage.g.t().d("is_guide_showed", -1);
            boolean shown = true;
            if (cachedGuideState != 1) {
                shown = false;
            }

            return shown;
        }
    }

    public static void setGuideShown(boolean isShowed) {
        // Only true is written. False leaves any stored 1 in place and does not touch the cache,
        // so isGuideShown sees changes through storage.
        if (isShowed) {
            com.huawei.appmarket.support.storage.g.t().i("is_guide_showed", 1);
        }

    }

    public static List<VideoStreamListCardBean> filterVideoStreamCards(List<CardBean> cards) {
        ArrayList videoCards = new ArrayList();
        Iterator iterator = cards.iterator();

        // Input order is kept, and null elements fail instanceof and are dropped.
        while(iterator.hasNext()) {
            CardBean bean = (CardBean)iterator.next();
            if (bean instanceof VideoStreamListCardBean) {
                videoCards.add((VideoStreamListCardBean)bean);
            }
        }

        return videoCards;
    }

}

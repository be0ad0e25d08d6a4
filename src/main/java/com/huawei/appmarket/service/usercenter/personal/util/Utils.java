package com.huawei.appmarket.service.usercenter.personal.util;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

/**
 * Helpers of the personal page.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * The first two '|' parts of the card's detail id, naming the entry without its extras, e.g.
     * "activityUri|setting" for "activityUri|setting|tipfilter"; an id with fewer parts is returned
     * as it is, and a missing one as "".
     */
    public static String getShortID(CardBean cardBean) {
        String detailId = cardBean == null ? null : cardBean.getDetailId_();
        if (TextUtils.isEmpty(detailId)) {
            return "";
        }
        int first = detailId.indexOf('|');
        if (first < 0) {
            return detailId;
        }
        int second = detailId.indexOf('|', first + 1);
        return second < 0 ? detailId : detailId.substring(0, second);
    }
}

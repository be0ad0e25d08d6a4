/*
 * Helpers for ability cards: a card width limited by screen size, the mapping from item type
 * numbers to card kinds, failure codes for render errors, and a version check on an installed
 * package. The adapter uses CardType to choose holders and isLowerVersion to decide whether to
 * show a more link.
 */
package com.huawei.appgallery.search.ui.widget.fastapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.SearchLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class AbilityCardUtil {
    public static final String FAST_APP_PKG = "com.huawei.fastapp";
    private static final String TAG = "AbilityCardUtil";

    /**
     * Example: a dimension of 360.4px on a 1080x2340 screen gives 360, while 1200px on that screen
     * is limited to 1080; a null context or null resources gives 0.
     */
    public static int getStandardWidth(Context context) {
        Resources res = context == null ? null : context.getResources();
        if (res == null) {
            return 0;
        }

        int standardWidth = Math.round(res.getDimension(R.dimen.search_fast_view_card_width));
        // The shorter side keeps the limit the same in portrait and landscape.
        int screenWidth = Math.min(res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels);
        if (standardWidth > screenWidth) {
            standardWidth = screenWidth;
        }
        return standardWidth;

    }

    public enum CardType {
        SEARCH_TYPE_UNSUPPORTED("-1", -1),
        /**
         * type: 1 搜索卡片
         */
        SEARCH_TYPE_CARD("1", 1),
        SEARCH_TYPE_CONTENT("3", 3),
        SEARCH_TYPE_APP("4",4);

        private String type;
        private int viewType;

        CardType(String type, int viewType) {
            this.type = type;
            this.viewType = viewType;
        }

        public String getType() {
            return type;
        }

        public int getViewType() {
            return viewType;
        }

        /**
         * Any value other than 1, 3 or 4, including -1, maps to SEARCH_TYPE_UNSUPPORTED.
         */
        public static CardType from(int viewType) {
            if(SEARCH_TYPE_APP.getViewType() == viewType){
                return SEARCH_TYPE_APP;
            }else if (SEARCH_TYPE_CARD.getViewType() == viewType) {
                return SEARCH_TYPE_CARD;
            } else if (SEARCH_TYPE_CONTENT.getViewType() == viewType) {
                return SEARCH_TYPE_CONTENT;
            } else {
                return SEARCH_TYPE_UNSUPPORTED;
            }
        }
    }

    public interface FailCode {
        String ERROR_FROM_RENDER = "error_from_render";
        String ERROR_FROM_CARD_MESSAGE = "error_from_card_message";
        String ERROR_FROM_DOWNLOAD = "error_from_download";
    }

    /**
     * Returns false if the package is not installed or the lookup throws, so a missing package
     * counts as new enough.
     */
    public static boolean isLowerVersion() {
        try {
            Context context = ApplicationWrapper.getInstance().getContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(FAST_APP_PKG, 0);
            SearchLog.LOG.i(TAG, "isLowerVersion " + packageInfo.versionCode);
            return packageInfo.versionCode <= 20502000;
        } catch (Exception e) {
            SearchLog.LOG.e(TAG, "isLowerVersion: " + e.getMessage());
            return false;
        }
    }
}

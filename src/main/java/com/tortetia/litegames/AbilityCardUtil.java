/*
 * Maps numeric search-type codes to a small enum and checks whether an installed package with a
 * fixed name has a version code at or below a fixed threshold. SearchType.fromCode turns any code
 * into a constant, falling back to SEARCH_TYPE_UNSUPPORTED. isLowerVersion reads the version
 * through the application context held by ApplicationWrapper.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.search.SearchLog;
import android.content.pm.PackageInfo;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class AbilityCardUtil {
    /**
     * Each constant pairs a string value with an int code carrying the same number, so either form
     * can be sent or compared.
     */
    public enum SearchType {
        /**
         * 不支持的搜索类型
         */
        SEARCH_TYPE_UNSUPPORTED("-1", -1),
        /**
         * 卡片
         */
        SEARCH_TYPE_CARD("1", 1),
        /**
         * 内容搜索
         */
        SEARCH_TYPE_CONTENT("3", 3),
        /**
         * 快查应用
         */
        SEARCH_TYPE_APP("4", 4);

        private String value;
        private int code;

        SearchType(String value, int code) {
            this.value = value;
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public int getCode() {
            return code;
        }

        /**
         * Compares against each supported constant in turn; any other code, for example 2 or -1,
         * yields SEARCH_TYPE_UNSUPPORTED.
         */
        public static SearchType fromCode(int code) {
            if (SEARCH_TYPE_APP.getCode() == code) {
                return SEARCH_TYPE_APP;
            } else if (SEARCH_TYPE_CARD.getCode() == code) {
                return SEARCH_TYPE_CARD;
            } else if (SEARCH_TYPE_CONTENT.getCode() == code) {
                return SEARCH_TYPE_CONTENT;
            }
            return SEARCH_TYPE_UNSUPPORTED;
        }
    }

    /**
     * 判断快应用版本号是否不高于20502000
     * @return true:低版本
     */
    public static boolean isLowerVersion(){
        try {
            PackageInfo packageInfo = ApplicationWrapper.getInstance().getContext().getPackageManager()
                    .getPackageInfo("com.huawei.fastapp", 0);
            int versionCode = packageInfo.versionCode;
            SearchLog.LOG.i("AbilityCardUtil", "isLowerVersion " + versionCode);
            if (versionCode <= 20502000){
                return true;
            }else {
                return false;
            }
        } catch (Exception e){
            SearchLog.LOG.e("AbilityCardUtil", "isLowerVersion: " + e.getMessage());
            return false;
        }
    }
}

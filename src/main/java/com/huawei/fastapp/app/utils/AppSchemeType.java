/*
 * Fixed table pairing a URI scheme prefix with the package name of the app that handles it;
 * callers read both through each constant's schemeInfo field.
 */
package com.huawei.fastapp.app.utils;

/**
 * applink 地址管理类
 */
public enum AppSchemeType {
    /**
     * The mapping is not one-to-one. Two constants share the same scheme prefix with different
     * packages, and some packages appear under more than one scheme. A lookup by scheme or by
     * package can therefore match several constants.
     */
    HW_HIAPP(new SchemeInfo("hiapp://", "com.huawei.appmarket")),

    HW_HIAPPLINK(new SchemeInfo("hiapplink://", "com.huawei.appmarket")),

    HW_MEDIACENTER(new SchemeInfo("hwmediacenter://", "com.android.mediacenter")),

    HW_MUSIC(new SchemeInfo("hwmediacenter://", "com.huawei.music")),

    HW_T(new SchemeInfo("hwt://", "com.huawei.android.thememanager")),

    HW_FMRADIO(new SchemeInfo("hwfmradio://", "com.huawei.android.FMRadio")),

    HW_HIMOVIE(new SchemeInfo("himovie://", "com.huawei.himovie")),

    HONOR_MUSIC(new SchemeInfo("hihonormusic://", "com.android.mediacenter")),

    HW_ID(new SchemeInfo("hwid://", "com.huawei.hwid")),

    HW_SCHEME(new SchemeInfo("huaweischeme://", "com.huawei.hms.hihealth")),

    HW_HEALTH(new SchemeInfo("huaweihealth://", "com.huawei.hms.hihealth")),

    HW_PETALLITEGAMES(new SchemeInfo("petallitegames://", "com.tortetia.litegames")),

    HW_HIGAME(new SchemeInfo("higame://", "com.huawei.gamebox")),

    HW_EDUCENTER(new SchemeInfo("educenter://", "com.huawei.educenter"));

    public final SchemeInfo schemeInfo;

    AppSchemeType(SchemeInfo schemeInfo) {
        this.schemeInfo = schemeInfo;
    }

    /**
     * Both fields are set only in the constructor and are exposed through getters with no setters.
     */
    public static class SchemeInfo {
        private String scheme;

        private String packageName;

        SchemeInfo(String scheme, String packageName) {
            this.scheme = scheme;
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getScheme() {
            return scheme;
        }
    }
}

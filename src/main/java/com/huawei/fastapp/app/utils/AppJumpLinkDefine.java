/*
 * Fixed table pairing URL scheme prefixes with the package expected to handle them. Each constant
 * holds one AppSchemeInfo. Pairs are not unique in either direction: one scheme is shared by two
 * packages, and some packages appear under two schemes.
 */
package com.huawei.fastapp.app.utils;

public enum AppJumpLinkDefine {
    HW_HIAPP(new AppSchemeInfo("hiapp://", "com.huawei.appmarket")),

    HW_HIAPPLINK(new AppSchemeInfo("hiapplink://", "com.huawei.appmarket")),

    HW_MEDIACENTER(new AppSchemeInfo("hwmediacenter://", "com.android.mediacenter")),

    /**
     * Shares its scheme with HW_MEDIACENTER but names a different package, so the scheme alone
     * does not single out one constant.
     */
    HW_MUSIC(new AppSchemeInfo("hwmediacenter://", "com.huawei.music")),

    HW_T(new AppSchemeInfo("hwt://", "com.huawei.android.thememanager")),

    HW_FMRADIO(new AppSchemeInfo("hwfmradio://", "com.huawei.android.FMRadio")),

    HW_HIMOVIE(new AppSchemeInfo("himovie://", "com.huawei.himovie")),

    /**
     * Same package as HW_MEDIACENTER under a different scheme.
     */
    HONOR_MUSIC(new AppSchemeInfo("hihonormusic://", "com.android.mediacenter")),

    HW_ID(new AppSchemeInfo("hwid://", "com.huawei.hwid")),

    /**
     * Shares its package with HW_HEALTH under a different scheme.
     */
    HW_SCHEME(new AppSchemeInfo("huaweischeme://", "com.huawei.hms.hihealth")),

    HW_HEALTH(new AppSchemeInfo("huaweihealth://", "com.huawei.hms.hihealth")),

    HW_PETALLITEGAMES(new AppSchemeInfo("petallitegames://", "com.tortetia.litegames")),

    HW_HIGAME(new AppSchemeInfo("higame://", "com.huawei.gamebox")),

    HW_EDUCENTER(new AppSchemeInfo("educenter://", "com.huawei.educenter"));

    /**
     * The reference is final, but AppSchemeInfo has setters. Because enum constants are single
     * shared instances, a change made through them is seen by every user for the rest of the
     * process.
     */
    public final AppSchemeInfo schemeInfo;


    AppJumpLinkDefine(AppSchemeInfo schemeInfo) {
        this.schemeInfo = schemeInfo;
    }

    /**
     * Supported app jump scheme and package name.
     */
    public static class AppSchemeInfo {
        /**
         * Stored with its "://" suffix, as every constant above shows.
         */
        private String scheme;

        private String packageName;

        /**
         * Package-private, so instances can be built only within this package.
         */
        AppSchemeInfo(String scheme, String packageName) {
            this.scheme = scheme;
            this.packageName = packageName;
        }

        /**
         * set scheme value
         * @param scheme scheme
         */
        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        /**
         * get scheme value
         * @return scheme
         */
        public String getScheme() {
            return scheme;
        }

        /**
         * get package name
         * @return package name
         */
        public String getPackageName() {
            return packageName;
        }

        /**
         * set package name value
         * @param packageName package name
         */
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}

/*
 * Assembles a request for split APK information about one package through a Builder. build reads
 * the package's locales with SplitInfoUtils, then adds up to three BundleInfo entries (base,
 * feature, language) and a DeviceSpec built from the same inputs. Along the way it sets
 * mInvalidRequest, which callers read through isInvalidRequest. The request constructor is
 * private, so build is the only way to get an instance, and the Builder values it copies must be
 * set before it is called.
 */
package com.huawei.appgallery.foundation.store.bean.spilt;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.store.kit.StoreRequestBeanEx;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.JoinUtils;
import com.tortetia.litegames.SplitInfoUtils;
import com.tortetia.litegames.PackageTypeHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GetApksInfoRequest extends StoreRequestBeanEx {

    public static final String APIMETHOD = "client.getApksInfo";

    private static final String TAG = "GetApksInfoRequest";

    /**
     * Filled only by build, in the order base, feature, language, with each entry added at most
     * once.
     */
    private List<BundleInfo> bundleInfos_;

    private DeviceSpec deviceSpecParams_;

    private String pkgName_;

    private int versionCode_;

    /**
     * Set by build from the feature list when features are given, or from the DeviceSpec language
     * check when neither base nor features are requested; otherwise it stays false.
     */
    private boolean mInvalidRequest;

    public static class BundleInfo extends JsonBean {

        private String bundleTarget_;

        private String featureValue_;

        /**
         * Private, so only build in this file creates entries.
         */
        private BundleInfo(String bundleTarget, String featureValue) {
            this.bundleTarget_ = bundleTarget;
            this.featureValue_ = featureValue;
        }

        public String getTarget() {
            return this.bundleTarget_;
        }

        public String getValue() {
            return this.featureValue_;
        }
    }

    private GetApksInfoRequest() {
        this.bundleInfos_ = new ArrayList();
        this.mInvalidRequest = false;
        setMethod_(APIMETHOD);
    }

    public String getPkgName() {
        return this.pkgName_;
    }

    public int getVersionCode() {
        return this.versionCode_;
    }

    public boolean isInvalidRequest() {
        return this.mInvalidRequest;
    }

    public static class Builder {

        private final Context context;

        private String pkgName;

        private final Set<String> features = new HashSet();

        private boolean includeBase;

        private int versionCode;

        private boolean includeLanguage;

        private final Set<String> languages = new HashSet();

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        @NonNull
        public GetApksInfoRequest build() {
            // An empty package name is only logged; build carries on and returns a request holding
            // that empty or null name.
            if (TextUtils.isEmpty(this.pkgName)) {
                AppLogger2.logError(GetApksInfoRequest.TAG, "mPkgName must not be empty, plz call setPkgName first.");
            }
            GetApksInfoRequest request = new GetApksInfoRequest();
            request.pkgName_ = this.pkgName;
            request.versionCode_ = this.versionCode;
            // Fetched once and shared by all three entries and by the DeviceSpec language filter.
            String[] rmts_language = SplitInfoUtils.getLanguages(this.context, request.pkgName_);
            String join;
            if (this.includeBase) {
                // Example: locales en,zh and split names base,fr,en on a listed package give
                // "en,zh,fr", which withWildcard turns into "*,en,zh,fr".
                join = collectLanguages(rmts_language, this.context, request.pkgName_);
                request.bundleInfos_.add(new BundleInfo("base", withWildcard(join)));
            }
            if (!this.features.isEmpty()) {
                List<String> notAvailable = com.huawei.appgallery.foundation.store.bean.spilt.DeviceInfoHelper.excludeAvailable(this.features, rmts_language);
                join = JoinUtils.join(notAvailable, ",");
                request.bundleInfos_.add(new BundleInfo("feature", join));
                // An empty list from excludeAvailable marks the request invalid, yet the feature
                // entry is still added.
                request.mInvalidRequest = notAvailable.isEmpty();
            }
            // The language entry is added when includeLanguage is set or a language set is given;
            // unlike feature, its value gets the wildcard prefix.
            if (this.includeLanguage || !this.languages.isEmpty()) {
                join = JoinUtils.join(rmts_language, ",");
                request.bundleInfos_.add(new BundleInfo("language", withWildcard(join)));
            }
            // Neither base nor features requested: only languages are asked for.
            boolean isRmtsSplit;
            if (this.includeBase || !this.features.isEmpty()) {
                isRmtsSplit = false;
            } else {
                isRmtsSplit = true;
            }
            DeviceSpec.Builder builder = new DeviceSpec.Builder(this.context).setBaseRequired(this.includeBase).setLanguageSet(this.languages).setLanguageFilter(isRmtsSplit, rmts_language).setLanguageChanged(this.includeLanguage).setPkgName(this.pkgName);
            request.deviceSpecParams_ = builder.build();
            if (isRmtsSplit) {
                // Features are empty on this path, so this assignment cannot overwrite the flag
                // set from the feature list.
                request.mInvalidRequest = request.deviceSpecParams_.isEmptyLanguage();
            }
            return request;
        }

        public Builder setPkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        /**
         * Null or empty input gives "*"; anything else gets "*," in front, so "en,fr" becomes
         * "*,en,fr".
         */
        private static String withWildcard(@NonNull String value) {
            if (TextUtils.isEmpty(value)) {
                return "*";
            }
            return "*," + value;
        }

        // Appends the package's split names, other than "base" and those already listed, to the joined locales.
        private static String collectLanguages(String[] locales, Context context, String pkgName) {
            String join = JoinUtils.join(locales, ",");
            // For a package that PackageTypeHelper does not list, only the joined locales are
            // returned.
            if (!PackageTypeHelper.isPackageListed(context, pkgName)) {
                return join;
            }
            String[] appLanguages = SplitInfoUtils.getSplitNames(context, pkgName);
            if (appLanguages == null || appLanguages.length == 0) {
                return join;
            }
            StringBuilder sb = new StringBuilder();
            for (String appLanguage : appLanguages) {
                // "base" is skipped in any letter case, but containsString compares
                // case-sensitively, so "EN" is still added next to a locale "en".
                if (!appLanguage.equalsIgnoreCase("base") && !containsString(appLanguage, locales)) {
                    sb.append(appLanguage);
                    sb.append(",");
                }
            }
            // When no new names were found, the plain locale join is returned unchanged.
            if (TextUtils.isEmpty(sb.toString())) {
                return join;
            }
            if (TextUtils.isEmpty(join)) {
                join = sb.toString();
            } else {
                join = join + "," + sb.toString();
            }
            // Each appended name carries a trailing comma; this removes the final one.
            return join.substring(0, join.length() - 1);
        }

        private static boolean containsString(String target, String[] strList) {
            // A null or empty list contains nothing, so every split name other than base passes.
            if (strList == null || strList.length == 0) {
                return false;
            }
            for (int i = 0; i < strList.length; i++) {
                if (strList[i].equals(target)) {
                    return true;
                }
            }
            return false;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder enableBase() {
            this.includeBase = true;
            return this;
        }
    }
}

/*
 * Describes the device's capabilities as a JSON bean: supported ABIs, screen density, preferred
 * languages, optional features, shared libraries and OpenGL extensions. The constructor is
 * private, so instances come only from the nested Builder. The caller chains setters to record
 * options, then build() queries device helpers and derives the language list from those options.
 * Fields the options leave unset, such as deviceFeatures_, stay null.
 */
package com.huawei.appgallery.foundation.store.bean.spilt;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.tortetia.litegames.PackageManagerUtils;
import com.tortetia.litegames.StringJoinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class DeviceSpec extends JsonBean {
    private int dpi_;
    private String abis_;
    private String preferLan_;
    private String deviceFeatures_;
    private String usesLibrary_;
    private String openglExts_;

    private DeviceSpec() {
    }

    public String getAbis() {
        return this.abis_;
    }

    public void setAbis(String abis) {
        this.abis_ = abis;
    }

    /**
     * True when preferLan_ is null or of length zero, for example when split-name filtering kept
     * no languages.
     */
    boolean isEmptyLanguage() {
        return TextUtils.isEmpty(this.preferLan_);
    }

    public int getDpi() {
        return this.dpi_;
    }

    public void setDpi(int dpi) {
        this.dpi_ = dpi;
    }

    public String getDeviceFeatures() {
        return this.deviceFeatures_;
    }

    public void setDeviceFeatures(String deviceFeatures) {
        this.deviceFeatures_ = deviceFeatures;
    }

    public void setOpenglExts(String openglExts) {
        this.openglExts_ = openglExts;
    }

    public String getUsesLibrary() {
        return this.usesLibrary_;
    }

    public void setUsesLibrary(String usesLibrary) {
        this.usesLibrary_ = usesLibrary;
    }

    public String getOpenglExts() {
        return this.openglExts_;
    }

    public static class Builder {
        private final Context context;
        private String[] splitNames;
        private String pkgName;
        private boolean filterLanguage;
        private boolean languageChanged;
        private boolean baseRequired;
        private Set<String> languageSet;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Merges the locale languages with languageSet, skipping duplicates and keeping order:
         * locale [en, fr] plus set {de, en} gives [en, fr, de]. With languageChanged, only
         * languages of pkgName's installed splits that are also in this merged list are kept, then
         * filtered by splitNames. Otherwise, with filterLanguage, the merged list is filtered by
         * splitNames. With neither flag it is returned unfiltered. The result is comma-joined,
         * e.g. "en,fr,de".
         */
        private String buildPreferLanguage() {
            List<String> localLanguages = new ArrayList<>(DeviceConfigUtils.getLocaleLanguages(this.context));

            if (this.languageSet != null) {
                for (String language : this.languageSet) {
                    if (!localLanguages.contains(language)) {
                        localLanguages.add(language);
                    }
                }
            }

            // Filled only when languageChanged is set; it stays empty otherwise.
            List<String> installedLanguages = new ArrayList<>();
            if (this.languageChanged) {
                for (String lang : PackageManagerUtils.getSplitLanguages(this.context, this.pkgName)) {
                    if (localLanguages.contains(lang)) {
                        installedLanguages.add(lang);
                    }
                }
            }

            List<String> filteredLanguages;
            // languageChanged takes precedence over filterLanguage when both are set.
            if (this.languageChanged) {
                filteredLanguages = DeviceConfigUtils.filterConfigNames(installedLanguages, this.splitNames);
            } else if (this.filterLanguage) {
                filteredLanguages = DeviceConfigUtils.filterConfigNames(localLanguages, this.splitNames);
            } else {
                return StringJoinUtils.join(localLanguages, ",");
            }
            return StringJoinUtils.join(filteredLanguages, ",");
        }

        @NonNull
        public DeviceSpec build() {
            DeviceSpec spec = new DeviceSpec();
            // ABIs are sent as one comma-separated string, like the language list.
            spec.abis_ = StringJoinUtils.joinArray(DeviceConfigUtils.getSupportedAbis(), ",");
            spec.dpi_ = DeviceConfigUtils.getDensityDpi(this.context);
            spec.preferLan_ = buildPreferLanguage();
            // Without baseRequired, deviceFeatures_ remains null.
            if (this.baseRequired) {
                spec.deviceFeatures_ = DeviceConfigUtils.getFeatureString(this.context);
            }
            spec.usesLibrary_ = DeviceUserLibUtils.getSharedLibraries(this.context);
            spec.openglExts_ = GlExtensionCache.getExtensions();
            return spec;
        }

        public Builder setLanguageFilter(boolean filterLanguage, @NonNull String[] splitNames) {
            this.filterLanguage = filterLanguage;
            // Copying the array keeps later changes to the caller's array out of the filtering. A
            // null array throws here.
            this.splitNames = Arrays.copyOf(splitNames, splitNames.length);
            return this;
        }

        public Builder setLanguageChanged(boolean changed) {
            this.languageChanged = changed;
            return this;
        }

        public Builder setLanguageSet(Set<String> set) {
            // The set is kept by reference and read only when build() runs, so changes made before
            // then are included.
            this.languageSet = set;
            return this;
        }

        public Builder setPkgName(String name) {
            this.pkgName = name;
            return this;
        }

        public Builder setBaseRequired(boolean required) {
            this.baseRequired = required;
            return this;
        }
    }
}

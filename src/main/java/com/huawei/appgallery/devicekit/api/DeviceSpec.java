/*
 * Describes the device to the server as a JSON bean: supported ABIs, screen density, preferred
 * languages, an optional feature signature, shared libraries, GL extensions and a GL version.
 * Fields marked NetworkTransmission are the ones the bean sends. The nested Builder collects all
 * the values once under a lock and caches the spec in the builder instance. On every later build
 * it tries again to fill glVersion if that value is still empty.
 */
package com.huawei.appgallery.devicekit.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.tortetia.litegames.DeviceInfoUtils3;
import com.tortetia.litegames.DeviceKit;
import com.tortetia.litegames.GlExtensionsCache;
import com.tortetia.litegames.PackageManagerUtils;
import com.tortetia.litegames.SharedLibraryUtils;
import com.tortetia.litegames.StringJoinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeviceSpec extends JsonBean {
    private static final String TAG = "DeviceSpec";

    @NetworkTransmission
    private String abis; // cpu abi

    @NetworkTransmission
    private int dpi; // 屏幕密度

    @NetworkTransmission
    private String preferLan; // 语言列表

    @NetworkTransmission
    private String deviceFeatures;// 特性列表

    @NetworkTransmission
    private String usesLibrary; // 要求的系统库

    @NetworkTransmission
    private String openglExts; // opengl扩展列表

    @NetworkTransmission
    private String glVersion; // opengl版本号

    /**
     * Returns true when preferLan is null or an empty string.
     */
    public boolean isEmptyLanguage() {
        return TextUtils.isEmpty(preferLan);
    }

    @Override
    public String toString() {
        return "DeviceSpec{" +
                "abis='" + abis + '\'' +
                ", dpi=" + dpi +
                ", preferLan='" + preferLan + '\'' +
                ", deviceFeatures='" + deviceFeatures + '\'' +
                ", usesLibrary='" + usesLibrary + '\'' +
                ", openglExts='" + openglExts + '\'' +
                ", glVersion='" + glVersion + '\'' +
                '}';
    }

    // builder模式，负责手机的基本信息
    public static class Builder {
        /**
         * Static, so builds on every Builder instance are serialized through this one lock, while
         * each Builder still caches its own deviceSpec.
         */
        private static final Object LOCK = new Object();
        private final Context context;
        private boolean needDeviceFeatures;
        /**
         * volatile so that the unlocked first check in build sees a fully assigned spec once
         * another thread has published it.
         */
        private volatile DeviceSpec deviceSpec = null;
        private boolean useLanguageFilter;
        private boolean useRegionLanguages;

        private Set<String> extraLanguages;
        private String[] supportedLanguages;
        private String regionCode;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Looks up the "DeviceKit" module, creates an IDevice from it and returns getUrl() of its
         * settings bean. Returns "" when the module or the IDevice is missing. fillGlVersion uses
         * the result as glVersion.
         */
        private String getDeviceModel() {
            Module module = ComponentRepository.getRepository().lookup("DeviceKit");
            if (module == null) {
                return "";
            }
            IDevice deviceSetting = module.create(IDevice.class);
            if (deviceSetting == null) {
                return "";
            }
            return deviceSetting.getDeviceInfo().getUrl();
        }

        private String buildPreferLan() {
            // Copies the device language codes into a new list, so appending the extra languages
            // leaves the returned list untouched.
            List<String> mPreferLans = new ArrayList<>(DeviceInfoUtils3.getLanguageCodes(context));
            // Extra languages are appended in the set's iteration order, and any language already
            // present is skipped.
            if (extraLanguages != null) {
                for (String language : extraLanguages) {
                    if (!mPreferLans.contains(language)) {
                        mPreferLans.add(language);
                    }
                }
            }
            // 将大区支持语种过滤到语言列表中
            List<String> regionList = new ArrayList<>();
            // Keeps only the region split languages the device list also contains, in the order of
            // the region set. For example, device [en, fr] and region {fr, de} give [fr].
            if (useRegionLanguages) {
                Set<String> applicationLanguageCodes = PackageManagerUtils.getSplitLanguages(context, regionCode);
                for (String language : applicationLanguageCodes) {
                    if (mPreferLans.contains(language)) {
                        regionList.add(language);
                    }
                }
            }
            List<String> configList;
            // The region path takes precedence over useLanguageFilter. With both flags false, as
            // on a new Builder, the merged list is joined unfiltered, for example "en,fr".
            if (useRegionLanguages) {
                configList = DeviceInfoUtils3.filterConfigs(regionList, supportedLanguages);
            } else if (!useLanguageFilter) {
                return StringJoinUtils.join(mPreferLans, ",");
            } else {
                configList = DeviceInfoUtils3.filterConfigs(mPreferLans, supportedLanguages);
            }
            return StringJoinUtils.join(configList, ",");
        }

        /**
         * 如果glVersion为空，就需要尝试再获取一次
         */
        private void fillGlVersion() {
            // Does nothing until a spec exists. Because build calls this every time, a GL version
            // that comes back empty is tried again on the next build.
            if (deviceSpec != null && TextUtils.isEmpty(deviceSpec.glVersion)) {
                deviceSpec.glVersion = getDeviceModel();
            }
        }

        @NonNull
        public DeviceSpec build() {
            // Double-checked locking. The outer check skips the lock once a spec is cached, and
            // the inner check stops two concurrent callers from both building one.
            if (deviceSpec == null) {
                synchronized (LOCK) {
                    if (deviceSpec == null) {
                        long startTime = System.currentTimeMillis();
                        // All fields are filled on a local object and assigned to deviceSpec last,
                        // so the volatile field never exposes a half-filled spec.
                        DeviceSpec spec = new DeviceSpec();
                        spec.abis = StringJoinUtils.joinArray(DeviceInfoUtils3.getSupportedAbis(), ",");
                        spec.dpi = DeviceInfoUtils3.getDensityDpi(context);
                        spec.preferLan = buildPreferLan();
                        // Takes effect only if setNeedDeviceFeatures(true) was called before the
                        // first build. Later calls leave the cached spec unchanged.
                        if (needDeviceFeatures) {
                            spec.deviceFeatures = DeviceInfoUtils3.getFeatureSignature(context);
                        }
                        spec.usesLibrary = SharedLibraryUtils.getSharedLibraries(context);
                        spec.openglExts = GlExtensionsCache.getGlExtensions();
                        deviceSpec = spec;
                        // Logs the build time in milliseconds.
                        DeviceKit.INSTANCE.i(TAG, "build deviceSpec time cost: " + (System.currentTimeMillis() - startTime));
                    }
                }

            }
            fillGlVersion();
            return deviceSpec;
        }

        /**
         * Returns this, so calls can be chained before build.
         */
        public Builder setNeedDeviceFeatures(boolean needDeviceFeatures) {
            this.needDeviceFeatures = needDeviceFeatures;
            return this;
        }
    }
}

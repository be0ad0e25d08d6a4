/*
 * Carries a tree of package data across a Parcel. A BundlePackInfo holds PackageConfig entries and
 * a PackageSummary. The summary holds a BundleConfigInfo with a Version, plus ModuleConfigInfo
 * entries. Each ModuleConfigInfo holds an ApiVersion, a ModuleDistroInfo and ModuleAbilityInfo
 * entries, which in turn hold AbilityFormInfo entries. Every type's writeToParcel and Parcel
 * constructor walk the same fields in the same order: nested objects go through writeTypedObject
 * and readTypedObject with the child's CREATOR, and lists go as a count followed by the items.
 * Each Parcel constructor caps its list counts, and a count over the cap ends that constructor
 * early, leaving later fields unread.
 */
package com.huawei.ohos.localability.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * bundle pack info.
 */
public class BundlePackInfo implements Parcelable {
    public static final int FLAG_1 = 1;

    public static final int FLAG_2 = 2;

    public static final int FLAG_4 = 4;

    /**
     * list of {@link PackageConfig}
     */
    public List<PackageConfig> packageConfigs;

    /**
     * bundle pack summary.
     */
    public PackageSummary summary;

    /**
     * default
     */
    public BundlePackInfo() {
        // Start with empty values rather than null, so writeToParcel can call size() and iterate
        // at once on a freshly built object.
        packageConfigs = new ArrayList<>();
        summary = new PackageSummary();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Layout is the config count, each config as a typed object, the summary, then a Bundle
        // slot. The Parcel constructor reads these in exactly this order, so a change on one side
        // needs the same change on the other.
        parcel.writeInt(packageConfigs.size());
        for (PackageConfig packageConfig : packageConfigs) {
            // writeTypedObject puts a presence marker before the object, so a null entry is
            // written as absent and is read back as null.
            parcel.writeTypedObject(packageConfig, flags);
        }
        parcel.writeTypedObject(summary, flags);
        // A null Bundle is always written here, so the layout keeps a trailing Bundle slot that
        // the Parcel constructor consumes.
        parcel.writeTypedObject((Bundle) null, flags);
    }

    /**
     * Entry point the framework and readTypedObject use to rebuild an instance; it simply
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<BundlePackInfo> CREATOR = new Parcelable.Creator<BundlePackInfo>() {
        @Override
        public BundlePackInfo createFromParcel(Parcel parcel) {
            return new BundlePackInfo(parcel);
        }

        @Override
        public BundlePackInfo[] newArray(int length) {
            // A negative length returns null instead of raising NegativeArraySizeException, and
            // zero gives an empty array. Every CREATOR in this file follows this same rule.
            return length >= 0 ? new BundlePackInfo[length] : null;
        }
    };

    /**
     * This constructor does not run the no-argument one, so packageConfigs and summary stay null
     * until they are assigned below.
     */
    public BundlePackInfo(Parcel parcel) {
        int length = parcel.readInt();
        // Caps the config count at 100. For example, a count of 101 returns at once, leaving
        // packageConfigs and summary null and the summary and Bundle unread. A negative count
        // passes this check, then makes the ArrayList constructor throw IllegalArgumentException.
        if (length > 100) {
            return;
        }
        packageConfigs = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            // readTypedObject gives null when the presence marker says absent, so the rebuilt list
            // can hold null entries.
            packageConfigs.add(parcel.<PackageConfig>readTypedObject(PackageConfig.CREATOR));
        }

        // The summary comes after all configs in the layout, so it can only be read once the loop
        // has consumed every config.
        summary = parcel.readTypedObject(PackageSummary.CREATOR);

        // trailing bundle is read but not used
        parcel.readTypedObject(Bundle.CREATOR);
    }

    /**
     * package info
     */
    public static class PackageConfig implements Parcelable {
        /**
         * module names
         */
        public List<String> moduleNames;

        /**
         * package name
         */
        public String packageName;

        /**
         * version name
         */
        public String versionName;

        /**
         * sign or not
         */
        public boolean signed;

        /**
         * default
         */
        public PackageConfig() {
            // An empty list lets a new config write a module count of 0 instead of failing on
            // null.
            moduleNames = new ArrayList<>();
        }

        public static final Parcelable.Creator<PackageConfig> CREATOR = new Parcelable.Creator<PackageConfig>() {
            @Override
            public PackageConfig createFromParcel(Parcel parcel) {
                return new PackageConfig(parcel);
            }

            @Override
            public PackageConfig[] newArray(int length) {
                return length >= 0 ? new PackageConfig[length] : null;
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Layout is the module-name count, each name, packageName, versionName, then signed;
            // the Parcel constructor must keep this order.
            dest.writeInt(moduleNames.size());
            for (String moduleName : moduleNames) {
                dest.writeString(moduleName);
            }
            dest.writeString(packageName);
            dest.writeString(versionName);
            dest.writeBoolean(signed);
        }

        public PackageConfig(Parcel parcel) {
            int length = parcel.readInt();
            // Caps module names at 50. On a count of 51, moduleNames, packageName and versionName
            // stay null and signed stays false, because the constructor returns before reading
            // them.
            if (length > 50) {
                return;
            }

            moduleNames = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                // A name written as null comes back as null, so the list may contain null entries.
                moduleNames.add(parcel.readString());
            }

            packageName = parcel.readString();
            versionName = parcel.readString();
            signed = parcel.readBoolean();
        }
    }

    /**
     * package summary
     */
    public static class PackageSummary implements Parcelable {
        /**
         * config
         */
        public BundleConfigInfo bundleConfig;

        /**
         * modules
         */
        public List<ModuleConfigInfo> modules;

        /**
         * default
         */
        public PackageSummary() {
            // Defaults give writeToParcel a non-null config to write and an empty module list,
            // whose count is written as 0.
            bundleConfig = new BundleConfigInfo();
            modules = new ArrayList<>();
        }

        public static final Parcelable.Creator<PackageSummary> CREATOR = new Parcelable.Creator<PackageSummary>() {
            @Override
            public PackageSummary createFromParcel(Parcel parcel) {
                return new PackageSummary(parcel);
            }

            @Override
            public PackageSummary[] newArray(int length) {
                return length >= 0 ? new PackageSummary[length] : null;
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Layout is the typed bundleConfig, the module count, then each module as a typed
            // object.
            dest.writeTypedObject(bundleConfig, flags);
            dest.writeInt(modules.size());
            for (ModuleConfigInfo module : modules) {
                dest.writeTypedObject(module, flags);
            }
        }

        public PackageSummary(Parcel parcel) {
            // The bundle config sits before the count, so it is already set even when the count
            // check below stops reading.
            bundleConfig = parcel.readTypedObject(BundleConfigInfo.CREATOR);
            int length = parcel.readInt();

            // Over 100 modules, the constructor returns and modules stays null while bundleConfig
            // keeps its value.
            if (length > 100) {
                return;
            }

            modules = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                modules.add(parcel.readTypedObject(ModuleConfigInfo.CREATOR));
            }
        }
    }

    /**
     * bundle info
     */
    public static class BundleConfigInfo implements Parcelable {
        /**
         * bundle name
         */
        public String bundleName;

        /**
         * version
         */
        public Version version;

        /**
         * default
         */
        public BundleConfigInfo() {
            // bundleName is left null, but version starts as an empty Version so it is written as
            // present rather than absent.
            this.version = new Version();
        }

        public static final Parcelable.Creator<BundleConfigInfo> CREATOR =
            new Parcelable.Creator<BundleConfigInfo>() {
                @Override
                public BundleConfigInfo createFromParcel(Parcel parcel) {
                    return new BundleConfigInfo(parcel);
                }

                @Override
                public BundleConfigInfo[] newArray(int length) {
                    return length >= 0 ? new BundleConfigInfo[length] : null;
                }
            };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Layout is bundleName, then version as a typed object; a null version is read back as
            // null.
            dest.writeString(bundleName);
            dest.writeTypedObject(version, flags);
        }

        public BundleConfigInfo(Parcel parcel) {
            bundleName = parcel.readString();
            version = parcel.readTypedObject(Version.CREATOR);
        }
    }

    /**
     * module info.
     */
    public static class ModuleConfigInfo implements Parcelable {
        /**
         * version
         */
        public ApiVersion apiVersion;

        /**
         * device types
         */
        public List<String> deviceTypes;

        /**
         * distro info
         */
        public ModuleDistroInfo distro;

        /**
         * abilities
         */
        public List<ModuleAbilityInfo> abilities;

        /**
         * default
         */
        public ModuleConfigInfo() {
            // Each nested part starts empty, so a new module can be written at once with zero
            // device types and zero abilities.
            apiVersion = new ApiVersion();
            deviceTypes = new ArrayList<>();
            distro = new ModuleDistroInfo();
            abilities = new ArrayList<>();
        }

        public static final Parcelable.Creator<ModuleConfigInfo> CREATOR = new Parcelable.Creator<ModuleConfigInfo>() {
            @Override
            public ModuleConfigInfo createFromParcel(Parcel parcel) {
                return new ModuleConfigInfo(parcel);
            }

            @Override
            public ModuleConfigInfo[] newArray(int length) {
                return length >= 0 ? new ModuleConfigInfo[length] : null;
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Layout is the typed apiVersion, the device-type count and strings, the typed distro,
            // then the ability count and typed abilities. Each list carries its own count.
            dest.writeTypedObject(apiVersion, flags);
            dest.writeInt(deviceTypes.size());
            for (String deviceType : deviceTypes) {
                dest.writeString(deviceType);
            }
            dest.writeTypedObject(distro, flags);
            dest.writeInt(abilities.size());
            for (ModuleAbilityInfo module : abilities) {
                dest.writeTypedObject(module, flags);
            }
        }

        public ModuleConfigInfo(Parcel parcel) {
            apiVersion = parcel.readTypedObject(ApiVersion.CREATOR);
            // apiVersion is read before any count check, so it is set whichever way the checks
            // below turn out.
            int length = parcel.readInt();

            // The first cap is 100 device types. Going over returns with deviceTypes, distro and
            // abilities all null.
            if (length > 100) {
                return;
            }

            deviceTypes = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                deviceTypes.add(parcel.readString());
            }

            // distro lies between the two lists, so it must be read after the device types and
            // before the second count.
            distro = parcel.readTypedObject(ModuleDistroInfo.CREATOR);

            // The length variable is reused for the ability count, which follows distro in the
            // layout.
            length = parcel.readInt();

            // The second cap is 100 abilities. Going over leaves only abilities null, since
            // apiVersion, deviceTypes and distro are already read.
            if (length > 100) {
                return;
            }

            abilities = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                abilities.add(parcel.readTypedObject(ModuleAbilityInfo.CREATOR));
            }
        }
    }

    /**
     * distro info.
     */
    public static class ModuleDistroInfo implements Parcelable {
        /**
         * installable or not
         */
        public boolean installable;

        /**
         * removable or not
         */
        public boolean removable;

        /**
         * module type
         */
        public String moduleType;

        /**
         * delivery type.
         */
        public String deliveryType;

        /**
         * distro filter
         */
        public String distroFilter;

        /**
         * default
         */
        public ModuleDistroInfo() {
        }

        public static final Parcelable.Creator<ModuleDistroInfo> CREATOR =
            new Parcelable.Creator<ModuleDistroInfo>() {
                @Override
                public ModuleDistroInfo createFromParcel(Parcel parcel) {
                    return new ModuleDistroInfo(parcel);
                }

                @Override
                public ModuleDistroInfo[] newArray(int length) {
                    return length >= 0 ? new ModuleDistroInfo[length] : null;
                }
            };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is the two booleans, then moduleType, deliveryType and distroFilter; the
            // Parcel constructor reads them back in this same order.
            dest.writeBoolean(installable);
            dest.writeBoolean(removable);
            dest.writeString(moduleType);
            dest.writeString(deliveryType);
            dest.writeString(distroFilter);
        }

        public ModuleDistroInfo(Parcel parcel) {
            installable = parcel.readBoolean();
            removable = parcel.readBoolean();
            moduleType = parcel.readString();
            deliveryType = parcel.readString();
            distroFilter = parcel.readString();
        }
    }

    /**
     * module ability info.
     */
    public static class ModuleAbilityInfo implements Parcelable {
        /**
         * ability name
         */
        public String name;

        /**
         * description
         */
        public String description;

        /**
         * visible or not
         */
        public boolean visible;

        /**
         * forms
         */
        public List<AbilityFormInfo> forms;

        /**
         * default
         */
        public ModuleAbilityInfo() {
            // An empty forms list lets a new ability write a form count of 0.
            forms = new ArrayList<>();
        }

        public static final Parcelable.Creator<ModuleAbilityInfo> CREATOR =
            new Parcelable.Creator<ModuleAbilityInfo>() {
                @Override
                public ModuleAbilityInfo createFromParcel(Parcel parcel) {
                    return new ModuleAbilityInfo(parcel);
                }

                @Override
                public ModuleAbilityInfo[] newArray(int length) {
                    return length >= 0 ? new ModuleAbilityInfo[length] : null;
                }
            };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Layout is name, description, visible, the form count, then each form as a typed
            // object.
            dest.writeString(name);
            dest.writeString(description);
            dest.writeBoolean(visible);
            dest.writeInt(forms.size());
            for (AbilityFormInfo form : forms) {
                dest.writeTypedObject(form, flags);
            }
        }

        public ModuleAbilityInfo(Parcel parcel) {
            name = parcel.readString();
            description = parcel.readString();
            visible = parcel.readBoolean();
            int length = parcel.readInt();

            // Over 100 forms, the constructor returns with forms null, while name, description and
            // visible are already set.
            if (length > 100) {
                return;
            }

            forms = new ArrayList<>(length);
            for (int i = 0; i < length; ++i) {
                forms.add(parcel.readTypedObject(AbilityFormInfo.CREATOR));
            }
        }
    }

    /**
     * ability form info.
     */
    public static class AbilityFormInfo implements Parcelable {
        /**
         * form name
         */
        public String name;

        /**
         * description
         */
        public String description;

        /**
         * support type
         */
        public int supportedType;

        /**
         * enabled or not
         */
        public boolean enabled;

        /**
         * module name.
         */
        public String module;

        /**
         * dimension
         */
        public List<Integer> dimensions;

        /**
         * Duration
         */
        public int updateDuration;

        /**
         * default
         */
        public AbilityFormInfo() {
            // An empty list lets a new form write a dimension count of 0; the string fields stay
            // null and are written as null.
            this.dimensions = new ArrayList<>();
        }

        public static final Parcelable.Creator<AbilityFormInfo> CREATOR =
            new Parcelable.Creator<AbilityFormInfo>() {
                @Override
                public AbilityFormInfo createFromParcel(Parcel parcel) {
                    return new AbilityFormInfo(parcel);
                }

                @Override
                public AbilityFormInfo[] newArray(int length) {
                    return length >= 0 ? new AbilityFormInfo[length] : null;
                }
            };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order (name, description, enabled, module, supportedType) differs from the
            // field declaration order. The Parcel constructor follows this write order, not the
            // declarations.
            dest.writeString(name);
            dest.writeString(description);
            dest.writeBoolean(enabled);
            dest.writeString(module);
            dest.writeInt(supportedType);
            dest.writeInt(dimensions.size());
            for (Integer num : dimensions) {
                // Each Integer is unboxed here, so every entry in dimensions must be non-null or
                // this throws NullPointerException.
                dest.writeInt(num);
            }
            // updateDuration is written after the dimension values, not next to the other scalars.
            dest.writeInt(updateDuration);
        }

        public AbilityFormInfo(Parcel parcel) {
            name = parcel.readString();
            description = parcel.readString();
            enabled = parcel.readBoolean();
            module = parcel.readString();
            supportedType = parcel.readInt();
            int length = parcel.readInt();

            // Caps dimensions at 10. A count of 11 returns before updateDuration is read, so
            // dimensions stays null and updateDuration stays 0.
            if (length > 10) {
                return;
            }

            dimensions = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                dimensions.add(parcel.readInt());
            }
            // updateDuration is reached only after the loop has consumed every dimension value,
            // matching its place at the end of the written layout.
            updateDuration = parcel.readInt();
        }
    }

    /**
     * api version info.
     */
    public static class ApiVersion implements Parcelable {
        /**
         * code name
         */
        public String codeName;

        /**
         * major
         */
        public int major;

        /**
         * minor
         */
        public int minor;

        /**
         * default
         */
        public ApiVersion() {
        }

        public static final Parcelable.Creator<ApiVersion> CREATOR = new Parcelable.Creator<ApiVersion>() {
            @Override
            public ApiVersion createFromParcel(Parcel parcel) {
                return new ApiVersion(parcel);
            }

            @Override
            public ApiVersion[] newArray(int length) {
                return length >= 0 ? new ApiVersion[length] : null;
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // ApiVersion writes the string first, then major and minor, which is a different order
            // from Version below.
            dest.writeString(codeName);
            dest.writeInt(major);
            dest.writeInt(minor);
        }

        public ApiVersion(Parcel parcel) {
            codeName = parcel.readString();
            major = parcel.readInt();
            minor = parcel.readInt();
        }
    }

    /**
     * version info.
     */
    public static class Version implements Parcelable {
        /**
         * major
         */
        public int major;

        /**
         * version name
         */
        public String name;

        /**
         * minor
         */
        public int minor;

        /**
         * default
         */
        public Version() {
        }

        public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>() {
            @Override
            public Version createFromParcel(Parcel parcel) {
                return new Version(parcel);
            }

            @Override
            public Version[] newArray(int length) {

                return length >= 0 ? new Version[length] : null;
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Version puts the name string between the two ints, and its Parcel constructor
            // mirrors this order.
            dest.writeInt(major);
            dest.writeString(name);
            dest.writeInt(minor);
        }

        public Version(Parcel parcel) {
            major = parcel.readInt();
            name = parcel.readString();
            minor = parcel.readInt();

        }
    }
}

/*
 * Parses one or more plugin APK files and keeps, for each one, its parsed package, a PackageInfo
 * built by hand, a context wrapper and a Resources object loaded from the APK path. With a single
 * file, scalar fields hold these objects, and the getters that take no location read them. With
 * several files, five lists indexed in file order hold them instead. The location-taking methods
 * find a path's index in locationList and read the same index from the other lists. The static
 * create methods run all parsing and resource loading inside the constructor, so they block and
 * can throw parse or name-not-found exceptions.
 */
package com.huawei.skinner.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.PermissionInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.annotation.WorkerThread;

import com.huawei.fastapp.ThemeStyleUtil;
import com.huawei.fastapp.PluginContextWrapper;
import com.huawei.fastapp.PackageParserHelper;
import com.huawei.skinner.util.L;
import com.huawei.skinner.util.ReflectUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkinLoadedPlugin {
    /**
     * Package location
     */
    public List<String> locationList = new ArrayList<>();
    /**
     * Package
     */
    public List<PackageParser.Package> packageList = new ArrayList<>();
    /**
     * Package Info
     */
    public List<PackageInfo> packageInfoList = new ArrayList<>();
    /**
     * Plugin Context
     */
    public List<Context> pluginContextList = new ArrayList<>();
    /**
     * Resources
     */
    public List<Resources> resourcesList = new ArrayList<>();
    /**
     * Holds the absolute path of the single file or, in the multi-file case, every path joined
     * with commas; getLocation returns it unchanged.
     */
    private final String location;
    private PackageInfo pluginInfo;
    private SkinManager pluginManager;
    private Context hostContext;
    private PackageParser.Package pluginPackage;
    private Context pluginContext;
    private Resources resources;
    /**
     * Only the list constructor sets this to true, and only when the list holds more than one
     * file; every location-taking method branches on it.
     */
    private boolean multiplePackages = false;

    /**
     * Single-file path: parse the APK, expose its meta-data, build a PackageInfo from the parsed
     * fields instead of querying PackageManager, then create the context wrapper and the
     * Resources.
     */
    private SkinLoadedPlugin(
            SkinManager manager,
            Context hostContext,
            File pluginFile) throws PackageManager.NameNotFoundException, PackageParser.PackageParserException {
        this.pluginManager = manager;
        this.hostContext = hostContext;
        this.location = pluginFile.getAbsolutePath();
        pluginPackage = PackageParserHelper.parsePackage(hostContext, pluginFile, 4);
        // Copying mAppMetaData also makes it visible through pluginInfo.applicationInfo.metaData,
        // because both names refer to the same ApplicationInfo object.
        pluginPackage.applicationInfo.metaData = pluginPackage.mAppMetaData;
        pluginInfo = new PackageInfo();
        pluginInfo.applicationInfo = pluginPackage.applicationInfo;
        // This assigns sourceDir on the parsed package's own ApplicationInfo, so
        // pluginPackage.applicationInfo also carries the absolute path.
        pluginInfo.applicationInfo.sourceDir = pluginFile.getAbsolutePath();
        // Android P previews report SDK 27 with a non-zero preview SDK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && Build.VERSION.PREVIEW_SDK_INT != 0)) {
            try {
                // On these versions signatures come from mSigningDetails. Any Throwable raised
                // while reading it switches to the host app's own signatures, and that lookup can
                // throw NameNotFoundException out of the constructor.
                pluginInfo.signatures = pluginPackage.mSigningDetails.signatures;
            } catch (Throwable e) {
                pluginInfo.signatures = hostContext.getPackageManager().getPackageInfo(hostContext.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures;
            }
        } else {
            // Before P, signatures are read through ReflectUtil from the field named mSignatures
            // and cast to Signature[].
            pluginInfo.signatures = (Signature[]) ReflectUtil.getField(PackageParser.Package.class, pluginPackage, "mSignatures");
        }
        pluginInfo.packageName = pluginPackage.packageName;
        pluginInfo.versionCode = pluginPackage.mVersionCode;
        pluginInfo.versionName = pluginPackage.mVersionName;
        // An empty array rather than null, so callers iterating permissions see zero entries.
        pluginInfo.permissions = new PermissionInfo[0];

        // The wrapper receives this object while resources is still null, because resources is
        // assigned only on the next line.
        pluginContext = new PluginContextWrapper(this);
        resources = createResources(hostContext, pluginFile);
    }

    /**
     * The list must hold at least one file, since an empty list fails at get(0). With exactly one
     * file the steps match the File constructor and the lists stay empty. With more, only the
     * lists are filled, and pluginPackage, pluginInfo, pluginContext and resources are left null.
     */
    private SkinLoadedPlugin(
            SkinManager manager,
            Context hostContext,
            @NonNull @Size(min = 1) List<File> pluginFileList) throws PackageManager.NameNotFoundException, PackageParser.PackageParserException {
        this.pluginManager = manager;
        this.hostContext = hostContext;
        if (pluginFileList.size() > 1) {
            multiplePackages = true;
            // Example: files /a.apk and /b.apk give "/a.apk,/b.apk", which becomes the single
            // location string for the whole set.
            this.location = joinLocations(pluginFileList);
            // Order matters here: createPackageInfos loops over locationList.size() and reads
            // packageList at the same index, so both lists must be filled first. Every step walks
            // the input in order, so index i means the same file in all five lists.
            fillLocations(pluginFileList);
            parsePackages(hostContext, pluginFileList);
            createPackageInfos(hostContext);
            createPluginContexts();
            createResourcesList(hostContext, pluginFileList);
        } else {
            multiplePackages = false;
            File pluginFile = pluginFileList.get(0);
            this.location = pluginFile.getAbsolutePath();
            pluginPackage = PackageParserHelper.parsePackage(hostContext, pluginFile, 4);
            pluginPackage.applicationInfo.metaData = pluginPackage.mAppMetaData;
            pluginInfo = new PackageInfo();
            pluginInfo.applicationInfo = pluginPackage.applicationInfo;
            pluginInfo.applicationInfo.sourceDir = pluginFile.getAbsolutePath();
            // Android P previews report SDK 27 with a non-zero preview SDK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && Build.VERSION.PREVIEW_SDK_INT != 0)) {
                try {
                    pluginInfo.signatures = pluginPackage.mSigningDetails.signatures;
                } catch (Throwable e) {
                    pluginInfo.signatures = hostContext.getPackageManager().getPackageInfo(hostContext.getPackageName(),
                            PackageManager.GET_SIGNATURES).signatures;
                }
            } else {
                pluginInfo.signatures = (Signature[]) ReflectUtil.getField(PackageParser.Package.class, pluginPackage, "mSignatures");
            }
            pluginInfo.packageName = pluginPackage.packageName;
            pluginInfo.versionCode = pluginPackage.mVersionCode;
            pluginInfo.versionName = pluginPackage.mVersionName;
            pluginInfo.permissions = new PermissionInfo[0];

            pluginContext = new PluginContextWrapper(this);
            resources = createResources(hostContext, pluginFile);
        }
    }

    private void fillLocations(@NonNull List<File> pluginFileList) {
        for (File file: pluginFileList) {
            // A null file is stored as an empty string so that later positions still line up with
            // the input list.
            String location = file == null ? "" : file.getAbsolutePath();
            locationList.add(location);
        }
    }

    /**
     * No comma follows the last entry, and a null entry contributes an empty segment; for example
     * [/a.apk, null] gives "/a.apk,".
     */
    private String joinLocations(@NonNull List<File> pluginFileList) {
        StringBuilder sb = new StringBuilder();
        int size = pluginFileList.size();
        for (int i = 0; i < size; i++) {
            File file = pluginFileList.get(i);
            sb.append(file == null ? "" : file.getAbsolutePath())
                    .append(i == size - 1 ? "" : ",");
        }
        return sb.toString();
    }

    private void parsePackages(Context context, @NonNull List<File> pluginFileList) throws PackageParser.PackageParserException {
        for (File file: pluginFileList) {
            // A null result is still added, which keeps packageList the same length and order as
            // locationList.
            PackageParser.Package pack = parsePackage(context, file);
            packageList.add(pack);
        }
    }

    private void createPackageInfos(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo;
        int size = locationList.size();
        for (int i = 0; i < size; i++) {
            PackageParser.Package pack = packageList.get(i);
            packageInfo = createPackageInfo(context, locationList.get(i), pack);
            packageInfoList.add(packageInfo);
        }
    }

    private void createPluginContexts() {
        PluginContextWrapper context;
        for (String location: locationList) {
            // Each wrapper receives this object and one location string, in the same position that
            // location has in locationList.
            context = new PluginContextWrapper(this, location);
            pluginContextList.add(context);
        }
    }

    private void createResourcesList(Context context, List<File> pluginFileList) {
        Resources resources;
        for (File file: pluginFileList) {
            resources = createResources(context, file);
            resourcesList.add(resources);
        }
    }

    /**
     * Builds one list entry the same way the single-file constructor builds pluginInfo. The
     * sourceDir assignment writes into pack's own ApplicationInfo, so the parsed package also
     * records the location.
     */
    private PackageInfo createPackageInfo(Context context, String location, PackageParser.Package pack) throws PackageManager.NameNotFoundException {
        PackageInfo pi = new PackageInfo();
        pi.applicationInfo = pack.applicationInfo;
        pi.applicationInfo.sourceDir = location;
        // Android P previews report SDK 27 with a non-zero preview SDK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && Build.VERSION.PREVIEW_SDK_INT != 0)) {
            try {
                pi.signatures = pack.mSigningDetails.signatures;
            } catch (Throwable e) {
                // The fallback reads signatures of the package named by the given context, which
                // the constructor passes as the host context.
                pi.signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures;
            }
        } else {
            pi.signatures = (Signature[]) ReflectUtil.getField(PackageParser.Package.class, pack, "mSignatures");
        }
        pi.packageName = pack.packageName;
        pi.versionCode = pack.mVersionCode;
        pi.versionName = pack.mVersionName;
        pi.permissions = new PermissionInfo[0];

        return pi;
    }

    private PackageParser.Package parsePackage(Context context, File file) throws PackageParser.PackageParserException {
        PackageParser.Package pack = PackageParserHelper.parsePackage(context, file, 4);
        // If parsing returns null, the meta-data copy is skipped and null is passed back to the
        // caller.
        if (pack != null) {
            pack.applicationInfo.metaData = pack.mAppMetaData;
        }
        return pack;
    }

    /**
     * This method is very time consuming, should not be called in the UI thread.
     */
    @WorkerThread
    private static Resources createResources(Context context, File apkFile) {
        // Above P, i.e. API 29 and later, a copy of the host ApplicationInfo is pointed at the APK
        // through sourceDir and publicSourceDir and handed to PackageManager, so the host's own
        // ApplicationInfo is left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ApplicationInfo applicationInfo = new ApplicationInfo(context.getApplicationInfo());
            applicationInfo.sourceDir = apkFile.getAbsolutePath();
            applicationInfo.publicSourceDir = apkFile.getAbsolutePath();

            try {
                return context.getPackageManager().getResourcesForApplication(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                // When the lookup fails, the host's Resources are returned after logging, so later
                // skin lookups read host resources instead of the plugin's.
                L.e("SkinLoadedPlugin.createResources exception = " + e);
                return context.getResources();
            }
        } else {
            Resources hostResources = context.getResources();
            AssetManager assetManager = createAssetManager(context, apkFile);
            // Older versions wrap the plugin AssetManager in new Resources that reuse the host's
            // display metrics and configuration, so density and qualifiers resolve as they do in
            // the host.
            return new Resources(assetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
        }
    }

    private static AssetManager createAssetManager(Context context, File apkFile) {
        try {
            // Creates the AssetManager through its no-argument constructor and calls addAssetPath
            // by name through ReflectUtil. Any exception from these steps is logged and null is
            // returned.
            AssetManager assetManager = AssetManager.class.newInstance();
            ReflectUtil.invoke(AssetManager.class, assetManager, "addAssetPath", apkFile.getAbsolutePath());
            return assetManager;
        } catch (Exception e) {
            L.e("SkinLoadedPlugin.createAssetManager exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets plugin location.
     *
     * @return plugin location
     */
    public String getLocation() {
        return location;
    }

    /**
     * Gets plugin package name.
     *
     * @return package name
     */
    public String getPackageName() {
        return pluginPackage.packageName;
    }

    /**
     * Gets plugin context.
     *
     * @return plugin context
     */
    public Context getPluginContext() {
        return pluginContext;
    }

    /**
     * Gets plugin resources.
     *
     * @return resources
     */
    public Resources getResources() {
        return resources;
    }

    /**
     * Gets plugin assets.
     *
     * @return assets
     */
    public AssetManager getAssets() {
        // Reads through getResources, so it follows any replacement made by updateResources.
        return getResources().getAssets();
    }

    /**
     * Gets plugin theme of resources.
     *
     * @return theme
     */
    public Resources.Theme getTheme() {
        // Builds a new Theme on every call. The style id comes from ThemeStyleUtil.resolveTheme,
        // given the plugin manifest theme and the running SDK level. Passing false to applyStyle
        // keeps attributes already set in the theme.
        Resources.Theme theme = resources.newTheme();
        theme.applyStyle(ThemeStyleUtil.resolveTheme(pluginPackage.applicationInfo.theme, Build.VERSION.SDK_INT), false);
        return theme;
    }

    /**
     * Indicates if multiple packages are in use.
     *
     * @return multiplePackages true if multiple packages
     */
    public boolean isMultiplePackages() {
        return multiplePackages;
    }

    /**
     * Updates resource.
     *
     * @param resources new resource
     */
    public void updateResources(Resources resources) {
        // Replaces only the single-package field; the resourcesList entries used in the multi-file
        // case are unchanged.
        this.resources = resources;
    }

    /**
     * Sets theme of resources.
     *
     * @param skinResId skin resId of theme
     */
    public void setTheme(int skinResId) {
        // Writes the int field named mThemeResId on the current resources through ReflectUtil; no
        // Theme object is created or changed.
        ReflectUtil.setField(Resources.class, resources, "mThemeResId", skinResId);
    }

    /**
     * Creates {@link SkinLoadedPlugin} object instance.
     *
     * @param manager     plugin manager
     * @param hostContext application context
     * @param pluginFile  plugin file
     * @return SkinLoadedPlugin
     * @throws PackageManager.NameNotFoundException
     * @throws PackageParser.PackageParserException
     */
    public static SkinLoadedPlugin create(SkinManager manager, Context hostContext, File pluginFile) throws PackageManager.NameNotFoundException, PackageParser.PackageParserException {
        // Both factories only forward to a constructor, so the whole parse and resource load
        // happens synchronously inside create.
        return new SkinLoadedPlugin(manager, hostContext, pluginFile);
    }

    /**
     * Creates {@link SkinLoadedPlugin} object instance by list.
     *
     * @param manager     plugin manager
     * @param hostContext application context
     * @param pluginFileList  plugin file list
     * @return SkinLoadedPlugin
     * @throws PackageManager.NameNotFoundException
     * @throws PackageParser.PackageParserException
     */
    public static SkinLoadedPlugin create(SkinManager manager, Context hostContext, @NonNull List<File> pluginFileList) throws PackageManager.NameNotFoundException, PackageParser.PackageParserException {
        return new SkinLoadedPlugin(manager, hostContext, pluginFileList);
    }

    /**
     * Gets theme of resources.
     *
     * @param location plugin location
     * @return theme
     */
    public Resources.Theme getTheme(String location) {
        if (multiplePackages) {
            // The location must equal one of the stored absolute paths. For any other string
            // indexOf returns -1, and the following get call throws IndexOutOfBoundsException.
            int position = locationList.indexOf(location);
            PackageParser.Package pack = packageList.get(position);
            int skinResId = pack.applicationInfo.theme;
            Resources resources = resourcesList.get(position);
            Resources.Theme theme = resources.newTheme();
            // Mirrors getTheme(), but takes the manifest theme and the Resources from the entries
            // at the location's index.
            theme.applyStyle(ThemeStyleUtil.resolveTheme(skinResId, Build.VERSION.SDK_INT), false);
            return theme;
        } else {
            return getTheme();
        }
    }

    /**
     * Gets assets by resource location.
     *
     * @param location plugin location
     * @return assets
     */
    public AssetManager getAssets2(String location) {
        // Delegates to getResources2, so the same location rule and the single-file fallback apply
        // here.
        return getResources2(location).getAssets();
    }

    /**
     * Gets package name by resource location.
     *
     * @param location plugin location
     * @return package name
     */
    public String getPackageName2(String location) {
        if (multiplePackages) {
            int position = locationList.indexOf(location);
            // Returns the package name parsed from the file at the same index as the location,
            // using the same indexOf lookup as the other location-taking methods.
            return packageList.get(position).packageName;
        } else {
            return getPackageName();
        }
    }

    /**
     * Gets resources by resource location.
     *
     * @param location plugin location
     * @return resource
     */
    public Resources getResources2(String location) {
        if (multiplePackages) {
            int position = locationList.indexOf(location);
            // Returns the entry created by createResourcesList for that file; updateResources does
            // not affect these entries.
            return resourcesList.get(position);
        } else {
            return getResources();
        }
    }

    /**
     * Sets theme by resource location.
     *
     * @param location plugin location
     * @param themeResId skin resId of theme
     */
    public void setTheme(String location, int themeResId) {
        if (multiplePackages) {
            int position = locationList.indexOf(location);
            Resources resources = resourcesList.get(position);
            // Writes the same mThemeResId field as setTheme(int), but on the Resources entry at
            // the location's index.
            ReflectUtil.setField(Resources.class, resources, "mThemeResId", themeResId);
        } else {
            setTheme(themeResId);
        }
    }

    /**
     * Gets host context.
     *
     * @return host Context
     */
    public Context getHostContext() {
        return hostContext;
    }

    /**
     * Gets plugin manager.
     *
     * @return plugin manager
     */
    public SkinManager getPluginManager() {
        return pluginManager;
    }

}

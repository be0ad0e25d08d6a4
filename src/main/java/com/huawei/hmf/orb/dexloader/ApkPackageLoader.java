/*
 * Loads a module from an installed package found by name. createClassLoader reads the package's
 * ApplicationInfo and passes a DexClassLoader a colon-separated list of the base APK and any split
 * APKs. For the native library search path it uses the package's native library dir, unless native
 * libraries are not extracted; in that case it builds one path per APK. createContext asks the
 * platform for a package context that includes the module's code.
 */
package com.huawei.hmf.orb.dexloader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.hmf.orb.dexloader.internal.NativeLibraryUtils;

import dalvik.system.DexClassLoader;

public class ApkPackageLoader implements ModuleLoader {
    private final String mPackageName;

    public ApkPackageLoader(String packageName) {
        this.mPackageName = packageName;
    }

    /**
     * Example: sourceDir "/a/base.apk" with split dirs ["/a/s1.apk"] gives
     * "/a/base.apk:/a/s1.apk". Split dirs are read only from Lollipop on, and any exception yields
     * null.
     */
    private static String getDexPath(ApplicationInfo appInfo) {
        try {
            String apkSource = appInfo.sourceDir;
            StringBuilder dexPathBuilder = new StringBuilder(apkSource);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] splitDirs = appInfo.splitSourceDirs;
                if (splitDirs != null) {
                    for (String splitApkPath : splitDirs) {
                        dexPathBuilder.append(":").append(splitApkPath);
                    }
                }
            }
            return dexPathBuilder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps each entry of the colon-separated dex list to its native library path and joins the
     * results with ":" in the same order, so "/a/base.apk:/a/s1.apk" gives two paths. A null list
     * is returned unchanged as null.
     */
    private String getNativeLibraryPathFromApk(Context context, String dexPath) {
        if (dexPath != null) {
            StringBuilder libPathBuilder = new StringBuilder();
            String[] dirs = dexPath.split(":");
            for (String dir : dirs) {
                // Adding the separator only once the builder holds an entry keeps a leading colon
                // out of the result.
                if (libPathBuilder.length() != 0) {
                    libPathBuilder.append(":");
                }
                libPathBuilder.append(NativeLibraryUtils.findNativeLibraryPath(context, dir, 0));
            }
            dexPath = libPathBuilder.toString();
        }
        return dexPath;
    }

    @Override
    public ClassLoader createClassLoader(Context context, String optimezedFolder,
                                         ClassLoader parentClassLoader) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageInfo(mPackageName, PackageManager.GET_META_DATA);
        ApplicationInfo appInfo = packageInfo.applicationInfo;

        String dexFileList = getDexPath(appInfo);
        String librarySearchPath = appInfo.nativeLibraryDir;
        // When FLAG_EXTRACT_NATIVE_LIBS is clear, libraries stay inside the APKs instead of being
        // unpacked into nativeLibraryDir, so the search path is taken from the APKs.
        if ((appInfo.flags & ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS)
            != ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS) {
            librarySearchPath = getNativeLibraryPathFromApk(context, dexFileList);
        }
        return new DexClassLoader(dexFileList, optimezedFolder,
            librarySearchPath, parentClassLoader);
    }

    @Override
    public Context createContext(Context context) throws PackageManager.NameNotFoundException {
        // CONTEXT_INCLUDE_CODE lets the returned context load the package's code, and
        // CONTEXT_IGNORE_SECURITY allows that for a package that doesn't share the caller's user
        // id.
        return context.createPackageContext(mPackageName, Context.CONTEXT_IGNORE_SECURITY
            | Context.CONTEXT_INCLUDE_CODE);
    }

    @Override
    public String getName() {
        return mPackageName;
    }
}

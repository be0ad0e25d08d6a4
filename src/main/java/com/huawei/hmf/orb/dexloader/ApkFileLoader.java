/*
 * Loads a module from an APK file at a fixed path rather than from an installed package.
 * createClassLoader checks that the file exists and builds a DexClassLoader over it, using a
 * native library path from NativeLibraryUtils. createContext wraps the application context in a
 * SplitContext, which serves the resources, assets and package name parsed from the archive
 * itself. The SplitContext builds its theme lazily from the archive's resources: it copies the
 * base context's theme and then applies the current style id again whenever setTheme changes it.
 */
package com.huawei.hmf.orb.dexloader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.huawei.hmf.orb.dexloader.internal.NativeLibraryUtils;

import dalvik.system.DexClassLoader;

import java.io.File;

public class ApkFileLoader implements ModuleLoader {
    /**
     * Context whose resources and package name come from the archive, while every other call goes
     * to the wrapped base context.
     */
    static class SplitContext extends ContextWrapper {
        private final Resources mResource;
        private String mPackageName;
        /**
         * Style applied on top of the copied base theme until setTheme supplies a different id.
         */
        private int mThemeId = android.R.style.Theme_DeviceDefault_Light_DarkActionBar;

        /**
         * Null until the first getTheme or setTheme call creates it; after that the same theme
         * object is reused.
         */
        Resources.Theme mTheme;

        public SplitContext(Context base, String pathName) {
            super(base);
            mResource = createResources(pathName);
        }

        /**
         * On first use it creates the theme from the archive's resources and copies the base theme
         * so its attributes are inherited. It then applies mThemeId with force set to true, so the
         * style's values win. Later calls only layer another style onto the same object, so
         * attributes the new style doesn't set keep their earlier values.
         */
        private final void applyTheme() {
            if (mTheme == null) {
                mTheme = this.getResources().newTheme();
                Resources.Theme baseTheme = this.getBaseContext().getTheme();
                if (baseTheme != null) {
                    mTheme.setTo(baseTheme);
                }
            }
            mTheme.applyStyle(mThemeId, true);
        }

        private Resources createResources(String pathName) {
            PackageInfo info = this.getBaseContext().getPackageManager().getPackageArchiveInfo(pathName,
                PackageManager.GET_META_DATA);
            mPackageName = info.packageName;
            ApplicationInfo applicationInfo = info.applicationInfo;
            // Pointing both source dirs at the archive makes getResourcesForApplication load
            // resources from this file and not from an installed copy.
            applicationInfo.publicSourceDir = pathName;
            applicationInfo.sourceDir = pathName;
            try {
                return this.getBaseContext().getPackageManager().getResourcesForApplication(info.applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                // Wrapped as unchecked, so a failure here surfaces from the constructor, and so
                // from createContext, as a RuntimeException.
                throw new RuntimeException(e);
            }
        }

        @Override
        public AssetManager getAssets() {
            return mResource.getAssets();
        }

        @Override
        public String getPackageName() {
            return mPackageName;
        }

        @Override
        public Resources getResources() {
            return mResource;
        }

        @Override
        public Resources.Theme getTheme() {
            if (mTheme == null) {
                applyTheme();
            }
            return mTheme;
        }

        @Override
        public void setTheme(int resid) {
            // The theme is applied again only when the id actually changes, so repeated calls with
            // the same id don't stack the style.
            super.setTheme(resid);
            if (resid != mThemeId) {
                mThemeId = resid;
                applyTheme();
            }
        }
    }

    private String mPath;

    public ApkFileLoader(String path) {
        this.mPath = path;
    }

    @Override
    public ClassLoader createClassLoader(Context context, String optimezedFolder,
                                         ClassLoader parentClassLoader) throws PackageManager.NameNotFoundException {
        File file = new File(mPath);
        // A missing file is reported with the same exception the package-based loader gives for a
        // missing package.
        if (!file.exists()) {
            throw new PackageManager.NameNotFoundException();
        }
        // libs file path
        String libsPath = NativeLibraryUtils.findNativeLibraryPath(context, mPath, 0);
        return new DexClassLoader(mPath, optimezedFolder, libsPath, parentClassLoader);
    }

    @Override
    public Context createContext(Context context) throws PackageManager.NameNotFoundException {
        // The application context is wrapped rather than the given one, so the base context and
        // the theme copied from it belong to the application.
        return new SplitContext(context.getApplicationContext(), mPath);
    }

    @Override
    public String getName() {
        return mPath;
    }
}

package com.huawei.hbs2.fastapp;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.quickapp.framework.IQAPackageNameUpdateListener;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.security.HbsCryptoEngine;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.io.File;

/**
 * Application for minigame processes.
 */
public class HbsFastAppApplication extends Application {

    /**
     * Empty until the hook reports a package. While it is empty, getDir falls back to the shared
     * default directories.
     */
    private static String fastAppPackageName = "";

    /**
     * Isolated processes skip the crypto engine setup in onCreate.
     */
    private boolean checkIfSandboxProcess() {
        if (android.os.Process.isIsolated()) {
            return true;
        }
        return false;
    }

    /**
     *  set fastAppPackageName use to getDir and resolve to delete the wrong webview
     */
    public static void setPackageNameHook() {
        // Must be installed before the first "webview" or "textures" getDir call; directories
        // resolved earlier are not separated.
        QASDKInstance.setHbsPackageListener(new IQAPackageNameUpdateListener() {
            @Override public void setPackageName(String packageName) {
                fastAppPackageName = packageName;
            }
        });
    }


    /**
     * Keeps the webview and textures data of each fast app in its own directory:
     *
     * "{dataDir}/app_separate_webview/{fastAppPackageName}"
     * "{dataDir}/app_separate_textures/{fastAppPackageName}"
     *
     * @param name webview or textures
     * @param i the getDir method parameter
     * @return the directory to use
     */
    @Override
    public File getDir(String name, int mode) {
        // only do custom manage form webview;
        if ("webview".equals(name) || "textures".equals(name)) {
            QALogUtils.d("getDir for app webview or app textures");
            // With no package name known, data goes to the shared default directory.
            if (TextUtils.isEmpty(fastAppPackageName)) {
                QALogUtils.e("getDir: fail to get PackageName form GlobalEnvironmentConfig");
                return super.getDir(name, mode);
            }
            // get the dir {dataDir}/app_separate_webview or app_separate_textures;
            File separateWebviewDir = getDir("separate_" + name, MODE_PRIVATE);
            // set the webview data to {dataDir}/app_separate_webview/{fastAppPackageName}
            File separateFile = new File(separateWebviewDir, fastAppPackageName);
            // The nested getDir("separate_" + name) call is not matched by the name check, so it
            // does not recurse. An existing per-app directory is reused; otherwise mkdir creates
            // one level only.
            if (separateFile.exists()) {
                return separateFile;
            } else {
                try {
                    if (separateFile.mkdir()) {
                        return separateFile;
                    } else {
                        QALogUtils.e("fail to create separate " + name + " dir due to invalid path");
                    }
                } catch (SecurityException e) {
                    QALogUtils.e("fail to create separate " + name + " dir due to SecurityException");
                }
            }
        }

        // When mkdir fails or throws SecurityException, data falls back to the shared default
        // directory instead of the per-app one.
        return super.getDir(name, mode);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (checkIfSandboxProcess()) {
            // hbs sandbox process exit silently.
        } else {
            // The work key is set up only on Android M and above. It is saved asynchronously only
            // when no key file exists yet, so later starts reuse the existing key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // init HbsWorkKey. using system security dir.
                HbsCryptoEngine.getInstance()
                              .initHbsCryptoEngine(this, "prefetch",
                                      getDir("security", MODE_PRIVATE).getAbsolutePath());
                if (!HbsCryptoEngine.getInstance().isExistKeyFile()) {
                    HbsCryptoEngine.getInstance().saveWorkKeyAsync();
                }
            }
        }
    }

}

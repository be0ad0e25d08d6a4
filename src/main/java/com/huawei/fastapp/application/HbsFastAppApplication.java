/*
 * Redirects webview and textures directory requests to a per-package subdirectory. Outside
 * isolated processes on Android 6.0 and later, it also sets up the crypto engine on a background
 * executor. The package name lives in a static field filled by the listener that
 * setPackageNameHook registers. Until a non-empty name arrives, getDir returns the default
 * directories. The crypto setup itself calls getDir with "security", which takes the plain default
 * branch.
 */
package com.huawei.fastapp.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.quickapp.framework.IQAPackageNameUpdateListener;
import com.huawei.quickapp.framework.security.HbsCryptoEngine;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.tortetia.litegames.ExecutorManager;
import com.huawei.quickapp.framework.QASDKInstance;

import java.io.File;

/**
 * HbsFastAppApplication, This Class extends from Application.
 * Separates webview and textures data by quick app package name and initializes the crypto engine.
 */
public class HbsFastAppApplication extends Application {
    /**
     * Shared through the static field; empty means no package is known yet, which makes getDir
     * skip separation.
     */
    private static String fastAppPackageName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Isolated processes skip the key setup entirely.
        if (!checkIfSandboxProcess()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ExecutorManager.computationExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        File fileDir = HbsFastAppApplication.this.getDir("security", Context.MODE_PRIVATE);
                        String rootPath = fileDir.getAbsolutePath();
                        HbsCryptoEngine.getInstance().initHbsCryptoEngine(
                                HbsFastAppApplication.this.getApplicationContext(), "prefetch", rootPath);
                        // A work key is saved only when no key file is present, so an existing key
                        // is kept rather than replaced.
                        if (!HbsCryptoEngine.getInstance().isExistKeyFile()) {
                            HbsCryptoEngine.getInstance().saveWorkKeyAsync();
                        }
                    }
                });
            }
        }
    }

    /**
     * @return true if the current process is a SandBox process, else false.
     */
    private boolean checkIfSandboxProcess() {
        return android.os.Process.isIsolated();
    }

    /**
     * Separation only starts once this hook is registered and the framework has reported a package
     * name through it.
     */
    public static void setPackageNameHook() {
        QASDKInstance.setHbsPackageListener(new IQAPackageNameUpdateListener() {
            @Override
            public void setPackageName(String packageName) {
                fastAppPackageName = packageName;
            }
        });
    }

    /**
     * separate app webview data
     *
     * @param name hbs webview dir or textures dir
     * @param mode operating mode
     * @return separated dir by packageName
     */
    @Override
    public File getDir(String name, int mode) {
        if ("webview".equals(name) || "textures".equals(name)) {
            QALogUtils.d("getDir for app webview or app textures");
            if (TextUtils.isEmpty(fastAppPackageName)) {
                QALogUtils.e("getDir: fail to get PackageName form GlobalEnvironmentConfig");
                return super.getDir(name, mode);
            }
            // The nested call uses a name like "separate_webview", which matches neither check and
            // goes to the default getDir; for package "com.example.game" the result is that
            // directory's "com.example.game" child.
            File file = getDir("separate_" + name, Context.MODE_PRIVATE);
            file = new File(file, fastAppPackageName);
            if (file.exists()) {
                return file;
            }
            try {
                // mkdir creates only the last level, whose parent the nested getDir already
                // supplied; on false or a SecurityException, control falls through to the default
                // directory.
                if (file.mkdir()) {
                    return file;
                } else {
                    QALogUtils.e("fail to create separate " + name + " dir due to invalid path");
                }
            } catch (SecurityException e) {
                QALogUtils.e("fail to create separate " + name + " dir due to SecurityException");
            }
        }
        return super.getDir(name, mode);
    }
}

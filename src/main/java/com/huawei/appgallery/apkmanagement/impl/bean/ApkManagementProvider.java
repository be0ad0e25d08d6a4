/*
 * Process-wide holder of the list of local APK paths that IApkManagement exposes. getInstance
 * creates the single instance on first use under LOCK, so concurrent first calls share one object.
 * getLocalApks returns the list itself, so every caller sees and changes the same contents.
 */
package com.huawei.appgallery.apkmanagement.impl.bean;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ApkManagementProvider
 * @Description ApkManagementProvider
 */
public class ApkManagementProvider {

    public static final String APKMANAGECACHEFILE = ".ApkManagementInfo";

    private static final Object LOCK = new Object();

    private static ApkManagementProvider instance;

    private final List<String> localApks = new ArrayList<String>();

    public static ApkManagementProvider getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ApkManagementProvider();
            }
            return instance;
        }
    }

    
    public List<String> getLocalApks() {
        return localApks;
    }
    public interface IHandler {
        void handlerMessage(Message msg, Handler handler);
    }
}

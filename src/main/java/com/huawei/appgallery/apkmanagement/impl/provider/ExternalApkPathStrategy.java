/*
 * Holds one PathStrategy per process, created on the first call with authority package name plus
 * ".apkmanager"; for example, package com.example.app gives com.example.app.apkmanager. Later
 * calls ignore their Context.
 */
package com.huawei.appgallery.apkmanagement.impl.provider;

import android.content.Context;

public class ExternalApkPathStrategy {

    static private PathStrategy instance;

    synchronized static public PathStrategy getPathStrategy(Context ctx) {
        if (instance == null) {
            instance = new ExternalApkPathStrategyDelegate(
                ctx.getPackageName() + PathStrategy.EXTERNAL_APK_PROVIDER_AUTHORITY_SUFFIX);
        }
        return instance;
    }

}

/*
 * Runnable that takes a zip archive held as a string, extracts app.js and home.js in memory, and
 * renders home.js in prefetch mode. If the snapshot or either script comes out empty, it logs and
 * stops before touching the instance. Otherwise it switches the instance to prefetch mode, then
 * sets PrefetchManager's activity id to the package name. Downloads started during the render are
 * therefore tagged with that package. Only then does it create the activity and render with app.js
 * passed in the options map.
 */
package com.huawei.hbs2.framework.prefetch;

import android.text.TextUtils;

import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.framework.helpers.UnzipUtil;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QARenderStrategy;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PrefetchTask implements Runnable {
    private static final String APP_CREATE = "appCreate";
    private static final String APP_CODE = "appCode";
    private static final String PACKAGE_NAME = "packageName";
    /**
     * ISO-8859-1 maps each char 0–255 to exactly one byte, so a string that carries raw zip bytes
     * converts back to the same bytes. Java requires every platform to support this charset.
     */
    private static final String CHARSET = "ISO-8859-1";

    private String packageName;
    private String snapshot;
    private QASDKInstance instance;

    public PrefetchTask(QASDKInstance instance, String packageName, String snapshot) {
        this.packageName = packageName;
        this.snapshot = snapshot;
        this.instance = instance;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(snapshot)) {
            LogUtil.error("snapshot is empty.");
            return;
        }
        byte[] snapshot_bytes = null;
        try {
            snapshot_bytes = snapshot.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("unsupported encoding.");
        }
        String appJs = UnzipUtil.unzipFileInMemory(snapshot_bytes, "app.js");
        String homeJs = UnzipUtil.unzipFileInMemory(snapshot_bytes, "home.js");
        LogUtil.info("unzip prefetch js finish. " + "app.js size: " + appJs.length() + " home.js size: " + homeJs.length());

        if (TextUtils.isEmpty(appJs) || TextUtils.isEmpty(homeJs)) {
            LogUtil.error("snapshot content is empty.");
            return;
        }
        instance.setPrefetchMode(true);
        PrefetchManager.getInstance().setActivityId(packageName);
        instance.onActivityCreate();
        Map<String, Object> map = new HashMap<>();
        map.put(APP_CODE, appJs);
        map.put(PACKAGE_NAME, packageName);
        // Code cache directory under the app's files directory, e.g. "<filesDir>/v8/".
        map.put("codeCachePath", (QAEnvironment.getFilesDir(QAEnvironment.getApplication().getApplicationContext()) + File.separator) + "v8" + File.separator);
        // Together with APP_CODE, this asks the render call to create the app from appJs before
        // loading the page.
        map.put(APP_CREATE, Boolean.valueOf(true));
        instance.render("prefetch_page", homeJs, map, "", QARenderStrategy.APPEND_ASYNC);
    }
}

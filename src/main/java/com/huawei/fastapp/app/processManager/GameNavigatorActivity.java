/*
 * Forwards a request to open a quick app page. onCreate copies four string extras into fields,
 * then open() packs those fields into an RpkPageInfo under the "rpk_load_page" extra of a new
 * intent for QuickAppManager, so open() relies on onCreate having filled them first.
 */
package com.huawei.fastapp.app.processManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import android.text.TextUtils;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.framework.QAEnvironment;

/**
 * Trampoline activity: it reads the target package, page path and extra data from its intent,
 * hands them to QuickAppManager, and finishes right away.
 */
public class GameNavigatorActivity extends Activity {
    private static final String TAG = "GameNavigatorActivity"; // Activity TAG
    private static final String PKG_NAME = "target_pkg_name";
    private static final String PATH = "target_path";
    private static final String EXTRA = "targe_extra";

    private static final String SOURCE_PKG = "target_src";
    private static final String SOURCE = "quickapp";

    private String pkgName;
    private String path;
    private String extraData;
    private String srcPkgName;

    private void open() {
        RpkPageInfo pageInfo = new RpkPageInfo();
        // The caller's package gets a "_quickapp" suffix, so "com.example" becomes
        // "com.example_quickapp".
        pageInfo.setSourcePackage(srcPkgName + "_" + SOURCE);
        pageInfo.setPackageName(pkgName);
        // An empty or missing path or extra is not set at all, leaving RpkPageInfo's own default.
        if (!TextUtils.isEmpty(path)) {
            pageInfo.setPageUri(path);
        }
        if (!TextUtils.isEmpty(extraData)) {
            pageInfo.setPageParam(extraData);
        }
        Intent intent = new Intent();
        intent.putExtra("rpk_load_page", pageInfo);
        QuickAppManager.getInstance().launchFromIntent(this, intent, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing or unparsable intent ends the activity without launching anything.
        if (intent == null || CommonUtils.hasIntentParseError(intent)) {
            CommonUtils.finishActivity(this);
            return;
        }

        pkgName = intent.getStringExtra(PKG_NAME);
        path = intent.getStringExtra(PATH);
        extraData = intent.getStringExtra(EXTRA);
        srcPkgName = intent.getStringExtra(SOURCE_PKG);

        FastLogUtils.i(TAG, "navigate to " + pkgName + ", path:" + path);
        // The extra payload is logged only on debuggable builds.
        if (QAEnvironment.isApkDebugable()) {
            FastLogUtils.i(TAG, "extra data:" + extraData);
        }

        // The launch uses this activity as its context, so it runs before finish().
        open();
        finish();
    }
}

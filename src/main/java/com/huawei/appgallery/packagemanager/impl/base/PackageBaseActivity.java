/*
 * Base activity with no title bar that finishes itself on any resume after the first unless
 * exitRequested is set. onDestroy calls the empty onCleanup hook only while exitRequested is
 * false.
 */
package com.huawei.appgallery.packagemanager.impl.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.tortetia.litegames.PackageManagerGroup;

public class PackageBaseActivity extends Activity {

    /**
     * 退出标志
     */
    protected boolean exitRequested = false;

    /**
     * 刷新次数
     */
    private int resumeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!exitRequested) {
            onCleanup();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeCount is read before it is incremented, so the first resume (0) keeps the activity
        // and any return to it (1 or more) finishes it.
        if (!exitRequested && resumeCount >= 1) {
            finish();
        }
        resumeCount++;
        PackageManagerGroup.INSTANCE.d("PackageBaseActivity", " onResume " + resumeCount);
    }

    protected void onCleanup() {

    }

}

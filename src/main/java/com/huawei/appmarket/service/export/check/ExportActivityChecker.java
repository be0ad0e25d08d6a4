/*
 * Abstract base for export-component checks tied to an Activity, giving empty default lifecycle
 * callbacks so that subclasses override only the ones they need.
 */
package com.huawei.appmarket.service.export.check;

import android.app.Activity;
import android.os.Bundle;

import com.tortetia.litegames.ExportComponentChecker;

public abstract class ExportActivityChecker extends ExportComponentChecker implements CheckLifecycleListener {
    /**
     * The Activity the check works with; this class never assigns it.
     */
    protected Activity targetActivity;

    protected static final String TAG = "ExportActivityChecker";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    @Override
    public void restoreSavedInstanceState(Bundle savedInstanceState) {}

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public void onDestroy() {}
}

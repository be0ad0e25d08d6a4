package com.huawei.appmarket.service.export.check;

import android.os.Bundle;

/**
 * The activity callbacks that a pre-check (or a holder of pre-checks) follows while its page is
 * open: permission results, saving and restoring state, and the page's end.
 */
public interface CheckLifecycleListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Bundle outState);

    void restoreSavedInstanceState(Bundle savedInstanceState);

    void onDestroy();
}

/*
 * Single-method callback interface that hands an Activity to its implementer.
 */
package com.tortetia.litegames;

import android.app.Activity;

public interface ActivityCallback2 {
    void onActivityReady(Activity activity);
}

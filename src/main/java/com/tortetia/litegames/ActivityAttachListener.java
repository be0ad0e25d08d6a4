/*
 * Contract through which a listener is handed the Activity it gets attached to.
 */
package com.tortetia.litegames;

import android.app.Activity;

public interface ActivityAttachListener {

    void onAttachActivity(Activity activity);
}

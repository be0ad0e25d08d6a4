package com.tortetia.litegames;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full screen utils
 *
 */
public abstract class FullScreenUtils {

    /**
     * Removes the title bar and, on 4.4+, makes the status bar translucent.
     *
     * @param activity app
     */
    public static void setFullScreen(Activity activity){
        // A null activity is ignored.
        if (activity == null) {
            return;
        }
        // Must run before the activity sets its content view; Android throws if a window feature
        // is requested afterwards.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ){
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

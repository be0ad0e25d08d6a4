package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Utils for windows
 *
 */
public abstract class WindowUtils {

    /**
     * Hides the title bar and, on API 19 and above, makes the status bar translucent.
     * @param activity activity
     */
    public static void setFullScreen(Activity activity){
        if(activity == null){
            return;
        }
        // requestWindowFeature must run before the content view is set; a later call throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices get no status-bar
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Whether the context is an activity whose window asks for full screen.
     * @param context context
     * @return true when FLAG_FULLSCREEN is set on the activity's window
     */
    public static boolean hasFullScreenFlag(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).getWindow() == null) {
            return false;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

}

/*
 * Decides whether a post operation may go ahead, based on an integer state and whether the change
 * was made by the user. Each rejected case shows a matching string resource as a toast and returns
 * false. The four-argument overload chooses the toast channel: it uses the buoy toast, or
 * delegates to the three-argument method for the main-thread toast.
 */
package com.huawei.appgallery.forum.base.util;

import android.content.Context;

import com.huawei.appgallery.forum.base.R;
import com.huawei.appmarket.support.util.Toast;
import com.huawei.gamebox.plugin.gameservice.manager.BuoyToast;

public class PostUtil {

    public static boolean allowPostOperate(Context context, int state, boolean changeByUser) {
        // Checks run in the order 3, 1, then 2, and any other state, for example 0, returns true.
        if (state == 3) {
            Toast.showToMainUIThread(context.getString(R.string.forum_base_error_400008_toast));
            return false;
        }
        if (state == 1) {
            Toast.showToMainUIThread(context.getString(R.string.forum_base_error_400006_toast));
            return false;
        }
        // State 2 is rejected only when changeByUser is false; state 2 with changeByUser true
        // returns true.
        if (!changeByUser && 2 == state) {
            Toast.showToMainUIThread(context.getString(R.string.forum_base_error_400007_toast));
            return false;
        }
        return true;
    }

    public static boolean allowPostOperate(Context context, int state, boolean changeByUser, boolean isBuoyToast) {
        if (isBuoyToast) {
            if (state == 3) {
                BuoyToast.getInstance().show(context.getString(R.string.forum_base_error_400008_toast));
                return false;
            }
            if (state == 1) {
                BuoyToast.getInstance().show(context.getString(R.string.forum_base_error_400006_toast));
                return false;
            }
            if (!changeByUser && 2 == state) {
                BuoyToast.getInstance().show(context.getString(R.string.forum_base_error_400007_toast));
                return false;
            }
        } else return allowPostOperate(context, state, changeByUser);
        return true;
    }
}

/*
 * Turns a result code into a toast. Codes 3 and 1 always show their message and return false. Code
 * 2 shows its message only when isExit is false.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.forum.base.ForumResources;

public class ErrorToasts {
    public static boolean showErrorMessage(Context context, int resultCode, boolean isExit) {
        if (resultCode == 3) {
            ToastManager.showOnMainThread(context.getString(ForumResources.messageForStatus3));
            return false;
        }
        if (resultCode == 1) {
            ToastManager.showOnMainThread(context.getString(ForumResources.messageForStatus1));
            return false;
        }
        // Any other code, or code 2 while exiting, shows nothing and returns true.
        if (isExit || resultCode != 2) {
            return true;
        }
        ToastManager.showOnMainThread(context.getString(ForumResources.messageForStatus2));
        return false;
    }
}

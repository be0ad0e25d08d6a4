package com.huawei.fastapp.app.menu;

import android.app.Activity;
import android.app.Application;

/**
 * The interface of menu
 *
 */
public interface IMenu {
    /**
     * Show the dialog of opening full mode.
     *
     * @param activity the activity of showing the dialog.
     * @param callBack the callback of opening to full mode.
     */
    void showOpenFullModeDialog(Activity activity, FullModeCallBack callBack);

    /**
     * The callback of user operating full mode dialog.
     *
     * @see IMenu#showOpenFullModeDialog(Activity, FullModeCallBack)
     */
    interface FullModeCallBack {
        /**
         * User opens full mode.
         *
         */
        void onOpen();

        /**
         * User not open full mode.
         *
         */
        void onCancel();
    }


    /**
     * Get an indicator of whether the union menu is displayed.
     *
     * @param app the Application
     * @return visibility indicator
     */
    boolean isDisplayUnionMenu(Application app);
}

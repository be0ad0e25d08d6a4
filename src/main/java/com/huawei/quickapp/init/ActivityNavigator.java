package com.huawei.quickapp.init;

import android.app.Activity;

/**
 * Navigates pages of an Activity
 */
public interface ActivityNavigator {
    /**
     * Open a page
     * @param activity Activity
     * @param params Page params
     */
    void openPage(Activity activity, String params);

    /**
     * Close a page
     * @param activity Activity
     * @param params Page params
     */
    void closePage(Activity activity, String params);

    /**
     * Replace a page
     * @param activity Activity
     * @param params Page params
     */
    void replacePage(Activity activity, String params);

    /**
     * Finish a page
     * @param activity Activity
     * @param params Page params
     */
    void finishPage(Activity activity, String params);

    /**
     * Show Dialog
     * @param activity Activity
     * @param params Page params
     */
    void showDialog(Activity activity, String params);

    /**
     * Hide Dialog
     * @param activity Activity
     * @param params Page params
     */
    void hideDialog(Activity activity, String params);

    /**
     * Start a activity with a animation.
     *
     * @param activity Activity
     * @param params   Page params
     * @param finished finish flag
     */
    void startActivityWithAnimation(Activity activity, String params, boolean finished);

    /**
     * Navigate back from a page
     * @param activity Activity
     * @param params Page params
     */
    void navigateBack(Activity activity, String params);

    /**
     * reload a page
     *
     * @param activity Activity
     * @param params Page params
     */
    void reloadPage(Activity activity, String params);
}

package com.huawei.quickapp.init;

import android.app.Activity;
import android.content.Context;

/**
 * Handles broadcast, toast, service and permission calls
 */
public interface ContextDelegate {
    /**
     * Send broadcast
     * @param context Context
     * @param params Params
     */
    void sendBroadcast(Context context, String params);

    /**
     * Show a toast
     * @param duration toast duration
     * @param text toast content
     */
    void showToast(int duration, String text);

    /**
     * Start a service
     * @param context Context
     * @param params Params
     */
    void startService(Context context, String params);

    /**
     * Clear  cache
     * @param context Context
     */
    void clearCache(Context context);

    /**
     * Request Permission
     * @param context Context
     * @param params Params
     * @param permissionRequestCode request code
     */
    void requestPermission(Context context, String params, int permissionRequestCode);

    /**
     * Check Permission
     * @param activity Current Activity
     * @param params Params
     * @param completion completion callback
     */
    boolean checkPermission(Activity activity, String params, Completion completion);

    /**
     * Stop a service
     * @param context Context
     * @param params Params
     */
    void stopService(Context context, String params);

    /**
     * UnRegister the Receiver
     * @param context Context
     * @param params Params
     */
    void unregisterReceiver(Context context, String params);

    /**
     * Notify a change
     * @param context Context
     * @param params Params
     * @param requestCode Request code
     */
    void notifyChange(Context context, String params, int requestCode);

    /**
     * the callback passed to checkPermission
     */
    interface Completion {
        /**
         * Called on completion
         */
        void onComplete();
    }
}

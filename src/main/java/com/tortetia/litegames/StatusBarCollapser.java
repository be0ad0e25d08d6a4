/*
 * Collapses the notification panels by calling collapsePanels through reflection on the object
 * returned for the statusbar system service. Reflection failures are logged as warnings and
 * swallowed, so callers get no signal of success or failure.
 */
package com.tortetia.litegames;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarCollapser {
    private static final String TAG = "HiSpaceMsgHandler";

    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusbarManager = statusBarService.getClass();
            // getMethod finds only public methods, looked up on the runtime class of the service
            // object.
            Method collapse = statusbarManager.getMethod("collapsePanels");
            collapse.invoke(statusBarService);
        } catch (NoSuchMethodException e) {
            AppLogger2.logWarning(TAG, "collapse statusbar failed, NoSuchMethodException: " + e.toString());
        } catch (IllegalAccessException e) {
            AppLogger2.logWarning(TAG, "collapse statusbar failed, IllegalAccessException: " + e.toString());
        } catch (IllegalArgumentException e) {
            AppLogger2.logWarning(TAG, "collapse statusbar failed, IllegalArgumentException: " + e.toString());
        } catch (InvocationTargetException e) {
            // An exception thrown inside collapsePanels itself arrives wrapped in
            // InvocationTargetException.
            AppLogger2.logWarning(TAG, "collapse statusbar failed, InvocationTargetException: " + e.toString());
        }
    }
}

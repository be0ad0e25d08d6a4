/*
 * Collapses the status bar panels by fetching the "statusbar" system service and calling its
 * collapsePanels method through reflection, looked up by name at run time. Each of the four caught
 * reflection exceptions is logged as a warning and swallowed, so a failed collapse gives the
 * caller no sign of failure.
 */
package com.tortetia.litegames;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtil {
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            // getMethod finds only public methods, inherited ones included; if none is named
            // collapsePanels it throws NoSuchMethodException.
            Method collapse = statusBarManager.getClass().getMethod("collapsePanels");
            collapse.invoke(statusBarManager);
        } catch (NoSuchMethodException e) {
            Logger4.warn("HiSpaceMsgHandler",
                    "collapse statusbar failed, NoSuchMethodException: " + e.toString());
        } catch (IllegalAccessException e) {
            Logger4.warn("HiSpaceMsgHandler",
                    "collapse statusbar failed, IllegalAccessException: " + e.toString());
        } catch (IllegalArgumentException e) {
            Logger4.warn("HiSpaceMsgHandler",
                    "collapse statusbar failed, IllegalArgumentException: " + e.toString());
        } catch (InvocationTargetException e) {
            Logger4.warn("HiSpaceMsgHandler",
                    "collapse statusbar failed, InvocationTargetException: " + e.toString());
        }
    }
}

/*
 * Application-wide singleton that routes protocol checks and protocol navigation to a
 * PlayPermissionChecker supplied through init. Until init provides both an application and a
 * checker, the checks report true, isProtocolPending reports false and getProtocolIntent returns
 * the given intent. Features beyond the two basic checks need an ExtendedPlayPermissionChecker.
 * jumpToProtocol starts from the Activity last passed to bindActivity while that Activity lives
 * and is not finishing, and from the application otherwise.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import com.huawei.fastapp.utils.FastLogUtils;

public class ProtocolManager2 {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    public static final ProtocolManager2 instance = new ProtocolManager2();

    private Application application;
    private PlayPermissionChecker protocolProxy;

    /**
     * The screen last bound by bindActivity; jumpToProtocol opens the protocol from it while it lives.
     */
    private WeakReference<Activity> boundActivity;

    public static ProtocolManager2 getInstance() {
        return instance;
    }

    /**
     * Binds the screen that is in front, so that the protocol opens from it instead of from the
     * application.
     */
    public void bindActivity(Activity activity) {
        // Held weakly so a destroyed screen can still be garbage collected; a later call replaces
        // the binding.
        boundActivity = new WeakReference<>(activity);
    }

    private static boolean isDeviceProvisioned(@NonNull Context context) {
        // Reads the global device_provisioned setting and takes a missing value as 0, so only a
        // stored 1 counts as provisioned.
        return Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) == 1;
    }

    public static boolean isDeviceNotProvisioned(@NonNull Context context) {
        return !isDeviceProvisioned(context);
    }

    public boolean checkProtocolBackground() {
        if (application == null || protocolProxy == null) {
            return true;
        }
        FastLogUtils.d("ProtocolUtils", "checkProtocolBackground");
        return protocolProxy.isNetworkAllowed(application);
    }

    public boolean checkProtocolForeground(Context context, LaunchParams protocolJumpInfo) {
        if (application == null || protocolProxy == null) {
            return true;
        }
        FastLogUtils.d("ProtocolUtils", "checkProtocolForeground");
        return protocolProxy.canShowVideo(context, protocolJumpInfo);
    }

    /**
     * With a plain checker this falls back to the background network check; with no application it
     * returns true.
     */
    public boolean checkProtocol() {
        if (application != null) {
            if (protocolProxy instanceof ExtendedPlayPermissionChecker) {
                return ((ExtendedPlayPermissionChecker) protocolProxy).checkProtocol(application);
            } else {
                return checkProtocolBackground();
            }
        }
        return true;
    }

    public Intent getProtocolIntent(String url, Intent originalIntent) {
        if (application != null) {
            if (protocolProxy instanceof ExtendedPlayPermissionChecker) {
                return ((ExtendedPlayPermissionChecker) protocolProxy).getProtocolIntent(application, url, originalIntent);
            }
        }
        return originalIntent;
    }

    /**
     * Must run before the checks mean anything; a null application or checker leaves the
     * permissive defaults in place.
     */
    public void init(Application application, PlayPermissionChecker proxy) {
        this.application = application;
        this.protocolProxy = proxy;
    }

    public boolean isProtocolPending() {
        if (application != null) {
            if (protocolProxy instanceof ExtendedPlayPermissionChecker) {
                return ((ExtendedPlayPermissionChecker) protocolProxy).isProtocolPending(application);
            }
        }
        return false;
    }

    public void jumpToProtocol(LaunchParams protocolJumpInfo) {
        if (application != null) {
            if (protocolProxy instanceof ExtendedPlayPermissionChecker) {
                Activity activity = boundActivity != null ? boundActivity.get() : null;
                // For example, when the bound Activity is finishing, the application context is
                // passed instead.
                Context context = activity != null && !activity.isFinishing() ? activity : application;
                ((ExtendedPlayPermissionChecker) protocolProxy).jumpToProtocol(context, protocolJumpInfo);
            }
        }
    }

}

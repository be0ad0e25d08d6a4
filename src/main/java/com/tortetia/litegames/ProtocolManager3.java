/*
 * Process-wide gate that answers privacy-agreement questions by delegating to a PrivacyPolicyGate
 * given through init. Until init supplies an application, each check returns a fixed default, and
 * the intent, acceptance and show operations act only when the handler is also an
 * ActivityLauncher. init should run before the checks so they reflect the handler.
 */
package com.tortetia.litegames;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

public class ProtocolManager3 {
    public final static ProtocolManager3 instance = new ProtocolManager3();

    private static boolean isDeviceProvisioned(@NonNull Context context) {
        // Reads the global device_provisioned setting; a missing setting counts as 0, meaning not
        // provisioned.
        int result = Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0);
        return result == 1;
    }

    public static boolean isNotProvisioned(@NonNull Context context) {
        return !isDeviceProvisioned(context);
    }

    private Application application;
    private PrivacyPolicyGate protocolHandler;

    /**
     * Returns true when init has not supplied an application or handler, so a missing setup does
     * not block callers.
     */
    public boolean checkProtocolBackground() {
        if (application == null || protocolHandler == null) {
            return true;
        }
        FastLogUtils.d("ProtocolUtils", "checkProtocolBackground");
        return protocolHandler.isAgreed(application);
    }

    public boolean checkProtocolForeground(Context context, LaunchParams request) {
        if (application == null || protocolHandler == null) {
            return true;
        }
        FastLogUtils.d("ProtocolUtils", "checkProtocolForeground");
        return protocolHandler.isAgreedWithPolicy(context, request);
    }

    /**
     * Launcher handlers answer through isAvailable; any other handler falls back to
     * checkProtocolBackground, which is true when the handler is null.
     */
    public boolean isProtocolRequired() {
        if (application == null) {
            return true;
        }
        if (protocolHandler instanceof ActivityLauncher) {
            return ((ActivityLauncher) protocolHandler).isAvailable(application);
        } else {
            return checkProtocolBackground();
        }
    }

    /**
     * Without an application or a launcher handler the fallback intent is returned as it is.
     */
    public Intent getProtocolIntent(String action, Intent fallback) {
        if (application != null && protocolHandler instanceof ActivityLauncher) {
            return ((ActivityLauncher) protocolHandler).createIntent(application, action, fallback);
        } else {
            return fallback;
        }
    }

    public void init(Application application, PrivacyPolicyGate handler) {
        this.application = application;
        this.protocolHandler = handler;
    }

    /**
     * Unlike the checks above, this returns false when init has not run or the handler is not a
     * launcher.
     */
    public boolean isProtocolAccepted() {
        if (application == null) {
            return false;
        }
        if (protocolHandler instanceof ActivityLauncher) {
            return ((ActivityLauncher) protocolHandler).canHandle(application);
        }
        return false;
    }

    /**
     * Does nothing when init has not run or the handler cannot launch.
     */
    public void showProtocol(LaunchParams request) {
        if (application != null && protocolHandler instanceof ActivityLauncher) {
            ((ActivityLauncher) protocolHandler).launch(application, request);
        }
    }
}

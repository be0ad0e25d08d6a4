// Stand-in for the HarmonyOS device framework's FormReflectionHelper (ohos local ability SDK): it
// applies a form's remote views through the device's own view inflater (reached by reflection, so
// initSucceeded tells whether that worked) and deals with the keyguard before a form's page opens.
// Android has no such inflater, so initSucceeded stays false and generateView applies the remote
// views with Android's RemoteViews; the keyguard is Android's own.
package com.huawei.ohos.localability;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import ability.local.internal.bridge.service.helper.AbilityBridge;

public final class FormReflectionHelper {
    /**
     * Whether the device's view inflater was found; there is none on Android.
     */
    public static final boolean initSucceeded = false;

    private FormReflectionHelper() {
    }

    /**
     * Builds the form's view in the parent ("apply") or refreshes the existing view ("reapply").
     */
    public static View generateView(Context context, Form form, View target, String mode) throws FormException {
        RemoteViews views = form.getRemoteViews();
        if (views == null) {
            throw new FormException(FormException.ErrorCode.INTERNAL_ERROR, "form has no remote views");
        }
        if ("reapply".equals(mode)) {
            views.reapply(context, target);
            return target;
        }
        if (!(target instanceof ViewGroup)) {
            throw new FormException(FormException.ErrorCode.INPUT_PARAM_INVALID, "no parent for the form view");
        }
        return views.apply(context, (ViewGroup) target);
    }

    public static boolean isScreenUnlocked(Context context) {
        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        return keyguardManager == null || !keyguardManager.isKeyguardLocked();
    }

    /**
     * Asks to dismiss the keyguard and, once it is gone, opens the form's page: the given intent
     * (with the flags and options), or the form's own page when there is none. Only an activity can
     * ask; from any other context the page stays closed behind the keyguard.
     */
    public static void requestKeyguardDismiss(Context context, Form form, Intent intent, ActivityOptions options,
        boolean recordUsage, int flags) {
        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        if (!(context instanceof Activity) || keyguardManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        keyguardManager.requestDismissKeyguard((Activity) context, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                try {
                    if (intent == null) {
                        AbilityFormProxy.getInstance().startFullPage(context, form);
                        return;
                    }
                    intent.addFlags(flags);
                    AbilityBridge.startAbility(context, intent, options);
                    if (recordUsage) {
                        UsageRecordHelper.addUsageRecord(form);
                    }
                } catch (FormException | IllegalArgumentException exception) {
                    android.util.Log.w("FormReflectionHelper", "open form page failed: " + exception.getMessage());
                }
            }
        });
    }
}

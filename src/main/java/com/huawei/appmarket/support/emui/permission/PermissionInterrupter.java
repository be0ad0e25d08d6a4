package com.huawei.appmarket.support.emui.permission;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.foundation.permission.PermissionChecker;
import com.tortetia.litegames.Interrupter;

/**
 * Interruption step that asks for the phone-state permission when the app still needs it. The
 * request needs an activity; the flow then goes on whatever the user answers, since the
 * permission is not required.
 */
public class PermissionInterrupter implements Interrupter {
    private final Context context;

    private Interrupter.Listener listener;

    public PermissionInterrupter(Context context) {
        this.context = context;
    }

    @Override
    public void setListener(Interrupter.Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean needInterruption() {
        return context instanceof Activity && PermissionExemptUtil.isPermissionExempt(context);
    }

    @Override
    public void doInterruption() {
        if (context instanceof Activity) {
            PermissionChecker.requestPhoneStatePermission((Activity) context,
                    PermissionChecker.PERMISSION_REQ_CODE_PHONESTATE);
        }
        if (listener != null) {
            listener.onResult(true);
        }
    }
}

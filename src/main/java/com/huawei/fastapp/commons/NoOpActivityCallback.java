/*
 * Implements AppDetailDialog with no visible effect: every show, hide, dismiss, reset and listener
 * method is empty, so passed listeners and callbacks are never invoked. The two visibility queries
 * both return ProtocolManager3's background protocol check. Callers therefore see the dialog as
 * showing whenever that check is true, even though nothing is displayed.
 */
package com.huawei.fastapp.commons;

import com.huawei.appgallery.agreement.api.IAgreementUserSignCallback;
import android.app.Activity;

import com.tortetia.litegames.AppDetailDialog;
import com.tortetia.litegames.ActivityLifecycleListener2;
import com.tortetia.litegames.OnStateChangeListener;
import com.tortetia.litegames.PowerStateCallback;
import com.tortetia.litegames.ProtocolManager3;

public class NoOpActivityCallback implements AppDetailDialog {
    @Override
    public void showTips(Activity activity, OnStateChangeListener listener) {}

    @Override
    public void showDetailDialog(Activity activity, OnStateChangeListener listener) {}

    @Override
    public void showDialogWithFlag(Activity activity, boolean flag, OnStateChangeListener listener) {}

    @Override
    public void dismissDialog(Activity activity) {}

    @Override
    public boolean isShowing() {
        // Gives the same result as isDialogVisible; the two must change together to stay
        // consistent.
        return ProtocolManager3.instance.checkProtocolBackground();
    }

    @Override
    public void hideDialog() {}

    @Override
    public boolean isDialogVisible() {
        return ProtocolManager3.instance.checkProtocolBackground();
    }

    @Override
    public void resetDialog() {}

    @Override
    public void setDialogListener(PowerStateCallback listener) {}

    @Override
    public void showWithParams(Activity activity, ActivityLifecycleListener2 listener, IAgreementUserSignCallback result) {}

    @Override
    public void showDialogWithCallback(Activity activity, boolean flag, OnStateChangeListener listener) {}
}

/*
 * Contract for a dialog that shows app details: several show variants that take an Activity and a
 * listener, plus methods to hide, dismiss, reset and query its visibility. The DefaultImpl
 * annotation names AppDetailDialogImpl as its implementation.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agreement.api.IAgreementUserSignCallback;
import android.app.Activity;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(AppDetailDialogImpl.class)
public interface AppDetailDialog extends MarkerInterface3 {
    void dismissDialog(Activity activity);

    void hideDialog();

    boolean isDialogVisible();

    boolean isShowing();

    void resetDialog();

    void setDialogListener(PowerStateCallback powerStateCallback);

    void showDetailDialog(Activity activity, OnStateChangeListener onStateChangeListener);

    void showDialogWithCallback(Activity activity, boolean isScreenPortrait, OnStateChangeListener listener);

    void showDialogWithFlag(Activity activity, boolean isScreenPortrait, OnStateChangeListener listener);

    void showTips(Activity activity, OnStateChangeListener listener);

    void showWithParams(Activity activity, ActivityLifecycleListener2 activityLifecycleListener2, IAgreementUserSignCallback dialogResult);
}

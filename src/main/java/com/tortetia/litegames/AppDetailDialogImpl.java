package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appgallery.agreement.api.IAgreementCheckCallback;
import com.huawei.appgallery.agreement.api.IAgreementManager;
import com.huawei.appgallery.agreement.api.IAgreementUserSignCallback;
import com.huawei.appgallery.agreement.api.ProtocolHandler;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolModel;

/**
 * The default protocol component: every call goes to the agreement module's manager
 * (ProtocolModel), with the listeners handed on in the manager's own callback types.
 */
public class AppDetailDialogImpl implements AppDetailDialog {
    private static IAgreementManager manager() {
        return ProtocolModel.getManager();
    }

    private static ProtocolHandler toHandler(OnStateChangeListener listener) {
        return isAgree -> {
            if (listener != null) {
                listener.onStateChanged(isAgree);
            }
        };
    }

    @Override
    public void dismissDialog(Activity activity) {
        manager().dismissProtocolDialog(activity);
    }

    @Override
    public void hideDialog() {
        manager().closeDialogActivity();
    }

    /**
     * Whether the locally stored protocol has been agreed.
     */
    @Override
    public boolean isDialogVisible() {
        return manager().isAgreeLoclProtocol();
    }

    /**
     * Whether the protocol has been agreed.
     */
    @Override
    public boolean isShowing() {
        return manager().isSignedForUser();
    }

    /**
     * Clears the online signature.
     */
    @Override
    public void resetDialog() {
        manager().clearOnlineSign();
    }

    /**
     * Clears every signature; the callback gets the report status and whether reporting
     * succeeded.
     */
    @Override
    public void setDialogListener(PowerStateCallback powerStateCallback) {
        manager().clearAllSign((reportStatus, isSucceed) -> {
            if (powerStateCallback != null) {
                powerStateCallback.onStateChanged(reportStatus, isSucceed);
            }
        });
    }

    @Override
    public void showDetailDialog(Activity activity, OnStateChangeListener onStateChangeListener) {
        manager().showProtocolDialog(activity, toHandler(onStateChangeListener));
    }

    @Override
    public void showDialogWithCallback(Activity activity, boolean isScreenPortrait, OnStateChangeListener listener) {
        manager().showProtocolDialog(activity, isScreenPortrait, toHandler(listener));
    }

    @Override
    public void showDialogWithFlag(Activity activity, boolean isScreenPortrait, OnStateChangeListener listener) {
        manager().showProtocolDialog2(activity, isScreenPortrait, toHandler(listener));
    }

    @Override
    public void showTips(Activity activity, OnStateChangeListener listener) {
        manager().showProtocolDialog2(activity, toHandler(listener));
    }

    /**
     * Checks the online agreement: the lifecycle listener hears the outcome (onCreate error,
     * onResume signed, onPause upgrade, onDestroy not signed), the sign callback whether the user
     * signed.
     */
    @Override
    public void showWithParams(Activity activity, ActivityLifecycleListener2 activityLifecycleListener2,
            IAgreementUserSignCallback signCallback) {
        manager().checkOnLineTerm(activity, new IAgreementCheckCallback() {
            @Override
            public void onSign(Activity act) {
                if (activityLifecycleListener2 != null) {
                    activityLifecycleListener2.onResume(act);
                }
            }

            @Override
            public void onNotSign(Activity act) {
                if (activityLifecycleListener2 != null) {
                    activityLifecycleListener2.onDestroy(act);
                }
            }

            @Override
            public void onUpgrade(Activity act) {
                if (activityLifecycleListener2 != null) {
                    activityLifecycleListener2.onPause(act);
                }
            }

            @Override
            public void onError(Activity act) {
                if (activityLifecycleListener2 != null) {
                    activityLifecycleListener2.onCreate(act);
                }
            }
        }, signCallback);
    }
}

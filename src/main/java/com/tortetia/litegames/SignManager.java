/*
 * Exposes one process-wide SignManager whose methods each fetch SignService from the interface bus
 * at call time and hand their arguments through unchanged. Because the service is looked up on
 * every call rather than kept, the manager holds no state besides its own instance.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appgallery.agreement.api.IAgreementCheckCallback;
import com.huawei.appgallery.agreement.api.IAgreementReportTaskCallback;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

/**
 * Thin facade. Every method forwards to the SignService found through InterfaceBusManager, and no
 * behaviour is added.
 */
public class SignManager {
    /**
     * Created lazily on the first getInstance call and never reset, so every caller shares the
     * same object.
     */
    private static SignManager instance;
    private static final Object lock = new Object();

    /**
     * Every call takes the lock, even after creation, so two threads racing on the first call
     * cannot each build an instance.
     */
    public static SignManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SignManager();
            }
            return instance;
        }
    }

    /**
     * Login here means showing the sign protocol; the lifecycle listener and the result callback
     * go to the service as given.
     */
    public void login(Activity activity, IAgreementCheckCallback activityLifecycleListener, SignResultCallback signCallback) {
        InterfaceBusManager.callMethod(SignService.class).showSignProtocol(activity, activityLifecycleListener, signCallback);
    }

    public void registerCallback(IAgreementReportTaskCallback accountListener) {
        InterfaceBusManager.callMethod(SignService.class).registerCallback(accountListener);
    }

    public void logout() {
        InterfaceBusManager.callMethod(SignService.class).resetProtocol();
    }

    public void destroy() {
        InterfaceBusManager.callMethod(SignService.class).clearAgreement();
    }

    public void openAccountCenter(Activity activity) {
        InterfaceBusManager.callMethod(SignService.class).dismissProtocol(activity);
    }

    /**
     * Reports whether the protocol has been accepted, a separate query from isSignedIn below,
     * which asks the service isSigned.
     */
    public boolean isLoggedIn() {
        return InterfaceBusManager.callMethod(SignService.class).isProtocolAccepted();
    }

    public boolean isSignedIn() {
        return InterfaceBusManager.callMethod(SignService.class).isSigned();
    }

    public void queryAccount(Activity activity, SignResultCallback signResultCallback) {
        InterfaceBusManager.callMethod(SignService.class).showProtocolSimple(activity, signResultCallback);
    }

    /**
     * The flag is forwarded unchanged; signForUser and getAgreement take the same three arguments
     * but reach different show methods.
     */
    public void signForUser(Activity activity, boolean isSignForUser, SignResultCallback signResultCallback) {
        InterfaceBusManager.callMethod(SignService.class).showProtocolForUser(activity, isSignForUser, signResultCallback);
    }

    public void getUserInfo(Activity activity, SignResultCallback signResultCallback) {
        InterfaceBusManager.callMethod(SignService.class).showProtocolAlt(activity, signResultCallback);
    }

    public void getAgreement(Activity activity, boolean isSignForUser, SignResultCallback signResultCallback) {
        InterfaceBusManager.callMethod(SignService.class).showProtocolForUserAlt(activity, isSignForUser, signResultCallback);
    }
}

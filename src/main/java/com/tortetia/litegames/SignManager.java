package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import android.app.Activity;

/**
 * Thin facade. Every method forwards to the SignService found through InterfaceBusManager, and no
 * behaviour is added.
 */
public class SignManager {
    private static SignManager instance;
    private static final Object lock = new Object();

    public static SignManager getInstance() {
        // Every call takes the lock, including after creation, so concurrent first calls still
        // yield one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new SignManager();
            }
            return instance;
        }
    }

    public void login(Activity activity, ActivityLifecycleListener activityLifecycleListener, SignCallback signCallback) {
        // The service is looked up on each call rather than cached, so the current registration is
        // always used.
        InterfaceBusManager.callMethod(SignService.class).login(activity, activityLifecycleListener, signCallback);
    }

    public void registerCallback(AccountListener accountListener) {
        InterfaceBusManager.callMethod(SignService.class).registerCallback(accountListener);
    }

    public void logout() {
        InterfaceBusManager.callMethod(SignService.class).logout();
    }

    public void destroy() {
        InterfaceBusManager.callMethod(SignService.class).destroy();
    }

    public void openAccountCenter(Activity activity) {
        InterfaceBusManager.callMethod(SignService.class).openAccountCenter(activity);
    }

    public boolean isLoggedIn() {
        return InterfaceBusManager.callMethod(SignService.class).isLoggedIn();
    }

    /**
     * Forwarded separately from isLoggedIn. The two checks are kept distinct.
     */
    public boolean isSignedIn() {
        return InterfaceBusManager.callMethod(SignService.class).isSignedIn();
    }

    public void queryAccount(Activity activity, SignResultCallback signResultCallback) {
        InterfaceBusManager.callMethod(SignService.class).queryAccount(activity, signResultCallback);
    }

    public void signForUser(Activity activity, boolean isSignForUser, SignResultCallback signResultCallback) {
        InterfaceBusManager.callMethod(SignService.class).signForUser(activity, isSignForUser, signResultCallback);
    }

    public void getUserInfo(Activity activity, SignResultCallback signResultCallback) {
        InterfaceBusManager.callMethod(SignService.class).getUserInfo(activity, signResultCallback);
    }

    public void getAgreement(Activity activity, boolean isSignForUser, SignResultCallback signResultCallback) {
        InterfaceBusManager.callMethod(SignService.class).getAgreement(activity, isSignForUser, signResultCallback);
    }
}

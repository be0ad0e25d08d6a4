package com.tortetia.litegames;

import android.app.Activity;

/**
 * Thin facade. Every method forwards to the SignService found through ServiceLocator, and no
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
        ServiceLocator.get(SignService.class).login(activity, activityLifecycleListener, signCallback);
    }

    public void registerCallback(AccountListener accountListener) {
        ServiceLocator.get(SignService.class).registerCallback(accountListener);
    }

    public void logout() {
        ServiceLocator.get(SignService.class).logout();
    }

    public void destroy() {
        ServiceLocator.get(SignService.class).destroy();
    }

    public void openAccountCenter(Activity activity) {
        ServiceLocator.get(SignService.class).openAccountCenter(activity);
    }

    public boolean isLoggedIn() {
        return ServiceLocator.get(SignService.class).isLoggedIn();
    }

    /**
     * Forwarded separately from isLoggedIn. The two checks are kept distinct.
     */
    public boolean isSignedIn() {
        return ServiceLocator.get(SignService.class).isSignedIn();
    }

    public void queryAccount(Activity activity, SignResultCallback signResultCallback) {
        ServiceLocator.get(SignService.class).queryAccount(activity, signResultCallback);
    }

    public void signForUser(Activity activity, boolean isSignForUser, SignResultCallback signResultCallback) {
        ServiceLocator.get(SignService.class).signForUser(activity, isSignForUser, signResultCallback);
    }

    public void getUserInfo(Activity activity, SignResultCallback signResultCallback) {
        ServiceLocator.get(SignService.class).getUserInfo(activity, signResultCallback);
    }

    public void getAgreement(Activity activity, boolean isSignForUser, SignResultCallback signResultCallback) {
        ServiceLocator.get(SignService.class).getAgreement(activity, isSignForUser, signResultCallback);
    }
}

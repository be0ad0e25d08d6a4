/*
 * Makes LoginSuccessControl objects for post-login handling through a singleton helper. A class
 * set with setControlClass is tried first, and a plain LoginSuccessControl is the fallback.
 * getInstance takes the lock on every call, not just the first.
 */
package com.huawei.appmarket.support.account;

import com.tortetia.litegames.Logger4;

public class LoginSuccessControlHelper {

    private static LoginSuccessControlHelper instance;

    /**
     * Null until setControlClass is called, and in that case createControl returns the default.
     */
    private Class controlClass;

    private static final Object lock = new Object();

    private static final String TAG = "LoginSuccessControlHelper";

    private LoginSuccessControlHelper() {
        // do nothing.
    }

    public static LoginSuccessControlHelper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new LoginSuccessControlHelper();
            }
            return instance;
        }
    }

    /**
     * 没有接管或者创建LoginSuccessControl类失败时，使用默认的处理。
     *
     * @return the class new instance
     */
    public LoginSuccessControl createControl() {
        // Reflection needs a public no-argument constructor; a missing or inaccessible one is
        // logged and leads to the default.
        try {
            if (null != controlClass) {
                Object object = controlClass.newInstance();
                // An object of any other type is built and then discarded, and the default is
                // returned instead.
                if (object instanceof LoginSuccessControl) {
                    return (LoginSuccessControl) object;
                }
            }
        } catch (IllegalAccessException e) {
            Logger4.error(TAG, "IllegalAccessException: " + e.toString());
        } catch (InstantiationException e) {
            Logger4.error(TAG, "InstantiationException: " + e.toString());
        } catch (Exception e) {
            // Also catches an exception thrown by the class's own constructor, so any failure ends
            // in the default.
            Logger4.error(TAG, "Exception: " + e.toString());
        }
        // Reached when no class is set, the object has the wrong type, or an exception was caught.
        return new LoginSuccessControl();
    }

    public void setControlClass(Class controlClass) {
        this.controlClass = controlClass;
    }
}

/*
 * Holds one registered implementation class in a static field and builds a new instance of it on
 * each getJsInterface call through its public no-argument constructor. register has to run first;
 * until then, or when construction fails, callers get null and the reason is logged.
 */
package com.huawei.appgallery.agreement.api.js;

import com.huawei.appgallery.agreementimpl.AgreementLog;

import java.lang.reflect.InvocationTargetException;

public class JsInterfaceRegister {
    private static final String TAG = "JsInterfaceRegister";

    /**
     * Only the last class passed to register is kept; a later call replaces it, and passing null
     * makes getJsInterface return null again.
     */
    private static Class<? extends IPrivacyJsInterface> jsClass;

    public static IPrivacyJsInterface getJsInterface() {
        if (jsClass == null) {
            AgreementLog.LOG.i(TAG, "getJsInterface jsClass == null, return default");
            return null;
        }
        try {
            // Nothing is cached here, so every call yields a separate object.
            return jsClass.getConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            AgreementLog.LOG.e(TAG, "getTitle NoSuchMethodException, error: " + e.toString());
        } catch (InstantiationException e) {
            AgreementLog.LOG.e(TAG, "getTitle InstantiationException, error: " + e.toString());
        } catch (IllegalAccessException e) {
            AgreementLog.LOG.e(TAG, "getTitle IllegalAccessException, error: " + e.toString());
        } catch (IllegalArgumentException e) {
            AgreementLog.LOG.e(TAG, "getTitle IllegalArgumentException, error: " + e.toString());
        } catch (InvocationTargetException e) {
            AgreementLog.LOG.e(TAG, "getTitle InvocationTargetException, error: " + e.toString());
        }
        // Reached only after one of the caught reflection failures has been logged.
        return null;
    }

    public static void register(Class<? extends IPrivacyJsInterface> jsClass) {
        JsInterfaceRegister.jsClass = jsClass;
    }
}

/*
 * Holds one registered ThemeProvider subclass in static state and builds a new instance of it by
 * reflection on each createJsInterface call. setJsClass must run first. Until it does, or when
 * construction fails, the factory logs the reason and returns null.
 */
package com.tortetia.litegames;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * JsInterface注册类
 *
 */
public class JsInterfaceFactory {
    /**
     * Null until setJsClass is called, and a later call replaces the class for every subsequent
     * creation.
     */
    private static Class<? extends ThemeProvider> jsClass;

    /**
     * 创建js接口
     *
     * @return js接口
     */
    public static ThemeProvider createJsInterface() {
        ThemeProvider jsInterface = null;
        if (jsClass == null) {
            AgreementType.INSTANCE.i("JsInterfaceRegister", "getJsInterface jsClass == null, return default");
            return null;
        }
        try {
            // The class needs a public no-argument constructor, or getConstructor throws
            // NoSuchMethodException, which is logged and yields null.
            Constructor<? extends ThemeProvider> constructor = jsClass.getConstructor();
            jsInterface = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            AgreementType.INSTANCE.e("JsInterfaceRegister", "getTitle NoSuchMethodException, error: " + e.toString());
        } catch (InstantiationException e) {
            AgreementType.INSTANCE.e("JsInterfaceRegister", "getTitle InstantiationException, error: " + e.toString());
        } catch (IllegalAccessException e) {
            AgreementType.INSTANCE.e("JsInterfaceRegister", "getTitle IllegalAccessException, error: " + e.toString());
        } catch (IllegalArgumentException e) {
            AgreementType.INSTANCE.e("JsInterfaceRegister", "getTitle IllegalArgumentException, error: " + e.toString());
        } catch (InvocationTargetException e) {
            AgreementType.INSTANCE.e("JsInterfaceRegister", "getTitle InvocationTargetException, error: " + e.toString());
        }
        // Still null if any reflective step failed, since jsInterface is assigned only after
        // newInstance succeeds.
        return jsInterface;
    }

    /**
     * 对jsClass赋值
     *
     * @param lastJsClass ThemeProvider的子类
     */
    public static void setJsClass(Class<? extends ThemeProvider> lastJsClass) {
        JsInterfaceFactory.jsClass = lastJsClass;
    }
}

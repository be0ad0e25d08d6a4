/*
 * Holds a GuideDisplay class set at runtime and builds a new instance of it through reflection on
 * every request. setJsInterfaceClass stores the class in a static field, so it must run before
 * getJsInterface can return anything but null. Without a class, or when construction fails,
 * getJsInterface returns null.
 */
package com.tortetia.litegames;

import java.lang.reflect.InvocationTargetException;

public class JsInterfaceRegister {
    /**
     * Shared by all callers; each call to setJsInterfaceClass replaces the previous class.
     */
    private static Class<? extends GuideDisplay> jsInterfaceClass;

    public static GuideDisplay getJsInterface() {
        if (jsInterfaceClass == null) {
            io.AppLogger.i("JsInterfaceRegister", "getJsInterface jsClass == null, return default");
            return null;
        }
        try {
            // Needs a public no-argument constructor. A class without one ends in
            // NoSuchMethodException, an abstract class in InstantiationException, and a
            // constructor that throws in InvocationTargetException.
            return jsInterfaceClass.getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (NoSuchMethodException e) {
            // Each reflection failure is logged with its exception text and becomes a null result,
            // so callers must handle null.
            Logger5 logger = io.AppLogger;
            StringBuilder sb = new StringBuilder();
            sb.append("getTitle NoSuchMethodException, error: ");
            sb.append(e.toString());
            logger.e("JsInterfaceRegister", sb.toString());
            return null;
        } catch (InstantiationException e) {
            Logger5 logger = io.AppLogger;
            StringBuilder sb = new StringBuilder();
            sb.append("getTitle InstantiationException, error: ");
            sb.append(e.toString());
            logger.e("JsInterfaceRegister", sb.toString());
            return null;
        } catch (IllegalAccessException e) {
            Logger5 logger = io.AppLogger;
            StringBuilder sb = new StringBuilder();
            sb.append("getTitle IllegalAccessException, error: ");
            sb.append(e.toString());
            logger.e("JsInterfaceRegister", sb.toString());
            return null;
        } catch (IllegalArgumentException e) {
            Logger5 logger = io.AppLogger;
            StringBuilder sb = new StringBuilder();
            sb.append("getTitle IllegalArgumentException, error: ");
            sb.append(e.toString());
            logger.e("JsInterfaceRegister", sb.toString());
            return null;
        } catch (InvocationTargetException e) {
            Logger5 logger = io.AppLogger;
            StringBuilder sb = new StringBuilder();
            sb.append("getTitle InvocationTargetException, error: ");
            sb.append(e.toString());
            logger.e("JsInterfaceRegister", sb.toString());
            return null;
        }
    }

    public static void setJsInterfaceClass(Class<? extends GuideDisplay> cls) {
        jsInterfaceClass = cls;
    }
}

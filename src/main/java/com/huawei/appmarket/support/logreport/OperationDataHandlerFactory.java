/*
 * Keeps a static registry that maps a handler class's simple name to the class, and creates a
 * fresh instance by reflection on each request. A class must be registered before
 * createDataHandler can return it.
 */
package com.huawei.appmarket.support.logreport;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.HashMap;

public class OperationDataHandlerFactory {
    private static final String TAG = "OperationDataHandlerFactory";
    private static HashMap<String, Class> handlerMap = new HashMap<>();

    public static <T extends IReportDataHandler> IReportDataHandler createDataHandler(Class<T> tClass) {
        // An unregistered class gives null here.
        Class handlerClass = handlerMap.get(tClass.getSimpleName());
        if (handlerClass == null) {
            return null;
        }
        try {
            // The class needs an accessible no-argument constructor; otherwise the failure is
            // logged and null is returned.
            return (IReportDataHandler) handlerClass.newInstance();
        } catch (InstantiationException e) {
            HiAppLog.w(TAG, "getHandlerInstance InstantiationException : " + e.toString());
            return null;
        } catch (IllegalAccessException e) {
            HiAppLog.w(TAG, "getHandlerInstance IllegalAccessException : " + e.toString());
            return null;
        }
    }

    public static <T extends IReportDataHandler> void registerHandler(Class<T> tClass) {
        // The key is the simple name, so registering a different class with the same simple name
        // replaces the earlier entry.
        handlerMap.put(tClass.getSimpleName(), tClass);
    }
}

/*
 * Creates DetailLoaderApi objects by reflection from a class stored with setRegisterClass.
 * createRegister returns null until a class is set, and also when instantiation fails, in which
 * case it logs a warning.
 */
package com.huawei.appgallery.share;

import com.tortetia.litegames.DetailLoaderApi;

public class DHRegisterFactory
{
    private static Class<?> registerClass;
    
    public static DetailLoaderApi createRegister() {
        try {
            if (registerClass != null) {
                // Class.newInstance needs an accessible no-argument constructor; otherwise one of
                // the two caught exceptions is thrown and null is returned.
                return (DetailLoaderApi)registerClass.newInstance();
            }
            return null;
        } catch (InstantiationException e) {
            ShareLogger.LOGGER.warn("QueryDHRegister", "InstantiationException:" + e.toString());
        } catch (IllegalAccessException e2) {
            ShareLogger.LOGGER.warn("QueryDHRegister", "IllegalAccessException:" + e2.toString());
        }
        return null;
    }

    public static void setRegisterClass(Class<? extends DetailLoaderApi> clazz) {
        registerClass = clazz;
    }
}

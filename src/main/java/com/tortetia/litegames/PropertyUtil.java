/*
 * Reads Android system properties by reflectively calling android.os.SystemProperties.get(String),
 * a class not exposed in the public SDK. Each of the five caught reflection exceptions is logged
 * through AppLogger2, and the empty string is returned. getBooleanSystemProperty builds on this
 * and returns its default whenever the looked-up value is empty.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public abstract class PropertyUtil {

    /**
    * Get system properties
    *
    * @param property property key
    * @return the property value, or an empty string on error
    */
    public static String getSystemProperty(String property) {
        // Stays empty when any caught exception occurs, so an empty result also covers a failed
        // lookup.
        String value = "";
        String exceptionName = "";
        try {
            @SuppressLint("PrivateApi")
            Class<?> systemProperty = Class.forName("android.os.SystemProperties");
            Method getInfo = systemProperty.getMethod("get", new Class<?>[] {String.class});
            // get is static, so the receiver argument is ignored; exceptions not caught below,
            // such as a SecurityException, propagate to the caller.
            value = (String) getInfo.invoke(systemProperty, new Object[] {property});
        } catch (IllegalArgumentException e) {
            exceptionName = "IllegalArgumentException get system properties error!";
            AppLogger2.logErrorException("PropertyUtil", exceptionName, e);
        } catch (ClassNotFoundException e) {
            exceptionName = "ClassNotFoundException get system properties error!";
            AppLogger2.logErrorException("PropertyUtil", exceptionName, e);
        } catch (NoSuchMethodException e) {
            exceptionName = "NoSuchMethodException get system properties error!";
            AppLogger2.logErrorException("PropertyUtil", exceptionName, e);
        } catch (IllegalAccessException e) {
            exceptionName = "IllegalAccessException get system properties error!";
            AppLogger2.logErrorException("PropertyUtil", exceptionName, e);
        } catch (InvocationTargetException e) {
            exceptionName = "InvocationTargetException get system properties error!";
            AppLogger2.logErrorException("PropertyUtil", exceptionName, e);
        }
        return value;
    }

    /**
    * Get BooleanSystemProperty
    *
    * @param property property key
    * @param defaultValue value returned when the property is empty
    */
    public static boolean getBooleanSystemProperty(String property, boolean defaultValue) {
        String systemProperty = getSystemProperty(property);
        if (StringUtils.isEmpty(systemProperty)) {
            return defaultValue;
        }
        // Boolean.valueOf is true only for "true", ignoring case; any other non-empty value, such
        // as "1" or "yes", gives false rather than defaultValue.
        return Boolean.valueOf(systemProperty);
    }
}

/*
 * Answers questions about the device: the current Android user id and a system property, both read
 * through reflection, and whether dark mode is on. On Android Q and later the dark flag comes from
 * the context's night-mode bits. On older releases it is read from a per-user system property,
 * falling back to a global one. Failures are logged and turned into a default value instead of an
 * exception.
 */
package com.huawei.quickcard.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.quickcard.base.log.CardLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemUtils {
    /**
     * Returns object as clazz. Null is let through only when nullable is true; otherwise it raises
     * a NullPointerException. A non-null object of another type raises ClassCastException.
     */
    private static <T> T cast(Object object, @NonNull Class<T> clazz,
        boolean nullable) {
        if (!nullable && object == null) {
            throw new NullPointerException("can not be null");
        }

        if (!clazz.isInstance(object) && object != null) {
            throw new ClassCastException("can not cast to " + clazz
                .getSimpleName());
        }

        return clazz.cast(object);
    }


    /**
     * Calls the hidden static UserHandle.myUserId through reflection, so the receiver passed to
     * invoke is ignored. Any caught reflection failure is logged at debug level and -999 is
     * returned.
     */
    public static int getUserId() {
        int result = -999;
        try {
            Class<?> clazz = Class.forName("android.os.UserHandle");
            Method method = clazz.getDeclaredMethod("myUserId");
            Object ret = method.invoke(clazz);
            result = cast(ret, Integer.class, true);
            CardLogUtils
                    .d("getUserId","getUserId:" + result);
            return result;
        } catch (ClassNotFoundException e) {
            CardLogUtils
                    .d("getUserId", " getUserId wrong", e);
        } catch (NoSuchMethodException e) {
            CardLogUtils
                    .d("getUserId", " getUserId wrong", e);
        } catch (IllegalAccessException e) {
            CardLogUtils
                    .d("getUserId", " getUserId wrong", e);
        } catch (IllegalArgumentException e) {
            CardLogUtils
                    .d("getUserId", " getUserId wrong", e);
        } catch (InvocationTargetException e) {
            CardLogUtils
                    .d("getUserId", " getUserId wrong", e);
        }
        return result;
    }

    /**
     * check if system enabled deep theme
     *
     * @param context
     * @return if deep theme is enabled
     */
    public static boolean isDarkThemeEnabled(Context context) {
        // Q and later report dark mode through the configuration, so the system property path is
        // used only on older releases.
        if (isQVersion()) {
            return isQVersionDark(context);
        } else {
            return isDarkThemeEnabled();
        }
    }

    /**
     * android q
     *
     * @return return true if is android q
     */
    public static boolean isQVersion() {
        // True for Q and every later release, since the check is greater than P rather than equal
        // to Q.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * application config is dark theme
     *
     * @param context
     * @return true if is dark theme
     */
    public static boolean isQVersionDark(Context context) {
        if (context == null) {
            return false;
        }
        // Masking keeps only the night bits of uiMode. Only UI_MODE_NIGHT_YES gives true, so an
        // undefined night mode counts as light.
        int nightMode = context.getResources().getConfiguration().uiMode
            & Configuration.UI_MODE_NIGHT_MASK;

        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
            default:
                return false;
        }
    }

    /**
     * systemPropertiesGet
     *
     * @return the system property value, or null if it can not be read
     */
    public static String systemPropertiesGet(String key) {
        // Works in two phases: look up SystemProperties.get(String), then invoke it with key. A
        // failure in either phase, or a result that is not a String, is logged and leaves value
        // null.
        Class<?> mySystemPropertiesClass = null;
        Method mGetMethod = null;
        String value = null;
        try {
            mySystemPropertiesClass = Class
                .forName("android.os.SystemProperties");
            if (mySystemPropertiesClass != null) {
                mGetMethod = mySystemPropertiesClass.getDeclaredMethod("get",
                    String.class);
            }
        } catch (ClassNotFoundException classNotFoundException) {
            CardLogUtils.e("utils", "class not found.",
                classNotFoundException);
        } catch (NoSuchMethodException noSuchMethodException) {
            CardLogUtils.e("utils", "method not found.",
                noSuchMethodException);
        } catch (Exception mexception) {
            CardLogUtils.e("utils",
                "other error when getProperty1.", mexception);
        }
        if (mGetMethod != null) {
            try {
                // get is static, so the class object passed as receiver is ignored.
                Object getVal = mGetMethod.invoke(mySystemPropertiesClass, key);
                if (getVal instanceof String) {
                    value = (String)getVal;
                } else {
                    CardLogUtils.e("utils", "mGetMethod is not String");
                }
            } catch (IllegalAccessException illegalAccessException) {
                CardLogUtils.e("utils", "illegal access.",
                    illegalAccessException);
            } catch (IllegalArgumentException illegalArgumentException) {
                CardLogUtils.e("utils", "illegal argument.",
                    illegalArgumentException);
            } catch (InvocationTargetException invocationTargetException) {
                CardLogUtils.e("utils", "illegal invocation.",
                    invocationTargetException);
            } catch (Exception mexception) {
                CardLogUtils.e("utils",
                    "other error when getProperty2.", mexception);
            }
        }
        return value;
    }

    /**
     * The system has a deep color mode. This method could get whether the
     * deep color is open or not
     *
     * @return if deep theme is enabled
     */
    public static boolean isDarkThemeEnabled() {
        boolean isDarkTheme = false;
        try {
            // The per-user key is tried first; for user 0 it is persist.deep.theme_0, and if
            // getUserId fails it ends in _-999.
            final String THEME_SETTING = "persist.deep.theme";
            final String THEME_USER_ID_SETTING =
                THEME_SETTING + "_" + getUserId();
            final String THEME_RESULT = "dark";
            String result = systemPropertiesGet(THEME_USER_ID_SETTING);
            // Only an exact "dark" counts. Calling equals on the constant keeps a null result from
            // throwing, and anything else falls back to the global key.
            if (THEME_RESULT.equals(result)) {
                isDarkTheme = true;
            } else {
                result = systemPropertiesGet(THEME_SETTING);
                isDarkTheme = THEME_RESULT.equals(result);
            }
        } catch (Exception e) {
            CardLogUtils
                .w("dark", "read deep theme flag failed.", e);
        }
        return isDarkTheme;
    }
}

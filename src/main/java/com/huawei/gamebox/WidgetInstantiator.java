package com.huawei.gamebox;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.Constructor;

/**
 * Creates the device variant of a UI widget: the phone variant of com.huawei.uikit.X is
 * com.huawei.uikit.phone.X, the tablet one com.huawei.uikit.tablet.X. A widget whose variant is
 * not present is created from its own class.
 */
public final class WidgetInstantiator {
    private static final String TAG = "WidgetInstantiator";

    /**
     * Device type bit of a phone.
     */
    public static final int TYPE_PHONE = 1;

    /**
     * Device type bit of a tablet.
     */
    public static final int TYPE_TABLET = 2;

    private static final String UIKIT_PACKAGE = "com.huawei.uikit.";

    private static final int TABLET_MIN_WIDTH_DP = 600;

    private WidgetInstantiator() {
    }

    /**
     * Returns this device's type when it is among the supported type bits, else defaultType.
     *
     * @param context context
     * @param supportedTypes bits of the device types the widget has variants for
     * @param defaultType the type used when the device's is not supported
     * @return the type to instantiate
     */
    public static int resolveType(Context context, int supportedTypes, int defaultType) {
        int deviceType = TYPE_PHONE;
        if (context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            if (configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP) {
                deviceType = TYPE_TABLET;
            }
        }
        return (supportedTypes & deviceType) != 0 ? deviceType : defaultType;
    }

    /**
     * Name of the widget's variant class for the type, or the widget's own name when there is no
     * such class.
     */
    public static String resolveClassName(Context context, Class<?> widgetClass, int type) {
        String name = widgetClass.getName();
        String variant = type == TYPE_TABLET ? "tablet." : (type == TYPE_PHONE ? "phone." : null);
        if (variant == null || !name.startsWith(UIKIT_PACKAGE)) {
            return name;
        }
        String variantName = UIKIT_PACKAGE + variant + name.substring(UIKIT_PACKAGE.length());
        try {
            ClassLoader loader = context != null ? context.getClassLoader() : widgetClass.getClassLoader();
            Class.forName(variantName, false, loader);
            return variantName;
        } catch (ClassNotFoundException e) {
            return name;
        }
    }

    /**
     * Creates the named class through its (Context) constructor. Returns null when the class is
     * missing, is not a widgetClass, or cannot be created.
     */
    public static Object instantiate(Context context, String className, Class<?> widgetClass) {
        if (context == null || className == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className, true, context.getClassLoader());
            if (!widgetClass.isAssignableFrom(clazz)) {
                Log.w(TAG, className + " is not a " + widgetClass.getName());
                return null;
            }
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "instantiate " + className + " failed: " + e.getClass().getSimpleName());
            return null;
        }
    }
}

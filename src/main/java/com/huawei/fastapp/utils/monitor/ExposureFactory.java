/*
 * Builds the list-exposure object used by callers. When a class has been set through
 * setExposureClass, createExposure instantiates it through its no-argument constructor. It falls
 * back to a plain QuickCardListExposure when no class is set, when that instance is not a
 * QuickCardListExposure, or when instantiation throws one of the caught exceptions.
 */
package com.huawei.fastapp.utils.monitor;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.monitor.container.QuickCardListExposure;

public class ExposureFactory {

    private static final String TAG = "ExposureFactory";

    /**
     * Static and shared by every caller. It is null until setExposureClass runs, and each later
     * createExposure call uses the latest class set.
     */
    private static Class<?> customExposureClass;

    @NonNull
    public static QuickCardListExposure createExposure() {
        if (customExposureClass != null) {
            try {
                Object instance = customExposureClass.newInstance();
                if (instance instanceof QuickCardListExposure) {
                    return (QuickCardListExposure) instance;
                }
            } catch (IllegalAccessException | InstantiationException e) {
                FastLogUtils.e(TAG, "createQuickCardListExposure fail");
            }
        }
        return createDefaultExposure();
    }

    @NonNull
    public static QuickCardListExposure createDefaultExposure() {
        return new QuickCardListExposure();
    }

    public static void setExposureClass(@NonNull Class<? extends QuickCardListExposure> clazz) {
        customExposureClass = clazz;
    }
}

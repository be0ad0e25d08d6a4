/*
 * Static facade over EMUISupportUtil that exposes EMUI version, style and colour queries to the
 * rest of the app. Most methods go through the EMUISupportUtil singleton returned by
 * getInstance(). getEMUIAppContext and getSuggestionForgroundColor instead call its static methods
 * with the caller's context.
 */
package com.huawei.appgallery.foundation.emui;

import android.content.Context;

import com.huawei.appgallery.aguikit.emui.EMUISupportUtil;

/**
 * introduction：emui runtime utility class
 *
 */
public final class EmuiRuntimeUtils
{
    public static final int EMUI9_0 = 17;

    public static final int EMUI_10_0 = 21;

    /**
     * The private constructor keeps the class from being instantiated, since all members are
     * static.
     */
    private EmuiRuntimeUtils() {
    }

    public static int getDarkColor() {
       return EMUISupportUtil.getInstance().getDarkColor();
    }

 
    public static Context getEMUIAppContext(Context context) {
        return EMUISupportUtil.getEMUIAppContext(context);
    }

 
    public static int getEmuiVersion() {
        // Passes the integer through from the singleton unchanged.
        return EMUISupportUtil.getInstance().getEmuiVersion();
    }
    
    public static String getEmuiVersionName() {
        return EMUISupportUtil.getInstance().getEmuiVersionName();
    }
    
    public static int getLightColor() {
        return EMUISupportUtil.getInstance().getLightColor();
    }
    
    public static int getSuggestionForgroundColor(Context context) {
        return EMUISupportUtil.getSuggestionForgroundColor(context);
    }
    
    public static boolean isEMUI3() {
        return EMUISupportUtil.getInstance().isEMUI3();
    }

 
    public static boolean isEMUI4Style() {
        return EMUISupportUtil.getInstance().isEMUI4Style();
    }


 
    public static boolean isEMUI5() {
        return EMUISupportUtil.getInstance().isEMUI5();
    }
}

package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    /**
     * Gets the file share preference
     *
     * @param mode    Operating mode the file share preference
     * @return The file share preference
     */
    public static SharedPreferences getPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences("Appgallery_" + name, mode);
    }
}

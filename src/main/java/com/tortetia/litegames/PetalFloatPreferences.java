/*
 * Persists a floating element's position as x and y percentages in a private SharedPreferences
 * file, plus a flag telling whether a position was ever stored. getInstance creates one instance
 * per process and reuses it. Every setter raises the flag first and then commits its coordinate
 * synchronously.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

public class PetalFloatPreferences {
    private static final String TAG = "PetalFloatSharedPreference";
    private static final String SHARED_PREFERENCES_NAME = "petal.float.info";
    private static final String HAS_SET_POSITION = "petal.float.has.set.position.v5";
    private static final String POSITION_X_PERCENT = "petal.float.position.x.percent.v5";
    private static final String POSITION_Y_PERCENT = "petal.float.position.y.percent.v5";
    /**
     * Returned by the getters when no coordinate was stored, so callers can tell -1 from a real
     * percentage.
     */
    private static final float DEFAULT_INVALID_POSITION = -1f;
    private static PetalFloatPreferences instance;

    private SharedPreferences sharedPreferences;

    /**
     * With a null context, the preferences field stays null on the instance that getInstance then
     * caches.
     */
    private PetalFloatPreferences(Context context) {
        if (context == null) {
            Logger4.error(TAG, "context == null");
            return;
        }
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The context from the first call builds the instance; contexts passed later are ignored.
     */
    public static synchronized PetalFloatPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PetalFloatPreferences(context);
        }
        return instance;
    }

    public boolean hasSetPosition() {
        return sharedPreferences.getBoolean(HAS_SET_POSITION, false);
    }

    public float getPositionXPercent() {
        return sharedPreferences.getFloat(POSITION_X_PERCENT, DEFAULT_INVALID_POSITION);
    }

    public float getPositionYPercent() {
        return sharedPreferences.getFloat(POSITION_Y_PERCENT, DEFAULT_INVALID_POSITION);
    }

    public void markPositionSet() {
        sharedPreferences.edit().putBoolean(HAS_SET_POSITION, true).commit();
    }

    /**
     * Setting only x leaves the flag true while y still reads -1, so both setters are needed for a
     * full position.
     */
    public void setPositionXPercent(float positionXPercent) {
        markPositionSet();
        Logger4.info(TAG, "setPositionXPercent:" + positionXPercent);
        sharedPreferences.edit().putFloat(POSITION_X_PERCENT, positionXPercent).commit();
    }

    public void setPositionYPercent(float positionYPercent) {
        markPositionSet();
        sharedPreferences.edit().putFloat(POSITION_Y_PERCENT, positionYPercent).commit();
    }
}

/*
 * Returns a new ExposureTracker on every call to create.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public class ExposureTrackerFactory {
    @NonNull
    public static ExposureTracker create(){
        return new ExposureTracker();
    }
}

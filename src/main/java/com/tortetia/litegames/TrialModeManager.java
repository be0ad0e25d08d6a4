/*
 * Process-wide singleton created eagerly in the static initializer, holding one flag that decides
 * whether the trial mode entrance is shown and that starts false. getInstance always returns that
 * one object, and the flag changes only through its setter.
 */
package com.tortetia.litegames;

public class TrialModeManager {
    private static TrialModeManager instance;
    private boolean showTrialModeEntrance;

    static {
        TrialModeManager trialModeManager = new TrialModeManager();
        instance = trialModeManager;
        trialModeManager.showTrialModeEntrance = false;
    }

    private TrialModeManager() {
    }

    public static TrialModeManager getInstance() {
        return instance;
    }

    public boolean isShowTrialModeEntrance() {
        return this.showTrialModeEntrance;
    }

    public void setShowTrialModeEntrance(boolean showTrialModeEntrance) {
        this.showTrialModeEntrance = showTrialModeEntrance;
    }
}

/*
 * Holds the settings for launching a quick app. The nested Builder2 fills them in and
 * QuickAppManager.launchQuickApp reads them through the getters. Builder2 creates one instance
 * with defaults, and its setters write straight into that instance, so build returns the same
 * object each time and later setter calls still change it. The launch mode, sync flag and calling
 * package go into the launch intent. taskId goes to the launch task's enter animation setter and
 * taskFlags to its exit animation setter.
 */
package com.huawei.quickapp;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Rpk onstart  option parameter  class
 *
 */
public final class LaunchOptions {
    private String callingPackage;

    private int taskId;

    private int taskFlags;

    private String launchMode;

    private int shortCut;

    private boolean lastedRpk;

    private String actionBarCustomize;

    private boolean actionBarLockStatus;

    private boolean syncGameData = false;

    public String getActionBarCustomize() {
        return this.actionBarCustomize;
    }

    public String getCallingPackage() {
        return callingPackage;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getTaskFlags() {
        return taskFlags;
    }

    public String getLaunchMode() {
        return this.launchMode;
    }

    public int getShortCut() {
        return this.shortCut;
    }

    public boolean isActionBarLockStatus() {
        return this.actionBarLockStatus;
    }

    public boolean isLastedRpk() {
        return this.lastedRpk;
    }

    public boolean isSyncGameData() {
        return this.syncGameData;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the shortcut, launch mode, rpk flag and action bar fields; calling package,
        // task values and the sync flag are left out. A fresh Builder2 result prints "shortCut = 2
        // launchMode = standard  isLastedRpk = false ...", with two spaces between items because
        // each piece both ends and starts with one. The fixed Locale.ENGLISH keeps the digits of
        // %d the same whatever the device locale is.
        String s = "shortCut = %d " +
                " launchMode = %s " +
                " isLastedRpk = %b " +
                " actionBarCustomize = %s " +
                " actionBarLockStatus = %b";
        return String.format(Locale.ENGLISH, s, shortCut, launchMode, lastedRpk, actionBarCustomize,
                actionBarLockStatus);
    }

    /**
     * Both annotations are kept only in source and have no members, so they leave nothing in the
     * compiled class for code to read at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public @interface ShortCutRange {
    }

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public @interface LaunchModeRange {
    }

    /**
     * Activity start  Options.Bulider
     */
    public static final class Builder2 {


        LaunchOptions options;

        /**
         * Fields not set here keep Java defaults: taskId and taskFlags are 0 and syncGameData is
         * false.
         */
        public Builder2() {
            options = new LaunchOptions();


            options.launchMode = "standard";

            options.shortCut = 2;

            options.lastedRpk = false;

            options.actionBarCustomize = "default";

            options.actionBarLockStatus = false;

            options.callingPackage = "";
        }

        public LaunchOptions build() {
            return options;
        }

        public Builder2 setCallingPackage(String callingPackage) {
            options.callingPackage = callingPackage;
            return this;
        }


        /**
         * launchQuickApp passes this value to LaunchActivityTask.setEnterAnim, and the value from
         * setTaskFlags to setExitAnim.
         */
        public Builder2 setTaskId(int enterAnim) {
            options.taskId = enterAnim;
            return this;
        }


        public Builder2 setTaskFlags(int exitAnim) {
            options.taskFlags = exitAnim;
            return this;
        }

        public Builder2 setSyncGameData(boolean syncGameData){
            options.syncGameData = syncGameData;
            return this;
        }
    }

}

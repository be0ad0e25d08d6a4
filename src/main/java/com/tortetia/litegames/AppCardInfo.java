/*
 * Holds the display data for one app card: icon and banner bitmaps, a description, a launch
 * intent, a progress pair, a package name and two visibility flags. Only progress has a setter
 * here. Every other field keeps its default (null, zero, visible true, hidden false) unless set
 * some other way.
 */
package com.tortetia.litegames;

import android.content.Intent;
import android.graphics.Bitmap;

public class AppCardInfo {

    private Bitmap icon;

    private Bitmap banner;

    private String description;

    private Intent intent;

    private int progress;

    private int maxProgress;

    private String packageName;

    private boolean visible = true;

    private boolean hidden = false;

    public Bitmap getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public String getPackageName() {
        return packageName;
    }

    public Bitmap getBanner() {
        return banner;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

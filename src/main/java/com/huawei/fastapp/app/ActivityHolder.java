/*
 * Holds one BaseLoaderActivity in a final field, behind a type that implements MarkerInterface2.
 */
package com.huawei.fastapp.app;

import com.tortetia.litegames.MarkerInterface2;

public final class ActivityHolder implements MarkerInterface2 {

    public final BaseLoaderActivity activity;

    public ActivityHolder(BaseLoaderActivity baseLoaderActivity) {
        this.activity = baseLoaderActivity;
    }
}

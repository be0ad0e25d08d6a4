/*
 * A single-method hook that receives an Activity to act on, under MarkerInterface3.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import android.app.Activity;

import com.tortetia.litegames.MarkerInterface3;

public interface DetailActivityHandler extends MarkerInterface3 {
    void handleActivity(Activity activity);
}

/*
 * Shares a DetailShareBean within a Context, records a boolean status against a string id, and
 * supplies a share title; DefaultImpl names EmptyDetailShareListener as the default.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.tortetia.litegames.EmptyDetailShareListener;
import com.tortetia.litegames.MarkerInterface3;

@DefaultImpl(EmptyDetailShareListener.class)
public interface DetailShareService extends MarkerInterface3 {
    void share(Context context, DetailShareBean detailShareBean);

    void updateStatus(String id, boolean status);

    String getShareTitle();
}

/*
 * Contract for opening a fast app from a card by its detail id, with the refresh flag passed as an
 * int; it extends MarkerInterface3.
 */
package com.huawei.appmarket.service.h5fastapp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.tortetia.litegames.MarkerInterface3;

public interface FastAppLauncher extends MarkerInterface3 {
    void launchFastApp(@NonNull Context context, @NonNull String detailId,
                       BaseCardBean cardBean, int fastReFresh);
}

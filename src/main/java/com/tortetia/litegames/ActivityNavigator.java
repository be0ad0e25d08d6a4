package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appmarket.service.thirdappdl.ThirdAppUpdateActivityLauncher;

/**
 * Navigates to another activity with a given uri.
 *
 */
@DefaultImpl(ThirdAppUpdateActivityLauncher.class)
public interface ActivityNavigator extends MarkerInterface3 {
    /**
     * navigate to activity by uri.
     *
     * @param context current caller context
     * @param requestCode request code.
     * @param flag flags.
     * @param uri target uri.
     */
    void navigateTo(@NonNull Context context, int requestCode, int flag, String uri);
}

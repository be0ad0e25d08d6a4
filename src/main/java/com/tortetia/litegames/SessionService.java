/*
 * Declares one lookup, getSessionInfo, whose result may be null; @DefaultImpl references
 * FragmentProvider.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(FragmentProvider.class)
public interface SessionService extends MarkerInterface3 {
    @Nullable
    TipPopup getSessionInfo();
}

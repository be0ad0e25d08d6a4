/*
 * Contract for reading an OAID that may be null; NullOaidProvider is declared as its default.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(NullOaidProvider.class)
public interface OaidService extends MarkerInterface3 {
    @Nullable
    String getOaid();
}

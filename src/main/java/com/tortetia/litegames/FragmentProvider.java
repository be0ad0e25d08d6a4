/*
 * Returns a new DefaultLoadingController on every call, so callers never share one or get null.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.framework.fragment.DefaultLoadingController;

public class FragmentProvider implements SessionService
{
    @Nullable
    @Override
    public TipPopup getSessionInfo()
    {
        return new DefaultLoadingController();
    }
}

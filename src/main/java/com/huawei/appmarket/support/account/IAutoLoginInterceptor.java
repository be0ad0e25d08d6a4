package com.huawei.appmarket.support.account;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.tortetia.litegames.MarkerInterface3;

/**
 * Decides whether a page signs the user in silently when it comes to the front. Without a
 * registered one, DefaultAutoLoginInterceptor decides.
 */
@DefaultImpl(DefaultAutoLoginInterceptor.class)
public interface IAutoLoginInterceptor extends MarkerInterface3 {
    boolean shouldAutoLogin();
}

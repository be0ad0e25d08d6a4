/*
 * Declares a personal-center presenter that takes a result listener, binds to an Activity and can
 * be destroyed. @DefaultImpl names EmptyUserCenterListener as its default implementation.
 */
package com.huawei.appmarket.service.usercenter.personal;

import android.app.Activity;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.tortetia.litegames.EmptyUserCenterListener;
import com.tortetia.litegames.MarkerInterface3;
import com.tortetia.litegames.ResultCallback7;

@DefaultImpl(EmptyUserCenterListener.class)
public interface PersonalPresenter extends MarkerInterface3 {

    void setListener(ResultCallback7 resultCallback7);

    void bindActivity(Activity activity);

    void destroy();
}

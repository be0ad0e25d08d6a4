/*
 * Implements PersonalPresenter with every method empty, so setting a listener, binding an activity
 * or destroying has no effect.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appmarket.service.usercenter.personal.PersonalPresenter;

public class EmptyUserCenterListener implements PersonalPresenter
{
    @Override
    public void setListener(ResultCallback7 callback)
    {
    }

    @Override
    public void destroy()
    {
    }

    @Override
    public void bindActivity(Activity activity)
    {
    }
}

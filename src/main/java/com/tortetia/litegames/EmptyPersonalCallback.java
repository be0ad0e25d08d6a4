/*
 * No-op personal-center service: destroy, setCallback and openPersonalCenter all return without
 * doing anything.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appmarket.service.usercenter.personal.PersonalCenterService;

public class EmptyPersonalCallback implements PersonalCenterService {
    @Override
    public void destroy() {

    }

    @Override
    public void setCallback(ResultCallback12 eventListener) {

    }

    @Override
    public void openPersonalCenter(Activity context) {

    }

}

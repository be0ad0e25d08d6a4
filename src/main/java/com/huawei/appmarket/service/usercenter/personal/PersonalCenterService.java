/*
 * Service interface, extending Marker2, for opening the personal center from a given Activity,
 * registering a ResultCallback12 and a destroy call; the annotation links it to
 * EmptyPersonalCallback.
 */
package com.huawei.appmarket.service.usercenter.personal;

import android.app.Activity;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.tortetia.litegames.EmptyPersonalCallback;
import com.tortetia.litegames.Marker2;
import com.tortetia.litegames.ResultCallback12;

@DefaultImpl(EmptyPersonalCallback.class)
public interface PersonalCenterService extends Marker2 {
    void destroy();

    void openPersonalCenter(Activity activity);

    void setCallback(ResultCallback12 callback);
}

/*
 * Contract for wheel-control handling: initialise with a channel, bind a callback, register or
 * unregister callbacks per action event, then destroy.
 */
package com.huawei.fastapp.control;

import android.content.Context;

public interface IWheelControl {

    void bind(Context context,String callbackID, IWheelControlCallback callback);

    void unregister(String actionEvent);

    void register(String actionEvent, IWheelControlCallback callback);

    void init(Context context, String channelID);

    void destroy();

}

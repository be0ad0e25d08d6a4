/*
 * Static slot for one OpenAppHook: null until setHook runs, and replaced by each later call.
 */
package com.huawei.fastapp.api.service.apptoolkit;

public class OpenAppUtil {
    private static OpenAppHook hook;

    public static void setHook(OpenAppHook openAppHook){
        hook = openAppHook;
    }

    public static OpenAppHook getHook(){
        return hook;
    }
}

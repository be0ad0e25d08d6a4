/*
 * Holds three fixed integer resource ids as public constants for shared use.
 */
package com.huawei.appmarket.hiappbase;

public final class AppBaseResIdsJ {
    
    //资源id
    public static final int firstResId = 2131820575;
    public static final int secondResId = 2131820576;
    public static final int thirdResId = 2131820590;
}

/*
 * Holds two fixed integer resource ids as public constants.
 */
package com.huawei.appmarket.hiappbase;

public final class AppBaseResIdsG {
    
    //资源id
    public static final int firstResId = 2131558406;
    
    public static final int secondResId = 2131558408;
}

/*
 * Holds one fixed integer resource id as a public constant.
 */
package com.huawei.appmarket.hiappbase;

public final class AppBaseResIdsL {
    
    //资源id
    public static final int resId = 2132017318;
}

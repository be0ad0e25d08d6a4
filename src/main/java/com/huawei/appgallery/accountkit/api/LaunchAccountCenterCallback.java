/*
 * Reports, as one boolean, whether launching the account center succeeded.
 */
package com.huawei.appgallery.accountkit.api;

public interface LaunchAccountCenterCallback {

    void onLaunchAccountCenter(boolean isSuccess);
}

package com.huawei.appmarket.support.global.homecountry;

/**
 * Told by {@link LoginFlowTrigger} how the login flow ended: 201 when the user's home country
 * changed, 202 when it did not.
 */
public interface LoginFlowObserver {
    void onResult(int result);
}

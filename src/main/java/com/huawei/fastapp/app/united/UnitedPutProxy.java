/*
 * Forwards obtainUnitPutResults to the wrapped source. When that source is null it only logs, so
 * the callback is never invoked.
 */
package com.huawei.fastapp.app.united;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * UnitPutProxy
 */

public class UnitedPutProxy implements UnitedPutSource {

    private UnitedPutSource delegate;

    public UnitedPutProxy(UnitedPutSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public void obtainUnitPutResults(UnitedCallBack unitedCallBack) {
        if (delegate != null) {
            delegate.obtainUnitPutResults(unitedCallBack);
        } else {
            FastLogUtils.eF("UnitPutProxy", "obtainUnitPutResults iUnitPut is null");
        }
    }
}

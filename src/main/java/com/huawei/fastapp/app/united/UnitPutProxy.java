/*
 * Forwards obtainUnitPutResults to a wrapped IUnitPut; when none is set, it logs an error and the
 * callback is never called.
 */
package com.huawei.fastapp.app.united;

import com.huawei.fastapp.utils.FastLogUtils;

public class UnitPutProxy implements IUnitPut {
    private static final String TAG = "UnitPutProxy";

    /**
     * May be null, since createUnitPut returns null for any mode other than host or deeplink.
     */
    private IUnitPut unitPut;

    public UnitPutProxy(IUnitPut unitPut) {
        this.unitPut = unitPut;
    }

    @Override
    public void obtainUnitPutResults(UnitedCallBack callBack) {
        if (unitPut != null) {
            unitPut.obtainUnitPutResults(callBack);
        } else {
            FastLogUtils.eF(TAG, "obtainUnitPutResults iUnitPut is null");
        }
    }


}

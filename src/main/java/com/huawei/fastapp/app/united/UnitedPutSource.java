package com.huawei.fastapp.app.united;

/**
 * Source of united put results
 */

public interface UnitedPutSource extends IUnitPut {
    /**
     * Results arrive only through the callback; an implementation may return without ever calling
     * it.
     */
    void obtainUnitPutResults(final UnitedCallBack unitedCallBack);
}

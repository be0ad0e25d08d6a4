/*
 * Integer supplier whose four values are all null rather than zero.
 */
package com.huawei.flexiblelayout;

import com.tortetia.litegames.IntegerSupplier;

public class NullInsets implements IntegerSupplier {

    @Override
    public Integer getFirstValue() {
        return null;
    }

    @Override
    public Integer getSecondValue() {
        return null;
    }

    @Override
    public Integer getThirdValue() {
        return null;
    }

    @Override
    public Integer getFourthValue() {
        return null;
    }
}

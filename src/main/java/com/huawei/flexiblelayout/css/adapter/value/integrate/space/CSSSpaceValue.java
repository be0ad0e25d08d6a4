package com.huawei.flexiblelayout.css.adapter.value.integrate.space;

import com.huawei.flexiblelayout.ValueGetters;
import com.huawei.flexiblelayout.css.adapter.type.CSSValue;
import com.tortetia.litegames.ValueSupplier2;

/**
 * The four sides of a margin or a padding, in dp, gathered from their separate properties. A side
 * that is not set, or not a number, counts as 0.
 */
public class CSSSpaceValue extends CSSValue {

    private ValueSupplier2<Integer> left;

    private ValueSupplier2<Integer> top;

    private ValueSupplier2<Integer> right;

    private ValueSupplier2<Integer> bottom;

    private static int read(ValueSupplier2<Integer> side) {
        Integer value = side != null ? side.get() : null;
        return value != null ? value : 0;
    }

    public void setLeft(Object object) {
        left = ValueGetters.create(object, Integer.class);
    }

    public void setTop(Object object) {
        top = ValueGetters.create(object, Integer.class);
    }

    public void setRight(Object object) {
        right = ValueGetters.create(object, Integer.class);
    }

    public void setBottom(Object object) {
        bottom = ValueGetters.create(object, Integer.class);
    }

    public int getLeftSpace() {
        return read(left);
    }

    public int getTopSpace() {
        return read(top);
    }

    public int getRightSpace() {
        return read(right);
    }

    public int getBottomSpace() {
        return read(bottom);
    }
}

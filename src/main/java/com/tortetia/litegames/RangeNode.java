/*
 * An expression list node holding the two alternatives of a conditional; each visitor handles it
 * in visitRange.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * The two branches "a : b" that follow '?'.
 */
public class RangeNode extends ExpressionList {
    public RangeNode(Expression[] children) {
        super(children);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitRange(this);
    }
}

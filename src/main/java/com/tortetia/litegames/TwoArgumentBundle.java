package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * Two arguments.
 * 
 */
public class TwoArgumentBundle extends ExpressionList {
    /**
     * @param args expressions
     */
    public TwoArgumentBundle(Expression[] args) {
        super(args);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        // Double dispatch: routes this node to the visitor's visitTwoArguments.
        return visitor.visitTwoArgumentBundle(this);
    }

    public Expression getSecond() {
        return get(1);
    }

    public int getFirstCode() {
        // The first argument must be an IntValue; any other expression throws ClassCastException.
        IntValue term = (IntValue) get(0);
        return term.getValue();
    }
}

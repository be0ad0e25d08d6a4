package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * Two arguments.
 * 
 */
public class TwoArgumentBundle extends ArgumentsExpression {
    /**
     * @param args expressions
     */
    public TwoArgumentBundle(Expression[] args) {
        super(args);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        // Double dispatch: routes this node to the visitor's visitTwoArguments.
        return visitor.visitTwoArguments(this);
    }

    public Expression getSecond() {
        return getArgument(1);
    }

    public int getFirstCode() {
        // The first argument must be an IntTerm; any other expression throws ClassCastException.
        IntTerm term = (IntTerm) getArgument(0);
        return term.getValue();
    }
}

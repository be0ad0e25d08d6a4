/*
 * Runs a sequence of expressions as a block, with visitors sent to visitExpressionBlock. toString
 * prints each element followed by the platform line separator, so even the last line ends with
 * one.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

public class ExpressionBlock extends ExpressionList {
    public ExpressionBlock(Expression[] exp) {
        super(exp);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitExpressionBlock(this);
    }

    @Override
    public String toString() {
        StringBuilder stringBuffer = new StringBuilder();
        for (Expression expression : getElements()) {
            stringBuffer.append(expression).append(System.lineSeparator());
        }
        return stringBuffer.toString();
    }
}

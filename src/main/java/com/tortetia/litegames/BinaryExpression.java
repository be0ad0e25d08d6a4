/*
 * Binary expression node with exactly two children, read as left and right. The evaluator uses it
 * as the pair of branches that follow a '?' condition.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

public class BinaryExpression extends ExprList {
    public BinaryExpression(ExprNode[] childNodes) {
        super(childNodes);
    }

    @Override
    public <R, E extends BohrException> R accept(ExprVisitor<R, E> visitor) throws E {
        // Double dispatch: the visitor's visitBinary runs, so the result and the exception type
        // are whatever that visitor defines.
        return visitor.visitBinary(this);
    }

    public ExprNode getLeft() {
        return child(0);
    }

    public ExprNode getRight() {
        return child(1);
    }

    @Override
    public String toString() {
        // Prints the two children joined by " : ", e.g. "(a : b)".
        return "(" + getLeft() + " : " + getRight() + ")";
    }
}

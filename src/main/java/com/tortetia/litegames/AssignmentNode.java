/*
 * BaseParser builds this node for statements of the form expr = expr, and a visitor receives it
 * through visitAssignment.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * An assignment: the target, then the value.
 */
public class AssignmentNode extends ExpressionList {
    public AssignmentNode(Expression[] children) {
        super(children);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitAssignment(this);
    }
}

/*
 * An expression node wrapping a Token2: visitors reach it through visitExpression, it holds one
 * settable ResourceEntry listener, and its name comes from the wrapped token.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

public class ExpressionNode extends BaseNode2 {
    /**
     * Null until setListener is called.
     */
    private ResourceEntry listener;

    public ExpressionNode(Token2 node) {
        super(node);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitExpression(this);
    }

    public void setListener(ResourceEntry listener) {
        this.listener = listener;
    }

    public ResourceEntry getListener() {
        return this.listener;
    }

    public String getName() {
        return this.node.getName();
    }
}

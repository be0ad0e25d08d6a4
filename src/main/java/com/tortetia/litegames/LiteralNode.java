/*
 * An expression-tree node for an integer literal: accept dispatches to the visitor's visitLiteral,
 * and getValue asks the inherited node for its value.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * An integer literal.
 */
public class LiteralNode extends BaseNode2 {
    public LiteralNode(Token2 token) {
        super(token);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitLiteral(this);
    }

    public ExpressionValue getValue() {
        return node.asValueSpec();
    }
}

/*
 * Expression node built from a token: visitors dispatch to visitVisitableValue, and getBool
 * returns the inherited node as a BoolConstant.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

public class BohrVisitableValue extends BaseNode2 {

    public BohrVisitableValue(Token2 token) {
        super(token);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitVisitableValue(this);
    }

    public BoolConstant getBool() {
        return node.asNode();
    }
}

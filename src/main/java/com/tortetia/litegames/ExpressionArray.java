/*
 * Expression list for array literals, which visitors handle through visitExpressionArray.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

public class ExpressionArray extends ExpressionList {

    public ExpressionArray(Expression[] arrayItems) {
        super(arrayItems);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitExpressionArray(this);
    }

    @Override
    public String toString() {
        // Items are appended with no separator, so items printing as 1 and 2 give [12].
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
        }
        return sb.append("]").toString();
    }
}

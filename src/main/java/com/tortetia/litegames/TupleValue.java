/*
 * Expression list that represents a tuple, dispatches to the visitor's tuple case, and prints its
 * items in parentheses, separated by commas.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

public class TupleValue extends ExpressionList {
    public TupleValue(Expression[] expressions) {
        super( expressions );
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitTuple( this );
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append( "(" );
        // The separator starts empty so no comma comes before the first item; for example, items a
        // and b print as "(a, b)", and no items print as "()".
        String sep = "";

        for (int i = 0; i < size(); i++) {
            sb.append( sep ).append( get( i ) );
            sep = ", ";
        }
        sb.append( ")" );
        return sb.toString();
    }
}

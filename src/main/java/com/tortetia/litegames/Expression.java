package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * A node of a parsed script. Visitors (name lookup, type check, evaluation) walk the tree through
 * accept, which calls the visitor's method for the node's kind.
 */
public interface Expression {
    <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E;

    /**
     * @return where the node starts in the script text
     */
    EvalContext getLocation();
}

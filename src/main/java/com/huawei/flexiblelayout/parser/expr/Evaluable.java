package com.huawei.flexiblelayout.parser.expr;

/**
 * Something worked out from root data in one call.
 */
public interface Evaluable {
    /**
     * @return the value for the root, or null when there is none
     */
    Object evaluate(Object rootVar);
}

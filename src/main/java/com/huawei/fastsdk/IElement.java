/*
 * Declares element operations: data-change notifications, single-item updates, and expression
 * evaluation.
 */
package com.huawei.fastsdk;

public interface IElement {
    void notifyDataChange();

    void notifyItemChanged(int index);

    Object execExpression(String expression);
}

/*
 * Receives a value produced while a formula is being processed.
 */
package com.huawei.flexiblelayout.parser.expr;

public interface ValueCallback {

    void accept(Object value);
}

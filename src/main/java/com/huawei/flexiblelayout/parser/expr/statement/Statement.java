/*
 * Marks a Processor as a statement type; it declares no members of its own.
 */
package com.huawei.flexiblelayout.parser.expr.statement;

import com.huawei.flexiblelayout.parser.expr.Processor;

public interface Statement extends Processor {
}

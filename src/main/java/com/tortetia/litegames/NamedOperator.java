/*
 * Base for expression operators that report their name, given the current expression context.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.ExprContext;
import com.huawei.flexiblelayout.parser.expr.ExprException;

public abstract class NamedOperator implements Operator {
    public abstract String getOperatorName(ExprContext context) throws ExprException;
}

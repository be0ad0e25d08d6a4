/*
 * Implements the "equals" operator for layout expressions by reporting that name and comparing
 * both operands with Objects.equals, so two nulls count as equal and one null never matches a
 * value.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.ExprContext;
import com.huawei.flexiblelayout.parser.expr.ExprException;

import java.util.Objects;

public class EqualsOperator extends BaseOperator {
    @Override
    public String getOperatorName(ExprContext context) throws ExprException {
        return "equals";
    }

    @Override
    protected boolean compare(Object left, Object right) throws ExprException {
        return Objects.equals(left, right);
    }
}

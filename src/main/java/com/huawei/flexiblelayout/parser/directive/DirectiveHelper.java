/*
 * Turns expression text into a lazily evaluated binding. Text already in {{...}} or :{{...}} form
 * is parsed as is, while other text that ExprTextUtils accepts is wrapped first. Text that is
 * neither, and any parse failure, yields null.
 */
package com.huawei.flexiblelayout.parser.directive;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;
import com.tortetia.litegames.ExprTextUtils;

@Deprecated
public class DirectiveHelper {

    public static VarExpression.LazyValue bindExpression(ExprContext2 context, String exprText) {
        try {
            if (VarExpression.isExpression(exprText)) {
                return new VarExpression(exprText).bind(context);
            } else if (ExprTextUtils.isValid(exprText)) {
                String expr = VarExpression.wrapExpression(exprText);
                return new VarExpression(expr).bind(context);
            }
        } catch (ExprException e) {
            // ignore
        }
        return null;
    }
}

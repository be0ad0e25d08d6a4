package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.huawei.flexiblelayout.parser.expr.parser.StatementParser;
import com.huawei.flexiblelayout.parser.expr.statement.Statement;
import com.huawei.flexiblelayout.parser.expr.statement.VarStatement;

/**
 * Creates the statements of directives from their expression text.
 */
public final class ExpressionFactory {
    private ExpressionFactory() {
    }

    /**
     * A "for" statement over the list the expression gives, or an "if" statement on the truth of
     * the expression's value.
     *
     * @throws ExprException for another kind, or text that does not parse
     */
    public static Object create(String kind, String expr) throws ExprException {
        if ("for".equals(kind)) {
            Statement listExpr = StatementParser.parse("var", expr);
            if (listExpr != null) {
                return new ForStatement(listExpr);
            }
        }
        if ("if".equals(kind)) {
            Statement condition = StatementParser.parse("var", expr);
            if (condition instanceof VarStatement) {
                return new IfStatement(((VarStatement) condition).getExpression());
            }
        }
        throw new ExprException("can't create '" + kind + "' statement: " + expr);
    }
}

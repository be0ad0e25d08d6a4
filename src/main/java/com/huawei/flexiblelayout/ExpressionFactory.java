package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.huawei.flexiblelayout.parser.expr.parser.StatementParser;
import com.huawei.flexiblelayout.parser.expr.statement.Statement;

/**
 * Creates the statements of directives from their expression text.
 */
public final class ExpressionFactory {
    private ExpressionFactory() {
    }

    /**
     * A "for" statement over the list the expression gives.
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
        throw new ExprException("can't create '" + kind + "' statement: " + expr);
    }
}

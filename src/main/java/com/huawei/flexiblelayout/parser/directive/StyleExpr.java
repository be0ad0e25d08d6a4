package com.huawei.flexiblelayout.parser.directive;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.huawei.flexiblelayout.parser.expr.parser.StatementParser;
import com.huawei.flexiblelayout.parser.expr.statement.Statement;
import com.tortetia.litegames.ExprContext2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A style written as one "{{expression}}"; its value is the style (a JSON object, or a name) for
 * the names of the context it is evaluated against.
 */
public class StyleExpr {
    private final Statement statement;

    public StyleExpr(@NonNull String expr) throws ExprException {
        statement = StatementParser.parse("var", expr);
        if (statement == null) {
            throw new ExprException("not a style expression: " + expr);
        }
    }

    public static boolean matches(String expr) {
        return expr != null && expr.length() >= 4 && expr.startsWith("{{") && expr.endsWith("}}");
    }

    /**
     * The value of the expression, or null when it gives none.
     */
    public Object evaluate(ExprContext2 context) {
        AtomicReference<Object> ref = new AtomicReference<>();
        statement.process(context.getValueStore(), ref::set);
        return ref.get();
    }
}

/*
 * Binds one expression string to an ExpressionEngine2. The constructor wraps the text in a
 * DataTable parented to the engine's root context, and both evaluate methods hand that node back
 * to the engine, either with an ArgumentHolder's value or with raw text.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;
import com.huawei.bohr.api.exception.LookupException;
import com.huawei.bohr.api.exception.ParseException;
import com.huawei.bohr.api.exception.TypeException;

public class ExpressionWrapper {
    private final ExpressionEngine2 engine;
    private final SchemaNode expression;

    ExpressionWrapper(String expression, ExpressionEngine2 engine) {
        this.engine = engine;
        this.expression = new DataTable(expression);
        // engine.getRootContext() is called here, so a null engine makes construction fail with a
        // NullPointerException.
        this.expression.setParent(engine.getRootContext());
    }

    public SchemaNode getExpression() {
        return expression;
    }

    public Object evaluateArgs(ArgumentHolder args) throws EvalException, TypeException, LookupException {
        return engine.evaluate(expression, args.getValue());
    }

    public Object evaluate(String text) throws ParseException, LookupException, TypeException, EvalException {
        return engine.evaluateText(expression, text, 0);
    }
}

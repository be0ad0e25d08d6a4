/*
 * Parses {{...}} or :{{...}} text into a VarFormula and evaluates it against an ExprContext2's
 * value store. A leading colon is stripped before parsing and recorded as flag bit 2. bind() pairs
 * the expression with a context in a LazyValue, which caches its result unless that bit is set.
 */
package com.huawei.flexiblelayout.parser.directive;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.Evaluable;
import com.huawei.flexiblelayout.Invocable;
import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.huawei.flexiblelayout.parser.expr.ValueCallback;
import com.tortetia.litegames.ExprContext2;
import com.tortetia.litegames.Logger4;

import java.util.concurrent.atomic.AtomicReference;

public class VarExpression {

    private String source = "";
    /**
     * Bit 2 marks a leading colon; computeFlags adds further bits from the formula.
     */
    private int flags = 0;
    private VarFormula formula;

    /**
     * Leaves formula null, so evaluate delivers nothing and returns null.
     */
    protected VarExpression() {
    }

    public VarExpression(@NonNull String expr) throws ExprException {
        source = expr;
        String tmp = expr;
        // Only the colon is dropped, so ":{{a}}" is parsed as "{{a}}" while source keeps the full
        // text for toString.
        if (tmp.startsWith(":{{")) {
            tmp = tmp.substring(1);
            flags |= 2;
        }
        formula = new VarFormula(tmp);
    }

    /**
     * Both ends are required: "{{a}}" and ":{{a}}" qualify, "{{a}" does not, and null gives false.
     */
    public static boolean isExpression(String expr) {
        return expr != null
                && expr.endsWith("}}")
                && (expr.startsWith("{{") || expr.startsWith(":{{"));
    }

    /**
     * For example ":a" becomes ":{{a}}", and "a" becomes "{{a}}".
     */
    public static String wrapExpression(@NonNull String expr) {
        StringBuilder builder;
        if (expr.startsWith(":")) {
            builder = new StringBuilder();
            builder.append(":{{");
            expr = expr.substring(1);
        } else {
            builder = new StringBuilder();
            builder.append("{{");
        }
        return builder.append(expr).append("}}").toString();
    }

    /**
     * Store context only, evaluate on get().
     */
    public LazyValue bind(ExprContext2 context) {
        return new LazyValue(this, context);
    }

    public Object evaluate(ExprContext2 context) {
        // Keeps only the last value the formula calls back with; if it never calls back, the
        // result is null.
        AtomicReference<Object> ref = new AtomicReference<>();
        evaluateInto(context, ref::set);
        return ref.get();
    }

    private void evaluateInto(ExprContext2 context, ValueCallback callback) {
        if (formula != null) {
            formula.process(context.getValueStore(), callback::accept);
        }
    }

    public int computeFlags(Object data) {
        // Combines this expression's own bit 2 with the flags reported by an embedded Invocable
        // for data.
        int flags = this.flags;
        Evaluable embeddedFormula = formula.getFormula();
        if (embeddedFormula instanceof Invocable) {
            try {
                flags |= ((Invocable) embeddedFormula).getFlags(data);
            } catch (ExprException e) {
                Logger4.error("VarFormula", "Unreachable.", e);
            }
        }
        return flags;
    }

    public boolean hasColonPrefix() {
        return (flags & 2) != 0;
    }

    @NonNull
    @Override
    public String toString() {
        return source;
    }

    public static final class LazyValue implements BindDirective.Binding {
        private final VarExpression expression;
        private final ExprContext2 context;
        /**
         * Only a non-null result is stored, so a null result is evaluated again on the next get.
         */
        private Object cached;

        private LazyValue(VarExpression expression, ExprContext2 context) {
            this.expression = expression;
            this.context = context;
        }

        @Override
        public Object get() {
            // Colon-prefixed expressions skip the cache and are evaluated on every call.
            if (expression.hasColonPrefix()) {
                return expression.evaluate(context);
            }

            Object value = cached;
            if (value != null) {
                return value;
            }

            return cached = expression.evaluate(context);
        }
    }
}

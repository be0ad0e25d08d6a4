package com.huawei.flexiblelayout.parser.expr.statement;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.Evaluable;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.huawei.flexiblelayout.parser.expr.ProcessorResult;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;
import com.huawei.flexiblelayout.parser.expr.model.MapWrapper;
import com.tortetia.litegames.ExprContext2;

import java.util.Collections;

/**
 * A "var" statement: one expression whose value, evaluated with the root data's keys as names, is
 * reported once. A failed evaluation is logged and reports nothing.
 */
public class VarStatement implements Statement {
    private static final String TAG = "VarStatement";

    private final Evaluable expression;

    public VarStatement(@NonNull Evaluable expression) {
        this.expression = expression;
    }

    /**
     * @return the expression this statement evaluates
     */
    public Evaluable getExpression() {
        return expression;
    }

    @Override
    public void process(Object rootVar, ProcessorResult result) {
        Object value;
        try {
            value = expression.evaluate(new RootContext(rootVar));
        } catch (ExprException e) {
            Log.w(TAG, "evaluation failed: " + e.getMessage());
            return;
        }
        result.processed(value);
    }

    /**
     * Names resolve against the root when it is a map; any other root gives no names.
     */
    private static final class RootContext extends ExprContext2 {
        private final MapModel store;

        RootContext(Object root) {
            store = root instanceof MapModel
                    ? (MapModel) root : new MapWrapper(Collections.<String, Object>emptyMap());
        }

        @NonNull
        @Override
        public MapModel getValueStore() {
            return store;
        }
    }
}

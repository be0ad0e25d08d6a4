/*
 * Parses text as a "var" statement and evaluates its expression against a root variable. The root
 * is converted to JSON before the statement processes it. The result arrives through a callback,
 * and evaluate turns that into a direct return value.
 */
package com.huawei.flexiblelayout.parser.directive;

import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.parser.expr.Evaluable;
import com.huawei.flexiblelayout.parser.expr.Processor;
import com.huawei.flexiblelayout.parser.expr.ProcessorResult;
import com.huawei.flexiblelayout.parser.expr.parser.StatementParser;
import com.huawei.flexiblelayout.parser.expr.statement.VarStatement;

import java.util.concurrent.atomic.AtomicReference;

public class VarFormula implements Processor, Evaluable {
    private VarStatement mVarStatement;

    public VarFormula(String content) {
        mVarStatement = (VarStatement) StatementParser.parse("var", content);
    }

    /**
     * @return the parsed expression, or null when the text did not parse
     */
    public com.huawei.flexiblelayout.Evaluable getFormula() {
        // mVarStatement can be null when parsing failed, so callers must expect null here.
        return mVarStatement == null ? null : mVarStatement.getExpression();
    }

    @Override
    public Object evaluate(Object rootVar) {
        // The reference only captures the callback's value. evaluate returns it when process
        // delivers it before returning, and null otherwise.
        AtomicReference result = new AtomicReference<>();
        process(rootVar, new ProcessorResult() {
            @Override
            public void processed(Object value) {
                result.set(value);
            }
        });
        return result.get();
    }

    @Override
    public void process(Object rootVar, ProcessorResult result) {
        // If the text did not parse, nothing is processed and the callback never fires.
        if (mVarStatement != null) {
            mVarStatement.process(Jsons.toJson(rootVar), result);
        }
    }
}

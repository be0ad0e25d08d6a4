package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.data.DataFrame;
import com.huawei.flexiblelayout.data.ValueReceiver;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.parser.expr.ProcessorResult;
import com.huawei.flexiblelayout.parser.expr.model.ListModel;
import com.huawei.flexiblelayout.parser.expr.statement.Statement;

/**
 * A "for" statement: its expression gives a list in the frame's data, and each item of the list
 * goes to the receiver in order. A value that is no list gives nothing.
 */
public class ForStatement {
    private final Statement listExpr;

    public ForStatement(Statement listExpr) {
        this.listExpr = listExpr;
    }

    public void execute(DataFrame frame, final ValueReceiver receiver) {
        listExpr.process(Jsons.toJson(frame == null ? null : frame.getData()), new ProcessorResult() {
            @Override
            public void processed(Object value) {
                if (value instanceof ListModel) {
                    ListModel list = (ListModel) value;
                    for (int i = 0; i < list.size(); i++) {
                        receiver.onValue(list.get(i));
                    }
                }
            }
        });
    }
}

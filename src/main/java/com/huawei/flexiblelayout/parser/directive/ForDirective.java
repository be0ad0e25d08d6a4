package com.huawei.flexiblelayout.parser.directive;

import com.huawei.flexiblelayout.ExpressionFactory;
import com.huawei.flexiblelayout.ForStatement;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.Chainable;
import com.huawei.flexiblelayout.data.DataFrame;
import com.huawei.flexiblelayout.data.DataNode;
import com.huawei.flexiblelayout.data.Directive;
import com.huawei.flexiblelayout.data.NodeLinks;
import com.huawei.flexiblelayout.data.NodeTree.NodeContext;
import com.huawei.flexiblelayout.data.ValueReceiver;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.parser.expr.ExprException;

/**
 * Repeats the following node once per value the "for" expression produces. It always returns null,
 * so callers get no single CardData from this node.
 */
public class ForDirective implements Chainable, Directive {

    private final ForStatement expression;
    private DataNode next;

    public ForDirective(String expr) throws ExprException {
        expression = (ForStatement) ExpressionFactory.create("for", expr);
    }

    @Override
    public DataNode chain(DataNode nextNode) {
        return NodeLinks.link(this, nextNode);
    }

    @Override
    public CardData process(NodeContext context, DataFrame frame) {
        if (null == next) {
            return null;
        }
        // The expression pushes each item into this receiver. The outer frame is captured so every
        // item frame can derive from it.
        ForItemNode node = new ForItemNode(context, next, frame);
        expression.execute(frame, node);
        return null;
    }

    @Override
    public void setNext(DataNode prev) {
        this.next = prev;
    }

    static class ForItemNode extends ValueReceiver {
        private final NodeContext context;
        private final DataNode next;
        private final DataFrame data;

        public ForItemNode(final NodeContext context, final DataNode next, final DataFrame data) {
            this.context = context;
            this.next = next;
            this.data = data;
        }

        @Override
        public void onValue(final Object value) {
            // Each item becomes the data of a child frame built from the outer frame.
            // Jsons.getJsonObj supplies the data object for non-object items.
            DataFrame frame = new DataFrame.FrameBuilder(data).withData(Jsons.getJsonObj(value)).build();
            // The "__bohr" entry is copied from the outer frame so each item frame still sees it.
            frame.attach(data.get("__bohr"));
            next.process(context, frame);
        }
    }
}

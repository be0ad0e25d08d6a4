/*
 * Repeats the rest of a node chain, or a node's children, once for each item that a "for"
 * expression yields. In the chain path, process wraps the downstream node in a ForItemNode
 * receiver. The expression calls onValue once per item, and onValue builds a child frame that
 * holds the item and runs the downstream node on it. In the directive path, execute builds a root
 * frame from the holder's data and gives each value to a ForDirectiveResult, which builds the
 * node's children with that value. The output comes only through these callbacks, and process
 * returns null on every path.
 */
package com.huawei.flexiblelayout.parser.directive;

import com.huawei.flexiblelayout.ExpressionFactory;
import com.huawei.flexiblelayout.ForStatement;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.Chainable;
import com.huawei.flexiblelayout.data.DataFrame;
import com.huawei.flexiblelayout.data.DataHolder;
import com.huawei.flexiblelayout.data.DataNode;
import com.huawei.flexiblelayout.data.Directive;
import com.huawei.flexiblelayout.data.DirectiveResult;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLNodeDirective;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.data.NodeLinks;
import com.huawei.flexiblelayout.data.NodeTree.NodeContext;
import com.huawei.flexiblelayout.data.ValueReceiver;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.parser.expr.ExprException;

public class ForDirective implements Chainable, Directive, FLNodeDirective {

    private final ForStatement expression;
    private DataNode next;

    public ForDirective(String expr) throws ExprException {
        // The factory is asked for a statement under the "for" key. Any other type of result fails
        // this cast with ClassCastException at construction.
        expression = (ForStatement) ExpressionFactory.create("for", expr);
    }

    @Override
    public DataNode chain(DataNode nextNode) {
        return NodeLinks.link(this, nextNode);
    }

    @Override
    public CardData process(NodeContext context, DataFrame frame) {
        // Without a downstream node there is nothing to repeat, so the expression is never
        // evaluated.
        if (null == next) {
            return null;
        }
        ForItemNode node = new ForItemNode(context, next, frame);
        expression.execute(frame, node);
        // The receiver sends each item to the downstream node, and the CardData it builds is not
        // collected here.
        return null;
    }

    @Override
    public void setNext(DataNode prev) {
        this.next = prev;
    }

    /**
     * As a node directive: the node's children are built once per item the expression gives in
     * the holder's data, each time with the item as their data.
     */
    @Override
    public void execute(FLayoutSpec.Spec spec, CardData data, DataHolder dataHolder) {
        // Only a node spec paired with node data is handled, and any other pairing is ignored
        // without effect.
        if (!(spec instanceof FLayoutSpec.FNodeSpec) || !(data instanceof FLNodeData)) {
            return;
        }
        final ForDirectiveResult result = new ForDirectiveResult((FLayoutSpec.FNodeSpec) spec,
                (FLNodeData) data, dataHolder);
        // This is a root frame with no parent, and its data is the holder's data, or null when no
        // holder is given.
        DataFrame frame = new DataFrame.FrameBuilder(null)
                .withData(dataHolder == null ? null : dataHolder.getData()).build();
        expression.execute(frame, new ValueReceiver() {
            @Override
            public void onValue(Object value) {
                result.processed(value);
            }
        });
    }

    /**
     * Builds the children of the node once, with the given value as the data of their holder; the
     * holder keeps the CSS links of the node's holder.
     */
    public static class ForDirectiveResult extends DirectiveResult {
        private final FLayoutSpec.FNodeSpec spec;

        private final FLNodeData nodeData;

        private final DataHolder dataHolder;

        public ForDirectiveResult(FLayoutSpec.FNodeSpec spec, FLNodeData nodeData, DataHolder dataHolder) {
            this.spec = spec;
            this.nodeData = nodeData;
            this.dataHolder = dataHolder;
        }

        @Override
        public void processed(Object result) {
            // Each item gets a fresh holder, so children built for different items do not share a
            // holder's data.
            DataHolder itemHolder = new DataHolder.Builder().setData(result)
                    .setLinkProvider(dataHolder == null ? null : dataHolder.getLinkProvider())
                    .build();
            build(spec, nodeData, itemHolder);
        }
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
            // Before the downstream node runs, the outer frame's "__bohr" entry is attached to the
            // child frame as well.
            frame.attach(data.get("__bohr"));
            // The downstream node runs once per item, and the CardData it returns is discarded.
            next.process(context, frame);
        }
    }
}

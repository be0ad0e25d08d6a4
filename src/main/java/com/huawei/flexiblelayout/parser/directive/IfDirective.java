/*
 * Shows or hides built data according to an "if" condition. In the chain path, process first lets
 * the downstream node build the data, then evaluates the condition against the same frame and sets
 * the data's visibility. In the directive path, execute evaluates the condition against a root
 * frame that holds the holder's data. VisibilityFlag makes the data visible if the condition
 * delivers any value, and hidden if it delivers none.
 */
package com.huawei.flexiblelayout.parser.directive;

import com.huawei.flexiblelayout.ExpressionFactory;
import com.huawei.flexiblelayout.IfStatement;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.Chainable;
import com.huawei.flexiblelayout.data.DataFrame;
import com.huawei.flexiblelayout.data.DataHolder;
import com.huawei.flexiblelayout.data.DataNode;
import com.huawei.flexiblelayout.data.Directive;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.data.NodeLinks;
import com.huawei.flexiblelayout.data.NodeTree.NodeContext;
import com.huawei.flexiblelayout.data.ValueReceiver;
import com.huawei.flexiblelayout.parser.expr.ExprException;

public class IfDirective implements Chainable, Directive {

    private final IfStatement condition;
    private DataNode next;

    public IfDirective(String expr) throws ExprException {
        condition = (IfStatement) ExpressionFactory.create("if", expr);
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
        // The data is built before the condition runs, so the condition never stops the build and
        // only decides visibility.
        CardData data = next.process(context, frame);
        if (null == data) {
            return null;
        }
        VisibilityFlag flag = new VisibilityFlag();
        condition.execute(frame, flag);
        flag.applyVisibility(data);
        return data;
    }

    /**
     * As a directive of a built node or card: the data is shown only when the condition holds for
     * the holder's data.
     */
    @Override
    public void execute(FLayoutSpec.Spec spec, CardData data, DataHolder dataHolder) {
        // The frame has no parent, so the condition sees only the holder's data, or null data when
        // there is no holder.
        DataFrame frame = new DataFrame.FrameBuilder(null)
                .withData(dataHolder == null ? null : dataHolder.getData()).build();
        VisibilityFlag flag = new VisibilityFlag();
        condition.execute(frame, flag);
        flag.applyVisibility(data);
    }

    @Override
    public void setNext(DataNode prev) {
        this.next = prev;
    }

    static class VisibilityFlag extends ValueReceiver {
        /**
         * Stays false unless onValue is called, so a condition that delivers no value hides the
         * data.
         */
        private boolean value = false;

        @Override
        public void onValue(final Object o) {
            // The value itself is ignored, so any call makes the data visible, even one that
            // passes null.
            this.value = true;
        }

        void applyVisibility(CardData data) {
            data.setVisible(value);
        }
    }
}

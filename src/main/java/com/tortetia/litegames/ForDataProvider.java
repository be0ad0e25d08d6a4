/*
 * Expands a "for" expression over card data within a chain of data nodes. process first gets data
 * from the delegate set by setNext. If that data is FLNodeData, the ForStatement built in the
 * constructor runs against the frame and delivers its values to a ForUpdater. The updater rebuilds
 * the node's children from each value. The same data object is then returned.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.ExpressionFactory;
import com.huawei.flexiblelayout.ForStatement;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.DataFrame;
import com.huawei.flexiblelayout.data.DataNode;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.NodeTree;
import com.huawei.flexiblelayout.data.ValueReceiver;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.parser.directive.ForDirective;
import com.huawei.flexiblelayout.parser.expr.ExprException;

/**
 * Stays inert until setNext supplies the delegate.
 */
public class ForDataProvider implements DataNode {

    private final ForStatement forHandler;
    private DataNode delegate;

    public ForDataProvider(String forDataName) throws ExprException {
        // Throws ExprException when the expression can't be built. A result that is not a
        // ForStatement fails the cast with ClassCastException.
        forHandler = (ForStatement) ExpressionFactory.create("for", forDataName);
    }

    @Override
    public CardData process(NodeTree.NodeContext origin, DataFrame context) {
        // Returns null without a delegate or origin, or for data that is not FLNodeData.
        if (delegate == null || origin == null) {
            return null;
        }
        CardData data = delegate.process(origin, context);
        if (!(data instanceof FLNodeData)) {
            return null;
        }
        // The updater captures this call's origin, node and frame, so every value it gets is
        // applied to this node with this frame.
        ForUpdater forUpdater = new ForUpdater(origin, (FLNodeData) data, context);
        forHandler.execute(context, forUpdater);
        return data;
    }

    @Override
    public void setNext(DataNode iPageDataProvider) {
        delegate = iPageDataProvider;
    }


    static class ForUpdater extends ValueReceiver {

        private final NodeTree.NodeContext source;
        private final FLNodeData node;
        private final DataFrame context;

        public ForUpdater(NodeTree.NodeContext origin, FLNodeData data, DataFrame context) {
            source = origin;
            node = data;
            this.context = context;
        }

        /**
         * Converts the value with Jsons.getJsonObj, derives a frame from the one captured at
         * creation, and rebuilds the node's children with that frame's data.
         */
        @Override
        public void onValue(Object object) {
            // The new frame is built on the captured context, with the converted value as its
            // data. Only that data, not the frame itself, goes to the directive.
            DataFrame frame = new DataFrame.FrameBuilder(context).withData(Jsons.getJsonObj(object)).build();
            new ForDirective.ForDirectiveResult(source.getSpec(), node, source.getDataHolder()).processed(frame.getData());
        }
    }
}

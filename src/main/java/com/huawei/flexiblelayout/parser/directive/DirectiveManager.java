/*
 * Groups the directives attached to one node or card spec and runs them against that node's or
 * card's data and a data holder. Node directives are split into two lists: ForDirective instances
 * run first and all others run after them. Card directives run in the order they were added.
 */
package com.huawei.flexiblelayout.parser.directive;

import com.huawei.flexiblelayout.data.DataHolder;
import com.huawei.flexiblelayout.data.Directive;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDirective;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLNodeDirective;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;

import java.util.LinkedList;

public class DirectiveManager {
    interface Directives<T extends CardData> {
        void execute(T cardData, DataHolder dataHolder);
    }

    public static class FLNodeDirectives implements Directives<FLNodeData> {
        private final LinkedList<FLNodeDirective> mDirectiveListHigh = new LinkedList<>();
        private final LinkedList<FLNodeDirective> mDirectiveList = new LinkedList<>();
        private final FLayoutSpec.FNodeSpec mNodeSpec;

        public FLNodeDirectives(FLayoutSpec.FNodeSpec nodeSpec) {
            mNodeSpec = nodeSpec;
        }

        public void addDirective(FLNodeDirective directive) {
            // The ForDirective check sends loop directives to the high list, so they run before
            // the node's other directives.
            if (directive instanceof ForDirective) {
                mDirectiveListHigh.add(directive);
            } else {
                mDirectiveList.add(directive);
            }
        }

        public boolean isEmpty() {
            return mDirectiveListHigh.isEmpty() && mDirectiveList.isEmpty();
        }

        @Override
        public void execute(FLNodeData nodeData, DataHolder dataHolder) {
            // With no ForDirective, the node is still processed once through a ForDirectiveResult,
            // using the holder's map model as root data or null when there is no holder.
            if (mDirectiveListHigh.isEmpty()) {
                MapModel rootData = dataHolder == null ? null : dataHolder.getMapModel();
                new ForDirective.ForDirectiveResult(mNodeSpec, nodeData, dataHolder)
                        .processed(rootData);
            } else {
                for (Directive directive : mDirectiveListHigh) {
                    directive.execute(mNodeSpec, nodeData, dataHolder);
                }
            }

            // The other directives run after the loop step, in the order they were added.
            for (Directive directive : mDirectiveList) {
                directive.execute(mNodeSpec, nodeData, dataHolder);
            }
        }
    }

    public static class FLCardDirectives implements Directives<CardData> {
        private final LinkedList<FLCardDirective> mDirectiveList = new LinkedList<>();
        private final FLayoutSpec.FCardSpec mCardSpec;

        public FLCardDirectives(FLayoutSpec.FCardSpec cardSpec) {
            mCardSpec = cardSpec;
        }

        public void addDirective(FLCardDirective directive) {
            mDirectiveList.add(directive);
        }

        @Override
        public void execute(CardData cardData, DataHolder dataHolder) {
            // The card spec stored at construction is passed to every directive along with the
            // card data.
            for (Directive directive : mDirectiveList) {
                directive.execute(mCardSpec, cardData, dataHolder);
            }
        }

        public boolean isEmpty() {
            return mDirectiveList.isEmpty();
        }
    }
}

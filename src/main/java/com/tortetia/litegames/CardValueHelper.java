package com.tortetia.litegames;

import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.parser.expr.model.ListModel;

/**
 * The value an expression sees for a node: the list of its children's values, read live, so
 * children added later show through.
 */
public final class CardValueHelper {
    private CardValueHelper() {
    }

    public static ListModel valueOf(final FLNodeData node) {
        return new ListModel() {
            @Override
            public Object get(int index) {
                return node.getChild(index).get();
            }

            @Override
            public boolean isEmpty() {
                return node.getSize() == 0;
            }

            @Override
            public int size() {
                return node.getSize();
            }
        };
    }
}

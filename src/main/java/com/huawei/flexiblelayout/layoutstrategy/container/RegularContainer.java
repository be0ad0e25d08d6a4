/*
 * Holds a single card node: createView creates and builds it, and setData binds the next cursor
 * item to it. If the class cannot be created, or build returns no view, createView returns an
 * empty placeholder View and leaves flNode null. With flNode null, setData and visit do nothing.
 */
package com.huawei.flexiblelayout.layoutstrategy.container;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.adapter.ViewContainer;
import com.huawei.flexiblelayout.adapter.Visit;
import com.huawei.flexiblelayout.adapter.Visitor;
import com.huawei.flexiblelayout.card.FLNode;
import com.huawei.flexiblelayout.creator.ObjectCreator;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;

public class RegularContainer implements ViewContainer, Visit {
    private FLNode flNode;

    @Override
    public View createView(FLContext context, FLNodeData data, ViewGroup parent,
            Class<? extends FLNode> clazz) {
        flNode = ObjectCreator.create(clazz);
        if (flNode == null) {
            return new View(context.getContext());
        }
        View view = flNode.build(context, data, parent);
        if (view == null) {
            view = new View(parent.getContext());
            // Cleared so that later setData and visit calls skip the node that produced no view.
            flNode = null;
        }
        return view;
    }

    @Override
    public void setData(FLContext context, FLCardDataGroup.Cursor cursor) {
        if (flNode == null) {
            return;
        }
        // Each call takes exactly one item from the cursor, and a null item is left unbound.
        FLNodeData nodeData = cursor.next();
        if (nodeData == null) {
            return;
        }
        flNode.bind(context, cursor.getDataGroup(), nodeData);
    }

    @Override
    public void visit(@NonNull Visitor visitor) {
        if (flNode != null) {
            flNode.visit(visitor);
        }
    }
}

package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.adapter.CardRenderer;
import com.huawei.flexiblelayout.adapter.CardVisitable;
import com.huawei.flexiblelayout.adapter.CardVisitor;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;

/**
 * Holds the single node built by createView. bindView binds it, and release unbinds it only if a
 * bind happened since the last bindView.
 */
public class NodeViewAdapter implements CardRenderer, CardVisitable {

    private int boundCount = 0;

    private FlexNodeView currentNode;

    @Override
    public View createView(FLContext container, FLCardDataGroup.Cursor dataObserver, ViewGroup parent) {
        FLNodeData nodeData = dataObserver.current();
        currentNode = FLResolverRegistry.getNodeProvider(nodeData.getType()).create();
        // A missing node or view leaves currentNode null and returns a plain View. bindView, release
        // and accept then do nothing.
        if (currentNode == null) {
            return new View(container.getContext());
        }
        View view = currentNode.build(container, nodeData, parent);
        if (view == null) {
            view = new View(parent.getContext());
            currentNode = null;
        }
        return view;
    }


    @Override
    public void bindView(FLContext container, FLCardDataGroup.Cursor dataObserver) {
        // Reset before binding, so a skipped bind leaves release with nothing to unbind.
        boundCount = 0;
        if (currentNode == null) {
            return;
        }
        FLNodeData nodeData = dataObserver.next();
        if (nodeData == null) {
            return;
        }
        currentNode.bind(container, dataObserver.getDataGroup(), nodeData);
        ++boundCount;
        currentNode.setVisibility(View.VISIBLE);
    }

    @Override
    public void release(FLContext container) {
        if (currentNode != null && boundCount > 0) {
            currentNode.bindEnvironment(container);
            boundCount = 0;
        }
    }

    @Override
    public void accept(@NonNull CardVisitor visitor) {
        if (currentNode != null) {
            currentNode.visit(visitor);
        }
    }
}

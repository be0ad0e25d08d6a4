package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.data.FLNodeData;

/**
 * Holds the single node built by b. d binds it, and a unbinds it only if a bind happened since the
 * last d.
 */
public class NodeViewAdapter implements com.huawei.flexiblelayout.adapter.d, com.huawei.flexiblelayout.adapter.f {

    private int boundCount = 0;

    private LayoutNode currentNode;

    @Override
    public View b(com.huawei.flexiblelayout.c_2 container, com.huawei.flexiblelayout.data.g.b dataObserver, ViewGroup parent) {
        FLNodeData nodeData = dataObserver.current();
        currentNode = NodeRegistry.getFactory(nodeData.getType()).create();
        // A missing node or view leaves currentNode null and returns a plain View. d, a and c then
        // do nothing.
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
    public void d(com.huawei.flexiblelayout.c_2 container, com.huawei.flexiblelayout.data.g.b dataObserver) {
        // Reset before binding, so a skipped bind leaves a with nothing to unbind.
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
    public void a(com.huawei.flexiblelayout.c_2 container) {
        if (currentNode != null && boundCount > 0) {
            currentNode.unbind(container);
            boundCount = 0;
        }
    }

    @Override
    public void c(@NonNull com.huawei.flexiblelayout.adapter.g visitor) {
        if (currentNode != null) {
            currentNode.visit(visitor);
        }
    }
}

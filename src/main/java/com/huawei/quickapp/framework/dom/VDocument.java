/*
 * Roots the virtual DOM tree and keeps a ref-to-element map covering the whole tree, so any
 * element can be found by ref. Adds and removes in VGroup report to this document, which registers
 * or unregisters the element and, recursively, all its descendants; a repeated ref overwrites the
 * earlier entry.
 */
package com.huawei.quickapp.framework.dom;

import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The entrance of virtual dom tree.
 */
public class VDocument extends VGroup {

    private Map<String, VElement> mTree = new HashMap<>();

    public VDocument(QAVContainer component) {
        super(null, REF_DOC, component);
        // The superclass receives a null document, so the document is set to itself here before
        // any child can be added.
        mDoc = this;
        mTree.put(this.getRef(), this);
    }

    public void destroy() {
        mContainer.destroy();
    }

    public VElement getElementByRef(String ref) {
        return mTree.get(ref);
    }

    @Override
    protected void onAddElement(VElement element) {
        mTree.put(element.getRef(), element);
        if (element instanceof VGroup) {
            for (VElement child : ((VGroup) element).getChildren()) {
                onAddElement(child);
            }
        }
    }

    @Override
    protected void onDeleteElement(VElement element) {
        mTree.remove(element.getRef());
        if (element instanceof VGroup) {
            for (VElement child : ((VGroup) element).getChildren()) {
                onDeleteElement(child);
            }
        }
    }
}

/*
 * Virtual DOM node that owns child elements and mirrors each add or remove onto its container
 * component. It then reports the change to the document, so the document's ref map stays in step
 * with the tree.
 */
package com.huawei.quickapp.framework.dom;

import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VGroup extends VElement {

    private List<VElement> mChildren = new ArrayList<>();
    protected QAVContainer mContainer;

    public VGroup(VDocument doc, String ref, QAVContainer component) {
        super(doc, ref, component);
        mContainer = component;
    }

    /**
     * add child at last index.
     */
    public void addChild(VElement child) {
        addChild(child, mChildren.size());
    }

    public void addChild(VElement child, int position) {
        // Any out-of-range position appends: with three children, position -1 or 5 puts the child
        // at index 3, while the container still receives the original position.
        if (position < 0 || position >= mChildren.size()) {
            mChildren.add(child);
        } else {
            mChildren.add(position, child);
        }
        child.mParent = this;
        mContainer.addChild(child.mComponent, position);

        onAddElement(child);
    }

    public List<VElement> getChildren() {
        return mChildren;
    }

    protected void onAddElement(VElement e) {
        mDoc.onAddElement(e);
    }

    protected void onDeleteElement(VElement e) {
        mDoc.onDeleteElement(e);
    }

    public void removeChild(VElement child) {
        Iterator<VElement> it = mChildren.iterator();
        while (it.hasNext()) {
            VElement element = it.next();
            if (element.mRef.equals(child.mRef)) {
                it.remove();
                // Matching is by ref, not identity, and only the first match is taken out of the
                // list.
                mDoc.onDeleteElement(element);
                break;
            }
        }
        mContainer.removeChild(child.getComponent());
        child.mParent = null;

        onDeleteElement(child);
    }
}

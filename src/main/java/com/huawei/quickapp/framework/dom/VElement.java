/*
 * Leaf node of the virtual DOM that links a ref to its component and to its parent group, which
 * VGroup sets on add and clears on remove.
 */
package com.huawei.quickapp.framework.dom;

import com.huawei.quickapp.framework.ui.component.QAComponent;

public class VElement {

    /**
     * Reserved refs for the document root and the body group.
     */
    public static final String REF_DOC = "-1";
    public static final String REF_BODY = "-2";

    protected VGroup mParent;
    protected VDocument mDoc;
    protected String mRef;
    QAComponent mComponent;

    public VElement(VDocument doc, String ref, QAComponent component) {
        mDoc = doc;
        mRef = ref;
        mComponent = component;
    }

    public QAComponent getComponent() {
        return mComponent;
    }

    public VGroup getParent() {
        return mParent;
    }

    public String getRef() {
        return mRef;
    }
}

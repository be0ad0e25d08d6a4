/*
 * Holds everything needed to replay one element creation later: RepeatManager.addBean fills all
 * five fields, and expandAll reads them back, passing the instance, document and action to the
 * applier's applyChangeAction once per item of the evaluated c_for array. The action is changed in
 * place before each call.
 */
package com.huawei.fastapp.quickcard.repeat;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.VDocument;
import com.huawei.quickapp.framework.dom.VDomActionApplier;
import com.huawei.quickapp.framework.dom.action.FastDomAction;

/**
 * store repeat element info.
 */
public class RepeatBean {

    private QASDKInstance instance;

    private VDocument document;

    /**
     * The default -1 marks an unset position, and shiftSubsequentIndices leaves such beans
     * unchanged.
     */
    private int index = -1;

    private FastDomAction action;

    private VDomActionApplier domActionApplier;

    public int getIndex() {
        return index;
    }

    public VDocument getDocument() {
        return document;
    }

    public FastDomAction getAction() {
        return action;
    }

    public QASDKInstance getInstance() {
        return instance;
    }

    public void setAction(FastDomAction action) {
        this.action = action;
    }

    public VDomActionApplier getDomActionApplier() {
        return domActionApplier;
    }

    public void setDocument(VDocument document) {
        this.document = document;
    }

    public void setDomActionApplier(VDomActionApplier domActionApplier) {
        this.domActionApplier = domActionApplier;
    }

    /**
     * Also rewritten by shiftSubsequentIndices, which adds an earlier sibling's array size: index
     * 4 becomes 7 after a three-item expansion under the same parentRef.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setInstance(QASDKInstance qasdkInstance) {
        this.instance = qasdkInstance;
    }
}

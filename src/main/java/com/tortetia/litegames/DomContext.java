/*
 * Bundles references used together when applying DOM actions: the SDK instance, the virtual
 * document, the action applier, the current fast DOM action and an integer sequence. It is a plain
 * mutable holder with no checks. Every reference starts null until its setter runs.
 */
package com.tortetia.litegames;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.VDocument;
import com.huawei.quickapp.framework.dom.VDomActionApplier;
import com.huawei.quickapp.framework.dom.action.FastDomAction;

public class DomContext {

    /**
     * Starts at -1 rather than the default 0, so an unassigned sequence differs from a sequence of
     * 0.
     */
    private int sequence = -1;

    private VDomActionApplier domActionApplier;
    private QASDKInstance sdkInstance;
    private VDocument document;
    private FastDomAction fastDomAction;

    public FastDomAction getFastDomAction() {
        return fastDomAction;
    }

    public VDocument getDocument() {
        return document;
    }

    public VDomActionApplier getDomActionApplier() {
        return domActionApplier;
    }

    public int getSequence() {
        return sequence;
    }

    public QASDKInstance getSdkInstance() {
        return sdkInstance;
    }

    public void setFastDomAction(FastDomAction fastDomAction) {
        this.fastDomAction = fastDomAction;
    }

    public void setDocument(VDocument document) {
        this.document = document;
    }

    public void setDomActionApplier(VDomActionApplier domActionApplier) {
        this.domActionApplier = domActionApplier;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSdkInstance(QASDKInstance sdkInstance) {
        this.sdkInstance = sdkInstance;
    }
}

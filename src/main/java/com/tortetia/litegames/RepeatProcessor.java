/*
 * Queues DOM actions carrying a c_for attribute and later expands each one into one applied action
 * per element of the array that the attribute evaluates to. addRepeatNode wraps the applier,
 * instance, document, action and starting sequence in a DomContext. expandRepeats evaluates each
 * queued attribute through the shared expression engine and sets $item and $idx in its context
 * before every apply. It then shifts the sequences of later siblings so they follow the inserted
 * copies.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.VDocument;
import com.huawei.quickapp.framework.dom.VDomActionApplier;
import com.huawei.quickapp.framework.dom.action.FastDomAction;

import java.util.ArrayList;
import java.util.List;

/**
 * c-for processor
 *
 */
public class RepeatProcessor {
    /**
     * Keeps nodes in the order they were added. expandRepeats removes each node it handles, so
     * afterwards only nodes with no c_for value, or whose expression threw, remain.
     */
    private final List<DomContext> repeatNodes = new ArrayList<>();

    private final ResolutionNode expressionEngine;

    public RepeatProcessor(ResolutionNode expressionEngine) {
        this.expressionEngine = expressionEngine;
    }

    /**
     * Only nodes after fromIndex with the same parentRef move, and a sequence of -1 is left alone.
     * Example: expanding to 3 items moves a later sibling from sequence 4 to 7.
     */
    private void shiftSiblingIndexes(int fromIndex, List<DomContext> nodes, int incrSize) {
        String targetParent = nodes.get(fromIndex).getFastDomAction().parentRef;
        for (int i = fromIndex + 1; i < nodes.size(); i++) {
            DomContext node = nodes.get(i);
            FastDomAction action = node.getFastDomAction();
            if (TextUtils.equals(targetParent, action.parentRef)) {
                int seq = node.getSequence();
                if (seq != -1) {
                    node.setSequence(seq + incrSize);
                }
            }
        }
    }

    /**
     * Add repeat node
     *
     * @param domActionApplier DomActionApplier to apply action according to its actionType
     * @param action           FastDomAction
     * @param seq              index of the node
     * @param instance         Instance related to this document
     * @param document         VDocument
     */
    public void addRepeatNode(VDomActionApplier domActionApplier, QASDKInstance instance, VDocument document, FastDomAction action, int seq) {
        DomContext ctx = new DomContext();
        ctx.setDomActionApplier(domActionApplier);
        ctx.setSdkInstance(instance);
        ctx.setDocument(document);
        ctx.setFastDomAction(action);
        ctx.setSequence(seq);
        repeatNodes.add(ctx);
    }

    /**
     * 真正执行c-for标记
     */
    public void expandRepeats() {
        for (int i = 0; i < repeatNodes.size(); i++) {
            DomContext ctx = repeatNodes.get(i);
            Object attrData = ctx.getFastDomAction().attributes.get("c_for");
            if (attrData != null) {
                String attr = attrData.toString();
                if (!TextUtils.isEmpty(attr)) {
                    expressionEngine.prepareExpression(attr);
                    Object result = null;
                    try {
                        result = expressionEngine.evaluate("${" + attr + "}");
                    } catch (Exception e) {
                        FastLogUtils.w("RepeatManager", "execute jexl expression error: ${" + attr + "}");
                        continue;
                    }
                    if (result instanceof JSONArray) {
                        JSONArray dataArray = (JSONArray) result;
                        // The same FastDomAction is changed and reapplied for each element, with
                        // $item and $idx set first so the applier sees that element. Example: with
                        // attr "list", sequence 2 and three elements, the indexes are 2, 3 and 4,
                        // and repeatExp runs from ${list[0]} to ${list[2]}.
                        for (int j = 0; j < dataArray.size(); j++) {
                            String repeatExp = "${" + attr + "[" + j + "]}";
                            setRepeatItem(repeatExp);
                            setRepeatIndex(j);
                            ctx.getFastDomAction().repeatIdx = j;
                            ctx.getFastDomAction().repeatExp = repeatExp;
                            ctx.getFastDomAction().index = ctx.getSequence() + j;
                            ctx.getDomActionApplier().applyChangeAction(ctx.getSdkInstance(), ctx.getDocument(), ctx.getFastDomAction());
                        }
                        shiftSiblingIndexes(i, repeatNodes, dataArray.size());
                    }
                }
                // Every node with a c_for value arrives here, including an empty value or a
                // non-array result, and is dropped. Decrementing i stops the loop from skipping
                // the element that slides into this slot.
                repeatNodes.remove(i);
                --i;
            }
        }
    }

    /**
     * set repeat index: $idx
     *
     * @param repeatIdx the repeat index
     */
    public void setRepeatIndex(int repeatIdx) {
        expressionEngine.getContext().set("$idx", repeatIdx);
    }

    /**
     * set repeat item: $item
     *
     * @param repeatExp the repeat expression
     */
    public void setRepeatItem(String repeatExp) {
        // Evaluates the indexed expression, so $item holds the element itself rather than the
        // expression text.
        expressionEngine.getContext().set("$item", expressionEngine.evaluate(repeatExp));
    }
}

package com.huawei.fastapp.quickcard.repeat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.VDocument;
import com.huawei.quickapp.framework.dom.VDomActionApplier;
import com.huawei.quickapp.framework.dom.action.FastDomAction;

import java.util.ArrayList;
import java.util.List;

/**
 * repeat element manager.
 */
public class RepeatManager {
    private static final String TAG = "RepeatManager";

    /**
     * Kept in the order addBean was called. Shifting only touches beans later in this list, so
     * that order has to match the action order.
     */
    private final List<RepeatBean> repeatBeans = new ArrayList<RepeatBean>();

    private final Vm vm;

    /**
     * Constructor
     *
     * @param vm vm object
     */
    public RepeatManager(Vm vm) {
        this.vm = vm;
    }

    /**
     * shift index in fastDomAction after repeat operation.
     *
     * @param index     list index
     * @param beans  list
     * @param size      data size in c_for
     */
    private void shiftSubsequentIndices(int index, List<RepeatBean> beans, int size) {
        // Only later beans with the same parentRef are shifted. TextUtils.equals treats two null
        // refs as equal. Example: size 3 moves a sibling at index 5 to 8.
        String commonParentRef = beans.get(index).getAction().parentRef;

        for (int i = index + 1; i < beans.size(); i++) {
            RepeatBean it = beans.get(i);
            if (TextUtils.equals(commonParentRef, it.getAction().parentRef)) {
                int currentIndex = it.getIndex();
                if (currentIndex != -1) {
                    it.setIndex(currentIndex + (size));
                }
            }
        }
    }


    /**
     * Set item variable in vm
     *
     * @param var expression
     */
    public void setItemVariable(String var) {
        // Replaces the previous $item, so each pass sees only its own element.
        vm.getDataContext().set("$item", vm.executeExpr(var));
    }

    /**
     * Expand all c_for elements.
     */
    public void expandAll() {
        // Beans without c_for are never removed and remain for the next call.
        for (int i = 0; i < repeatBeans.size(); i++) {
            RepeatBean currentRepeatBean = repeatBeans.get(i);
            Object cFor = currentRepeatBean.getAction().attributes.get("c_for");
            if (cFor != null) {
                String name = cFor.toString();
                if (!TextUtils.isEmpty(name)) {
                    Object list;
                    vm.setRepeatExp(name);
                    try {
                        list = vm.executeExpr("${" + name + "}");
                    } catch (Exception e) {
                        // the bean stays in the list when its expression cannot be evaluated
                        FastLogUtils.w(TAG, "execute jexl expression error: ${" + name + "}");
                        continue;
                    }

                    if (list instanceof JSONArray) {
                        JSONArray array = (JSONArray) list;
                        // The same action object is overwritten for every element. Element j is
                        // placed at the bean's index plus j, so index 2 with 3 elements fills 2, 3
                        // and 4.
                        for (int j = 0; j < array.size(); j++) {
                            // expression used in each c_for
                            String expression = "${" + name + "[" + j + "]}";
                            // $item and $idx are set before each applyChangeAction call.
                            // Afterwards they still hold the last element's values.
                            setItemVariable(expression);
                            setIndexVariable(j);
                            currentRepeatBean.getAction().repeatIdx = j;
                            currentRepeatBean.getAction().repeatExp = expression;
                            currentRepeatBean.getAction().index = currentRepeatBean.getIndex() + j;
                            currentRepeatBean.getDomActionApplier()
                                    .applyChangeAction(currentRepeatBean.getInstance(), currentRepeatBean.getDocument(),
                                            currentRepeatBean.getAction());
                        }
                        // Must run before remove(i), because it reads the parentRef of the bean at
                        // i. An empty array shifts by zero.
                        shiftSubsequentIndices(i, repeatBeans, array.size());
                    }
                }
                // Also removed for an empty name or a non-array result. The i-- keeps the bean
                // that moves into slot i from being skipped.
                repeatBeans.remove(i);
                i--;
            }
        }
    }

    /**
     * save the information of repeat element into repeat manager.
     *
     * @param domActionApplier applyChangeAction is called in expandAll to create element.
     * @param instance         SDK instance
     * @param document         document passed to applyChangeAction.
     * @param action           FastDomAction passed to applyChangeAction to create element.
     * @param index            index of current element in fastDomActions.
     */
    public void addBean(VDomActionApplier domActionApplier, QASDKInstance instance, VDocument document,
                        FastDomAction action, int index) {
        RepeatBean repeatBean = new RepeatBean();
        repeatBean.setDomActionApplier(domActionApplier);
        repeatBean.setInstance(instance);
        repeatBean.setDocument(document);
        repeatBean.setAction(action);
        repeatBean.setIndex(index);
        repeatBeans.add(repeatBean);
    }

    /**
     * Set index variable in vm
     *
     * @param index index
     */
    public void setIndexVariable(int index) {
        vm.getDataContext().set("$idx", index);
    }
}

/*
 * Binds a component's event-to-script table to the card VM. parseActions must run first: it stores
 * the JSON object and tells the component which event keys to listen for. Each triggerAction call
 * looks up the script or script list for one event type. It then publishes a fresh $action object
 * (boxed context, boxed host view, serialized source data) into the VM data context and runs each
 * script through the VM. Finally it releases the boxed references.
 */
package com.huawei.fastapp.quickcard.action;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.orb.tbis.type.ObjectRef;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.Map;
import java.util.Set;

import org.apache.commons.jexl3.JexlContext;

public class QuickCardActions {
    /**
     * debug tag
     */
    private static final String LOG_TAG = "QuickCardActions";

    /**
     * actions parsed from the action data
     */
    private JSONObject actions;

    /**
     * reference to the component
     */
    private QAComponent component;

    public QuickCardActions(QAComponent component) {
        this.component = component;
    }

    /**
     * Any exception from a script is caught and printed, so one failing entry in a script array
     * does not stop the ones after it.
     */
    private void executeAction(String action, Map<String, Object> event, Vm vm) {
        if (vm != null) {
            try {
                vm.doActions(action, component, event);
            } catch (Exception e) {
                FastLogUtils.print2Ide(Log.ERROR, "Error: action [" + action + "]");
            }
        }
    }

    /**
     * trigger '$'{eventType} event
     *
     * @param eventType event type
     * @param event     event Map
     * @param context   context Map
     */
    public void triggerAction(String eventType, Map<String, Object> event, Map<String, Object> context) {
        // Happens when parseActions was never called, was given null, or produced no object.
        if (this.actions == null) {
            FastLogUtils.w(LOG_TAG, "actions is null");
            return;
        }
        // The value may be a single script or a JSONArray of scripts. Both shapes are handled
        // below.
        Object action = this.actions.get(eventType);
        if (action == null) {
            FastLogUtils.w(LOG_TAG, "action is null, type = " + eventType);
            return;
        }
        QASDKInstance instance = component.getInstance();
        // Only a FastSDKInstance supplies a VM. Any other instance type ends the trigger here.
        Vm vm = (instance instanceof FastSDKInstance) ? ((FastSDKInstance) instance).getQuickVm() : null;
        if (vm == null) {
            FastLogUtils.e(LOG_TAG, "quick vm is null.");
            return;
        }
        // These references are created anew on every trigger and released in the finally block
        // below, whether or not the scripts throw.
        ObjectRef contextRef = new ObjectRef(component.getContext());
        View view = component.getHost();
        ObjectRef targetRef = (view != null) ? new ObjectRef(view) : null;

        ActionExtends attr = new ActionExtends();
        attr.setContext(contextRef.boxed());
        if (targetRef != null) {
            attr.setTarget(targetRef.boxed());
        }

        JSON data = vm.getSrcData();
        if (data != null) {
            attr.setData(data.toJSONString());
        }

        // $action is overwritten on each trigger, so scripts always see values from the component
        // that fired most recently.
        JexlContext jctx = vm.getDataContext();
        if (jctx != null) {
            jctx.set("$action", attr);
        }

        try {
            if (action instanceof JSONArray) {
                JSONArray actionArray = (JSONArray) action;
                int size = actionArray.size();
                for (int i = 0; i < size; i++) {
                    // Null entries are skipped. Any other entry is turned into text by getString
                    // before it runs.
                    String content = actionArray.getString(i);
                    if (content != null) {
                        executeAction(content, event, vm);
                    }
                }
            } else {
                // A value that is not an array runs as its toString form.
                executeAction(action.toString(), event, vm);
            }
        } finally {
            contextRef.release();
            if (targetRef != null) {
                targetRef.release();
            }
        }
    }

    /**
     * parse actions and apply their events to the component
     *
     * @param actions actions
     */
    public void parseActions(String actions) {
        if (actions == null) {
            return;
        }
        try {
            // If parsing throws, the error is logged and the field is not reassigned.
            this.actions = JSON.parseObject(actions);
        } catch (JSONException | com.alibaba.fastjson2.JSONException e) {
            FastLogUtils.e(LOG_TAG, "parse action data failed.");
        }
        if (this.actions == null) {
            return;
        }
        Set<String> keySet = this.actions.keySet();
        // Every top-level key of the parsed object is handed to the component as an event to
        // apply.
        component.applyEvents(keySet);
    }
}

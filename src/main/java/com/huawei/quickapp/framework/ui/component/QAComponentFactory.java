/*
 * Builds components by type name for an SDK instance, and records for each instance id the set of
 * type names that were requested. The body type always becomes a Scroller. Other types use the
 * registry's creator, falling back to the div creator when the type is unknown. A null instance,
 * an empty type, a missing div creator or an exception during creation yields null instead of
 * throwing. The recorded sets stay in a static map until removeComponentTypesByInstanceId is
 * called for that instance.
 */
package com.huawei.quickapp.framework.ui.component;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.ComponentCreator;
import com.huawei.quickapp.framework.ui.QAComponentRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class QAComponentFactory {
    /**
     * Static and keyed by instance id, so each set outlives the components that filled it.
     */
    private static Map<String, Set<String>> sComponentTypes = new HashMap<>();

    /**
     * Returns null for an instance that never created a non-body component, or whose set was
     * removed.
     */
    public static Set<String> getComponentTypesByInstanceId(String instanceId) {
        return sComponentTypes.get(instanceId);
    }

    public static void removeComponentTypesByInstanceId(String instanceId) {
        sComponentTypes.remove(instanceId);
    }

    public static QAComponent newInstance(QASDKInstance instance, String type, String ref, QAVContainer parentContainer, Map<String, Object> styles) {
        if (instance == null || TextUtils.isEmpty(type)) {
            return null;
        }
        // body skips both the registry lookup and the type recording below.
        if ("body".equals(type)) {
            return new Scroller(instance, ref, parentContainer);
        }
        if (sComponentTypes.get(instance.getInstanceId()) == null) {
            sComponentTypes.put(instance.getInstanceId(), new HashSet<>());
        }
        // The type is recorded before the lookup, so unknown types and types whose creation fails
        // are recorded too.
        sComponentTypes.get(instance.getInstanceId()).add(type);
        ComponentCreator component = QAComponentRegistry.getComponent(type);
        if (component == null) {
            // The unknown-type message is logged only in debuggable builds; the fallback to div
            // happens either way.
            if (QAEnvironment.isApkDebugable()) {
                FastLogUtils.e("fastapp", "QAComponentFactory error type:[" + type + "] class not found");
            }
            component = QAComponentRegistry.getComponent("div");
            if (component == null) {
                FastLogUtils.e("fastapp", "Container component not found.");
                return null;
            }
        }
        try {
            return component.createInstance(instance, ref, parentContainer, styles);
        } catch (Exception e) {
            FastLogUtils.e("fastapp", "QAComponentFactory Exception type:[" + type + "] ", e);
            return null;
        }
    }
}

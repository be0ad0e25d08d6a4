/*
 * Callbacks that pass a component along with its changed styles, attributes or event names, with a
 * flag named added for events.
 */
package com.huawei.quickapp.framework.ui.component;

import java.util.Map;
import java.util.Set;

public interface OnDomDataChangeListener {
    void onStylesChange(QAComponent qaComponent, Map<String, Map<String, Object>> map);

    void onAttrsChange(QAComponent qaComponent, Map<String, Object> map);

    void onEventsChange(QAComponent qaComponent, Set<String> set, boolean added);
}

package com.taobao.weex.ui.component;

import java.util.Map;
import java.util.Set;

/**
 * Intercept change after dom created
 *
 */
public interface OnDomDataChangeListener {

    /**
     * called when component has diff data with original component.
     * @param target applied component
     * @param attrs new attrs
     */
    void onAttrsChange(WXComponent target, Map<String, Object> attrs);

    /**
     * Styles arrive as a two-level map, and the target is passed the same way as in onAttrsChange.
     * The nested map holds style names and their values.
     */
    void onStylesChange(WXComponent target, Map<String, Map<String, Object>> styles);

    /**
     * @param target applied component
     * @param events new events
     * @param bind event is bind or unbind
     */
    void onEventsChange(WXComponent target, Set<String> events, boolean bind);
}

/*
 * Keeps a process-wide map from component name to Component, filled at class load with four
 * built-in components and extendable through register; lookups fall back to the component
 * registered as "div".
 */
package com.huawei.quickcard.framework.ui;

import androidx.annotation.Nullable;

import com.huawei.quickcard.views.div.Div;
import com.huawei.quickcard.views.image.Image;
import com.huawei.quickcard.views.progress.HorizontalProgress;
import com.huawei.quickcard.views.text.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentRegistry {

    /**
     * Keyed by Component.getName(); a later register with the same name replaces the earlier
     * entry.
     */
    private static final Map<String, Component> COMPONENT_HASH_MAP = new HashMap<>();

    static {
        List<Component> baseComponent = new ArrayList<>();
        baseComponent.add(new Div());
        baseComponent.add(new Text());
        baseComponent.add(new Image());
        baseComponent.add(new HorizontalProgress());
        ComponentRegistry.register(baseComponent);
    }

    @Nullable
    public static Component get(String tag) {
        Component component = COMPONENT_HASH_MAP.get(tag);
        // An unknown or null tag yields the "div" entry, so null comes back only if nothing is
        // registered under "div".
        if (component == null) {
            component = COMPONENT_HASH_MAP.get("div");
        }
        return component;
    }

    public static void register(List<Component> components) {
        for (Component component : components) {
            COMPONENT_HASH_MAP.put(component.getName(), component);
        }
    }

    public static void register(Component component) {
        COMPONENT_HASH_MAP.put(component.getName(), component);
    }
}

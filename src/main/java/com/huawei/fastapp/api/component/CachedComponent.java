package com.huawei.fastapp.api.component;

import com.huawei.quickapp.framework.ui.component.QAComponent;

/**
 * The fields are final, but the referenced component's own state can still change.
 */
public class CachedComponent {

    public final QAComponent component;
    public final boolean enabled;
    public final int position;

    public CachedComponent(QAComponent component, boolean enabled, int position) {
        this.component = component;
        this.enabled = enabled;
        this.position = position;
    }
}

/*
 * Records which attributes one parse pass changed, so the update step applies only those: style
 * flags, a relayout flag and 64 indexed custom flags. Component resets it before and after each
 * update.
 */
package com.huawei.fastapp.webapp;

public class AttributeAction {
    public static final int CUSTOM_MAX_COUNT = 64;

    public boolean updateRelayout = false;

    private ComponentStyle.UpdateTag styleUpdates = new ComponentStyle.UpdateTag();

    private boolean[] updates = new boolean[CUSTOM_MAX_COUNT];

    public ComponentStyle.UpdateTag getStyleUpdate() {
        return styleUpdates;
    }

    public boolean getUpdate(int index) {
        // Indices outside 0..63 read as false and are ignored by makeUpdate, so such an update is
        // never seen.
        if (index < 0 || index >= CUSTOM_MAX_COUNT) {
            return false;
        }

        return updates[index];
    }

    public void makeUpdate(int index) {
        if (index < 0 || index >= CUSTOM_MAX_COUNT) {
            return;
        }

        updates[index] = true;
    }

    public void reset() {
        updateRelayout = false;
        styleUpdates.reset();
        for (int i = 0; i < updates.length; i++) {
            updates[i] = false;
        }
    }
}

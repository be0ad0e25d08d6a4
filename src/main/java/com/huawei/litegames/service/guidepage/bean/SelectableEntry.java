/*
 * Common read-only view of a tag or a kind, so that selection code can treat both bean types the
 * same way.
 */
package com.huawei.litegames.service.guidepage.bean;

public interface SelectableEntry {
    int getAppCount();

    String getId();

    String getName();

    boolean isSelected();
}

/*
 * Read-only view of a preference entry: its id, name and app count.
 */
package com.huawei.litegames.service.guidepage.bean;

public interface IAppPrefer {
    int getAppCount();

    String getId();

    String getName();
}

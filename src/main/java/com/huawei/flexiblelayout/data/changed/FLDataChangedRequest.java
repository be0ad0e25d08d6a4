/*
 * Common read-only view of add, modify and remove requests: the target group, the starting
 * position and the number of affected items.
 */
package com.huawei.flexiblelayout.data.changed;

import com.huawei.flexiblelayout.data.FLCardDataGroup;

/**
 * data change request
 */
public interface FLDataChangedRequest {
    int getAffectedCount();

    FLCardDataGroup getGroup();

    int getPosition();
}

/*
 * Declares three int update-state constants, valued 0, 1 and 2.
 */
package com.huawei.fastapp.distribute.rpkload.update;

public interface RpkUpdateDatabaseConst {
    int UPDATE_NONE = 0;

    int UPDATE_DOWNLOADED = 1;

    int UPDATE_WAITING = 2;
}

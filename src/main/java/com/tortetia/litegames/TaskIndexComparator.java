/*
 * Orders package manager tasks by ascending taskIndex.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

import java.io.Serializable;
import java.util.Comparator;

public class TaskIndexComparator implements Comparator<ManagerTask>, Serializable {
    private static final long serialVersionUID = -1510021573235535694L;

    @Override
    public int compare(ManagerTask first, ManagerTask second) {
        // The sign of the subtraction gives the order, e.g. indexes 2 and 5 yield -3.
        return first.taskIndex - second.taskIndex;
    }
}

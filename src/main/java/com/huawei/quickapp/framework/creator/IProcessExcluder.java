package com.huawei.quickapp.framework.creator;

import androidx.annotation.NonNull;

/**
 * Should at which process the task unit should be executed
 *
 */
@FunctionalInterface
public interface IProcessExcluder {

    /**
     * Returning true skips the unit in curProcess, and the unit receives Unit.SKIP.
     */
    boolean exclude(@NonNull Unit unit, @NonNull String curProcess);

}

/*
 * Decides whether a unit is skipped in the named process; Creator then marks it done without
 * running it.
 */
package com.huawei.fastapp.app.creator;

import androidx.annotation.NonNull;

@FunctionalInterface
public interface IProcessExcluder {
    boolean shouldExclude(@NonNull Unit unit, @NonNull String process);
}

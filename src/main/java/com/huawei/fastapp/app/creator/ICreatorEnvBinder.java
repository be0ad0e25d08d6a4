/*
 * Lets a unit's task read the process name and interrupt the creator running it.
 */
package com.huawei.fastapp.app.creator;

import androidx.annotation.NonNull;

public interface ICreatorEnvBinder {

    @NonNull
    String processName();

    void interrupt();
}

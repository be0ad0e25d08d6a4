/*
 * Starts the domain whitelist update task: with no argument, with an int argument, or with a
 * callback for the list update.
 */
package com.huawei.appgallery.agwebview.api;

import com.huawei.appgallery.agwebview.api.js.IWhiteDomainListUpdateCallback;

public interface IWhitelistTask {
    void executeWhitelistTask();

    void executeWhitelistTask(int value);

    void executeWhitelistTask(IWhiteDomainListUpdateCallback callback);
}

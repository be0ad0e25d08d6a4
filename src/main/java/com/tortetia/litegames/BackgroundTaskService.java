/*
 * Runs two background jobs in one block handed to AsyncRunner. The first preloads all flex cards
 * with the application context. The second runs a provider login check limited to the given
 * package list.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.List;

@ApiDefine(uri = Task3.class)
public class BackgroundTaskService implements Task3 {
    @Override
    public void run() {
        runBackgroundTask(null);
    }

    /**
     * run passes null as the list. Inside the submitted block the card preload finishes before the
     * login check starts.
     */
    public void runBackgroundTask(List<String> list) {
        AsyncRunner.runConcurrently(() -> {
            FlexCardPreloader flexCardPreloader = new FlexCardPreloader();
            Context context = ApplicationWrapper.getInstance().getContext();
            flexCardPreloader.preloadAll(context);
            ProviderLoginChecker providerLoginChecker = new ProviderLoginChecker();
            providerLoginChecker.setTargets(list);
            providerLoginChecker.execute();
        });
    }
}

/*
 * Runs store requests as StoreRequestTask objects. createTask starts one on the shared executor
 * with a callback and returns the task. sendRequest makes one with no callback and returns what
 * execute gives for the bean's context. The static block registers "client.getMarketInfo" and
 * builds the executor.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.marketinstallerservice.impl.market.GetMarketInfoResponse;
import com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean.RequestBean;
import com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean.ResponseBean;
import com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean.StoreCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MarketClientRequests {

    private static final Map<String, Class> apiClasses = new HashMap<>();

    public static final ThreadPoolExecutor executor;

    public static StoreRequestTask createTask(RequestBean rtb, StoreCallback callback) {
        StoreRequestTask task = new StoreRequestTask(rtb, callback);
        task.executeOn(executor);
        return task;
    }

    public static ResponseBean sendRequest(RequestBean bean) {
        StoreRequestTask task = new StoreRequestTask(bean, null);
        return task.execute(bean.getContext());
    }

    static {
        // In the static initializer the map is still empty, so this put runs on class load.
        if (apiClasses.size() <= 0) {
            apiClasses.put("client.getMarketInfo", GetMarketInfoResponse.class);
        }

        // Core and maximum are both 6, and the queue has no bound, so extra tasks wait in the
        // queue instead of adding threads.
        executor = new ThreadPoolExecutor(6, 6, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        Executors.newFixedThreadPool(1);
    }
}

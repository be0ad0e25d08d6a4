/*
 * Sends network-change events to the observers held in the inherited obervers map, which is keyed
 * by string. getInstance creates one instance lazily and takes no lock. notifyNetworkChange is
 * package-private and calls networkChange on each registered observer, in the map's iteration
 * order.
 */
package com.huawei.appmarket.service.deamon.download;

import com.huawei.appmarket.support.trigger.BaseTrigger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NetworkChangeTrigger extends BaseTrigger<NetworkChangeTrigger.NetworkChangeObserver> {
    private static NetworkChangeTrigger sInstance;

    private NetworkChangeTrigger() {
    }

    public static NetworkChangeTrigger getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkChangeTrigger();
        }
        return sInstance;
    }

    void notifyNetworkChange() {
        // A null or empty observer map means nothing is notified.
        if (null != obervers && obervers.size() > 0) {
            Set<Map.Entry<String, NetworkChangeObserver>> set = obervers
                    .entrySet();
            Iterator<Map.Entry<String, NetworkChangeObserver>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, NetworkChangeObserver> entry = it.next();
                entry.getValue().networkChange();
            }
        }
    }

    public interface NetworkChangeObserver {
        void networkChange();
    }
}

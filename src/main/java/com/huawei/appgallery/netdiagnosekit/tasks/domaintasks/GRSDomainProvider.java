/*
 * Static cache of GRS-resolved URLs shared by the domain tasks. init must run first: for each
 * service key it runs a synchronous GrsApi lookup and stores every returned URL under the service
 * key, a colon and the URL name. initDomainAddr then sets a domain's address from the entry
 * matching its key.
 */
package com.huawei.appgallery.netdiagnosekit.tasks.domaintasks;

import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.bean.Domain;
import com.huawei.appgallery.netdiagnosekit.util.Utils;
import com.huawei.hms.framework.network.grs.GrsApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GRSDomainProvider {
    private static final Map<String, String> MAP = new ConcurrentHashMap<>();

    private GRSDomainProvider() {
    }

    public static void init(Map<String, String[]> grsMap) {
        // Cleared first so that entries from an earlier init never carry over into a new
        // diagnosis.
        MAP.clear();
        if (grsMap != null) {
            for (Map.Entry<String, String[]> domainEntry : grsMap.entrySet()) {
                Map<String, String> tempMap = GrsApi.synGetGrsUrls(domainEntry.getKey());
                if (tempMap != null) {
                    for (Map.Entry<String, String> entry : tempMap.entrySet()) {
                        MAP.put(domainEntry.getKey() + ":" + entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    public static synchronized void initDomainAddr(Domain domain) {
        domain.setAddr(Utils.preParseDomain(MAP.get(domain.getDomainKey())));
    }
}

// Stand-in for HMS Core's ConsentRecordWithCacheStrategy: the consent record of one consent type.
package com.huawei.hms.support.api.consent.entity;

public class ConsentRecordWithCacheStrategy {
    private final ConsentLatestSignRecord latestSignRecord;

    public ConsentRecordWithCacheStrategy(ConsentLatestSignRecord latestSignRecord) {
        this.latestSignRecord = latestSignRecord;
    }

    public ConsentLatestSignRecord getLatestSignRecord() {
        return latestSignRecord;
    }
}

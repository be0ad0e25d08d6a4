// Stand-in for HMS Core's VisitorQueryResp: the consent service's answer, an error code (0 success),
// a message and the consent records.
package com.huawei.hms.support.api.consent.entity.resp;

import com.huawei.hms.support.api.consent.entity.ConsentRecordWithCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class VisitorQueryResp {
    private final int errorCode;
    private final String errorMessage;
    private final List<ConsentRecordWithCacheStrategy> consentRecordList;

    public VisitorQueryResp(int errorCode, String errorMessage, List<ConsentRecordWithCacheStrategy> records) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.consentRecordList = new ArrayList<>(records);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<ConsentRecordWithCacheStrategy> getConsentRecordList() {
        return consentRecordList;
    }
}

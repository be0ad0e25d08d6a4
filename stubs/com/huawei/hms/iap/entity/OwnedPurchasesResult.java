// Stand-in for the in-app purchases kit's OwnedPurchasesResult: the purchases that the user owns
// (their data as JSON, with signatures) and a token for the next page.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult extends IapResult {
    private final List<String> itemList;
    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature;

    public OwnedPurchasesResult(Status status, List<String> itemList, List<String> inAppPurchaseDataList,
            List<String> inAppSignature) {
        super(status);
        this.itemList = new ArrayList<>(itemList);
        this.inAppPurchaseDataList = new ArrayList<>(inAppPurchaseDataList);
        this.inAppSignature = new ArrayList<>(inAppSignature);
    }

    public List<String> getItemList() {
        return itemList;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }

    /** Purchases placed but not yet settled; none here. */
    public List<String> getPlacedInappPurchaseDataList() {
        return new ArrayList<>();
    }

    public List<String> getPlacedInappSignatureList() {
        return new ArrayList<>();
    }

    /** The token of the next page; there is only one page here. */
    public String getContinuationToken() {
        return null;
    }
}

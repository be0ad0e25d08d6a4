/*
 * Supplies a fixed package name and a one-entry list of signature hashes for it.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class WearAppConfig extends AppSignatureConfig {
    @Override
    public String getPackageName() {
        return "com.huawei.appmarket.wear";
    }

    @Override
    public List<String> getSignatureHashes() {
        // A new list is built on every call, so callers may change it without affecting later
        // calls.
        List<String> arrayList = new ArrayList<>();
        arrayList.add("A9436644E0BD71FF512C63839F8AC27114399F36956958688555DFCC63257EDE");
        return arrayList;
    }
}

/*
 * Supplies a fixed package name and a one-entry list of expected signature hashes for the
 * AppSignatureConfig base. A new list is built on every call.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class TvAppConfig extends AppSignatureConfig {
    private static final String GLOBALE_TONG = "com.huawei.appmarket.tv";

    @Override
    public String getPackageName() {
        return GLOBALE_TONG;
    }

    @Override
    public List<String> getSignatureHashes() {
        List<String> list = new ArrayList<String>();
        list.add("CE1EF7188F820973C191227D95D54311ED3A65EC83E37009E898A1C058BBC775");
        return list;
    }
}

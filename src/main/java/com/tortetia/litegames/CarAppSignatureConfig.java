/*
 * Overrides both AppSignatureConfig lookups with a fixed package name and a list holding one hex
 * signature hash string, building a new list on every call.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class CarAppSignatureConfig extends AppSignatureConfig {
    public CarAppSignatureConfig() {
    }

    @Override
    public String getPackageName() {
        return "com.huawei.appmarket.car";
    }

    @Override
    public List<String> getSignatureHashes() {
        List<String> signatures = new ArrayList();
        signatures.add("38FD5031B1C4C081E382AC2EA7ABE8C107931CB30E15DEE9A8396E104572FFA4");
        return signatures;
    }
}

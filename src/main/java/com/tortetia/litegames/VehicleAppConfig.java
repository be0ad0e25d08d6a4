/*
 * Signature config for one fixed package name, with a single SHA-256 hash as its accepted
 * signature.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class VehicleAppConfig extends AppSignatureConfig {
    @Override
    public String getPackageName() {
        return "com.huawei.appmarket.vehicle";
    }

    @Override
    public List<String> getSignatureHashes() {
        // Builds a new list on each call, so callers can change it without affecting later
        // results.
        List<String> sha256 = new ArrayList<>();
        sha256.add("AF31957DA537B4791BD8F0B92B5ADCA38DBEC1743449CE90046CB05632BC02F3");
        return sha256;
    }
}

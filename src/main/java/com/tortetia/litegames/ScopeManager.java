/*
 * Single shared instance that builds, on first use, four account Scope objects from values read
 * out of account_sdk_config.json and returns that same list on later calls.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

public class ScopeManager {

    private static final ScopeManager instance = new ScopeManager();

    public static ScopeManager getInstance() {
        return instance;
    }

    private List<Scope> scopes = null;

    public List<Scope> getScopes(Context context) {
        // Built only while scopes is null, so values read with the first caller's context are kept
        // and later contexts are ignored.
        if (scopes == null) {
            scopes = new ArrayList<>();

            String countryScope = AssetConfigReader.getConfigValue(context, "account_sdk_config.json", "countryScope");
            String baseScope = AssetConfigReader.getConfigValue(context, "account_sdk_config.json", "baseScope");
            String birthScope = AssetConfigReader.getConfigValue(context, "account_sdk_config.json", "birthScope");
            String ageRangeScope = AssetConfigReader.getConfigValue(context, "account_sdk_config.json", "ageRangeScope");
            // Order is fixed: country, base, birth, then age range.
            scopes.add(new Scope(countryScope));
            scopes.add(new Scope(baseScope));
            scopes.add(new Scope(birthScope));
            scopes.add(new Scope(ageRangeScope));
        }
        return scopes;
    }
}

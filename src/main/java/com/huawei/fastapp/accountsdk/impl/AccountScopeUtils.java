/*
 * Lazily builds one shared list of HMS Scope objects from four keys of an asset JSON config and
 * returns that same list on every later call. The list always holds four entries in the order
 * country, base, birth, age range.
 */
package com.huawei.fastapp.accountsdk.impl;

import android.content.Context;

import com.huawei.fastapp.accountsdk.utils.ConfigReadUtils;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取并缓存帐号授权Scope配置。
 */
public class AccountScopeUtils {
    private static final String CONFIG_FILE_NAME = "account_sdk_config.json";

    private static final String COUNTRY_SCOPE_KEY = "countryScope";

    private static final String BASE_SCOPE_KEY = "baseScope";

    private static final String BIRTH_SCOPE_KEY = "birthScope";

    private static final String AGE_RANGE_SCOPE_KEY = "ageRangeScope";

    private static final AccountScopeUtils INSTANCE = new AccountScopeUtils();

    /**
     * Stays null until the first getScopeList call and is never cleared, so later changes to the
     * config file are not picked up.
     */
    private List<Scope> scopeList = null;

    public static AccountScopeUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 获取Scope列表。
     *
     * @param context 上下文
     * @return 返回结果
     */
    public List<Scope> getScopeList(Context context) {
        // The context is used only on this first call; later calls return the cached list whatever
        // context they pass.
        if (scopeList == null) {
            scopeList = new ArrayList<>();
            String countryScope = ConfigReadUtils.readAssetConfigValue(context, CONFIG_FILE_NAME, COUNTRY_SCOPE_KEY);
            String baseScope = ConfigReadUtils.readAssetConfigValue(context, CONFIG_FILE_NAME, BASE_SCOPE_KEY);
            String birthScope = ConfigReadUtils.readAssetConfigValue(context, CONFIG_FILE_NAME, BIRTH_SCOPE_KEY);
            String ageRangeScope = ConfigReadUtils.readAssetConfigValue(context, CONFIG_FILE_NAME, AGE_RANGE_SCOPE_KEY);
            // A Scope is added for each key whatever value was read, so the list length is fixed
            // at four.
            scopeList.add(new Scope(countryScope));
            scopeList.add(new Scope(baseScope));
            scopeList.add(new Scope(birthScope));
            scopeList.add(new Scope(ageRangeScope));
        }
        return scopeList;
    }
}

/*
 * Supplies the account endpoints to the platform by asking FastServer for the account service URL
 * and the account gateway URL. Each value is logged and returned, and is "" when the lookup fails.
 */
package com.huawei.fastapp.commons.grs;

import com.huawei.fastapp.api.utils.IAccountGateData;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 实现平台的华为账号对象接口
 *
 */

public class ImplIAccountGateData implements IAccountGateData {
    private static final String TAG = "ImplIAccountGateData";

    /**
     * The gate key handed back is the account gateway URL itself.
     */
    @Override
    public String getGateKey() {
        String accountGW = FastServer.getHwAccountGatewayUrl();
        FastLogUtils.d(TAG, "getHwAccountGW accountGW:" + accountGW);
        return accountGW;
    }

    @Override
    public String getAccount() {
        String account = FastServer.getHwAccountUrl();
        FastLogUtils.d(TAG, "getHwAccount account:" + account);
        return account;
    }
}

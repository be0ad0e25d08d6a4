/*
 * Supplies two server addresses through TextProvider: the primary text is the account URL and the
 * secondary text is the account gateway URL. Each is read from FastServer on every call and logged
 * at debug level before it is returned.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.commons.grs.FastServer;

import com.huawei.fastapp.utils.FastLogUtils;

public class AccountGateDataImpl implements TextProvider {
    @Override // com.tortetia.litegames.TextProvider
    public String getPrimaryText() {
        String accountUrl = FastServer.getHwAccountUrl();
        FastLogUtils.d("ImplIAccountGateData", "getHwAccount account:" + accountUrl);
        return accountUrl;
    }

    @Override // com.tortetia.litegames.TextProvider
    public String getSecondaryText() {
        String accountGatewayUrl = FastServer.getHwAccountGatewayUrl();
        FastLogUtils.d("ImplIAccountGateData", "getHwAccountGW accountGW:" + accountGatewayUrl);
        return accountGatewayUrl;
    }
}

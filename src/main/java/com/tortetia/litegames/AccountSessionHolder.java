/*
 * Holds one process-wide account interceptor that callers set and read through the INSTANCE
 * singleton. It starts null and stays null until setAccountApi runs, so readers must handle null.
 */
package com.tortetia.litegames;

import org.jetbrains.annotations.Nullable;

public final class AccountSessionHolder{

    public static final AccountSessionHolder INSTANCE = new AccountSessionHolder();

    @Nullable
    private static com.huawei.appgallery.accountkit.api.AccountInterceptor accountApi;

    private AccountSessionHolder() { }

    @Nullable
    public final com.huawei.appgallery.accountkit.api.AccountInterceptor getAccountApi() {
        return accountApi;
    }

    public final void setAccountApi(@Nullable com.huawei.appgallery.accountkit.api.AccountInterceptor onAccountApi) {
        AccountSessionHolder.accountApi = onAccountApi;
    }
}

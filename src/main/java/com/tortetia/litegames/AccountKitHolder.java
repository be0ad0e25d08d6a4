/*
 * Keeps one process-wide sign-in account in a static field reached through the INSTANCE singleton;
 * it stays null until setAccount stores a value.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.accountkit.api.AuthAccount;

import org.jetbrains.annotations.Nullable;

public final class AccountKitHolder {
    @Nullable
    private static AuthAccount account;

    public static final AccountKitHolder INSTANCE = new AccountKitHolder();

    private AccountKitHolder() {
    }

    @Nullable
    public final AuthAccount getAccount() {
        return account;
    }

    public final void setAccount(@Nullable AuthAccount account) {
        // Passing null clears the stored account for every caller, because the field is static.
        AccountKitHolder.account = account;
    }
}

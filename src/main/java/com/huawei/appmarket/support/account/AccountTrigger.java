/*
 * Each account result is handed to the observers in the inherited map, one after another, on the
 * calling thread. They are called in the order that map iterates.
 */
package com.huawei.appmarket.support.account;

import com.huawei.appgallery.foundation.account.bean.AccountResultBean;
import com.huawei.appgallery.foundation.account.listener.AccountObserver;
import com.huawei.appmarket.support.trigger.BaseTrigger;

import java.util.Map;

/**
 * Eagerly created singleton that hands every account result (login, logout, switch, update) to
 * the registered observers.
 */
public class AccountTrigger extends BaseTrigger<AccountObserver> {
    private static final AccountTrigger INSTANCE = new AccountTrigger();

    private AccountTrigger() {
    }

    public static AccountTrigger getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing happens while the inherited map is null. Null values in it are skipped, so one empty
     * slot doesn't stop the other observers from hearing the result.
     */
    public void refreshAccountResult(AccountResultBean result) {
        if (obervers == null) {
            return;
        }
        for (Map.Entry<String, AccountObserver> entry : obervers.entrySet()) {
            AccountObserver observer = entry.getValue();
            if (observer != null) {
                observer.onAccountBusinessResult(result);
            }
        }
    }
}

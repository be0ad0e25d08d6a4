/*
 * Holds the account taken from the server answer; callers must test getAccount for null before
 * reading it.
 */
package com.huawei.appmarket.service.h5fastapp.signfree.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Answer to {@link QueryAccountSummaryReq}. account may be null.
 */
public class QueryAccountSummaryResponse extends BaseResponseBean {
    @NetworkTransmission
    private Account account;

    public Account getAccount() {
        return account;
    }

    /**
     * Stores the account as given, null included.
     */
    public void setAccount(Account account) {
        this.account = account;
    }
}

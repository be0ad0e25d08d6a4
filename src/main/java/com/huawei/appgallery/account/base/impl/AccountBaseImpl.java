package com.huawei.appgallery.account.base.impl;

import com.huawei.appgallery.account.base.api.AccountBaseApi;
import com.huawei.hmf.annotation.ApiDefine;

/**
 * There is no functional API yet.
 */
@ApiDefine(uri = AccountBaseApi.class)
public class AccountBaseImpl implements AccountBaseApi {
}

package com.huawei.appgallery.account.userauth.impl.userinfo;

import com.huawei.hmf.annotation.ApiDefine;
import com.tortetia.litegames.AccountInfoService;

/**
 * The UserAuth module's binding for the "IUserInfoProvider" API. The API declares no members; the
 * cached user itself is read through IAuthProvider.getCurrentUser (see UserInfoStore).
 */
@ApiDefine(uri = AccountInfoService.class)
public class UserInfoProviderImpl implements AccountInfoService {
}

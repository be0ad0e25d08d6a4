package com.huawei.appgallery.account.userauth.impl.userinfo;

import androidx.annotation.NonNull;

import com.huawei.appgallery.account.userauth.impl.UserInfo;
import com.huawei.appgallery.account.userauth.impl.store.login.LoginWithAuthCodeRsp;
import com.huawei.appgallery.account.userauth.storage.AccountSharedPreference;

/**
 * Turns the user info that a sign-in response carries into the cached current user, read back by
 * IAuthProvider.getCurrentUser. Open id and pseudo id come from the cache, where the sign-in
 * writes them before the user info.
 */
public final class UserInfoStore {
    private UserInfoStore() {
    }

    /**
     * Replaces the cached current user with the given server user info.
     *
     * @param info user info of the sign-in response
     */
    public static void save(@NonNull LoginWithAuthCodeRsp.UserInfoByAuthCode info) {
        AccountSharedPreference preference = AccountSharedPreference.getInstance();
        UserInfo userInfo = new UserInfo();
        userInfo.setNickName(info.getUserName());
        userInfo.setUid(info.getUserId());
        userInfo.setAuthAccount(info.getAuthAccount());
        userInfo.setPortraitIcon(info.getPortraitIcon());
        userInfo.setAge(info.getAge());
        userInfo.setAgeRange(info.getAgeRange());
        userInfo.setServiceCountryCode(info.getHomeCountry());
        userInfo.setOpenId(preference.getOpenId());
        userInfo.setPseudoId(preference.getPseudoId());
        preference.cacheUserInfo(userInfo);
    }
}

/*
 * Turns account user info into session state and works out ages from birth dates.
 * handleAccountUserInfo copies names, home country, avatar and age fields into the UserSession
 * singleton and may run login module handling. It then caches the session, broadcasts a head-info
 * refresh and reports a changed or unchanged home country to LoginFlowTrigger. calculateUserAge is
 * a standalone helper that falls back to 18 whenever an age cannot be worked out.
 */
package com.huawei.appgallery.accountkit.impl;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.accountkit.AccountKitLog;
import com.huawei.appgallery.accountkit.api.AccountUserInfo;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.UserSessionCacheUtil;
import com.huawei.appmarket.support.account.control.ModuleManager;
import com.huawei.appmarket.support.common.WiseDistConstants;
import com.huawei.appmarket.support.global.grade.UserBirthTrigger;
import com.tortetia.litegames.HomeCountryUtils;
import com.huawei.appmarket.support.global.homecountry.LoginFlowTrigger;
import com.huawei.appmarket.support.storage.FlagSharedPref;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 用户信息帮助类
 *
 */
public class AccountUserInfoHelper {
    private static final String TAG = "AccountUserInfoHelper";

    /**
     * 计算用户年龄
     */
    public static int calculateUserAge(String birthDate, long time) {
        // 无法计算时默认返回18岁
        int age = 18;
        // An empty birth date or a non-positive time gives the default of 18 without any parsing.
        if (TextUtils.isEmpty(birthDate) || time <= 0) {
            AccountKitLog.LOG.e(TAG,"get birthdate null or time: " + time);
            return age;
        }
        // Birth dates are expected as eight digits, year then month then day, for example
        // 20051201.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date birthday;
        try {
            birthday = sdf.parse(birthDate);
        } catch (ParseException e) {
            AccountKitLog.LOG.e(TAG,"birthdate pare error!");
            return age;
        }
        Calendar cal = Calendar.getInstance();
        Calendar base = Calendar.getInstance();
        Date date = null;
        if (birthday != null) {
            date = new Date();
            date.setTime(time);
            base.setTime(date);
            cal.setTime(birthday);
            // A birth date later than the reference time also falls back to 18 rather than giving
            // a negative age.
            if (cal.after(base)) {
                return age;
            }
            int currentyear = base.get(Calendar.YEAR);
            int birthyear = cal.get(Calendar.YEAR);
            // Month and day are packed into one comparable number. Calendar months start at 0, so
            // 5 March becomes 2 * 100 + 5 = 205 and 1 December becomes 11 * 100 + 1 = 1101.
            int currMonth = base.get(Calendar.MONTH) * 100 + base.get(Calendar.DAY_OF_MONTH);
            int birMonth = cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
            // Age is the year difference, reduced by one when the birthday's month and day have
            // not come yet. Example: born 20051201 and a time in mid-2023 gives 2023 - 2005 = 18,
            // then 17.
            age = currentyear - birthyear;
            if (currMonth < birMonth) {
                age--;
            }
        }
        return age;
    }


    /**
     * 处理帐号用户信息
     */
    public static void handleAccountUserInfo(@Nullable AccountUserInfo userInfo, boolean iseffect) {
        // A null info leaves the session, cache and triggers untouched.
        if (userInfo == null) {
            AccountKitLog.LOG.w(TAG,"getUserInfo return null");
            return;
        }

        FlagSharedPref.getInstance().remove2("st_error_retry_cancel");
        UserSession.getInstance().setUserName(userInfo.getUserName());
        UserSession.getInstance().setNickname(userInfo.getNickName());
        String homeCountry = userInfo.getHomeCountry();
        AccountKitLog.LOG.i(TAG,
                "UserInfoRequestHandler onFinish homeCountry="
                        + homeCountry);
        boolean isChanged = false;
        if (!StringUtils.isBlank(homeCountry)) {
            // When iseffect is true the home country is stored without comparing, so isChanged
            // stays false and the unchanged result 202 is reported.
            if (iseffect) {
                UserSession.getInstance().setHomeCountryTimestamp(homeCountry);
                AccountKitLog.LOG.i(TAG,"UserInfoRequestHandler onFinish isFromStartup=" + true);
            } else {
                // The previous code is read before the new value is stored so the two can be
                // compared. The comparison ignores case, so cn against CN counts as unchanged.
                String lastHomeCountry = HomeCountryUtils
                        .getHomeCountryCode();
                UserSession.getInstance().setHomeCountryTimestamp(homeCountry);
                isChanged = !homeCountry
                        .equalsIgnoreCase(lastHomeCountry);
                AccountKitLog.LOG.i(TAG,
                        " UserInfoHandler onFinish homeCountry="
                                + homeCountry
                                + " lastHomeCountry="
                                + lastHomeCountry
                                + " isChanged="
                                + isChanged);
            }
        } else {
            AccountKitLog.LOG.i(TAG," UserInfoHandler onFinish homeCountry is blank");
        }

        // Login module handling runs only when the session status is not 5 and the session holds a
        // non-empty home country.
        if (UserSession.getInstance().getStatus() != 5
                && !TextUtils.isEmpty(UserSession.getInstance().getHomeCountry())) {
            ModuleManager.excuteStateOfLogin(ApplicationWrapper.getInstance().getContext(), iseffect);
        }

        String headUrl = StringUtils
                .filterNull(userInfo.getAvatarUrl());
        AccountKitLog.LOG.i(TAG,"UserInfoRequestHandler finished.");
        // The avatar URL is stored even when blank; the blank case is only logged.
        if (StringUtils.isBlank(headUrl)) {
            AccountKitLog.LOG.i(TAG,"UserInfoRequestHandler getHeadPicture is blank");
        }
        UserSession.getInstance().setHeadUrl(headUrl);
        // The old age is captured before setUserAge so that UserBirthTrigger can compare it with
        // the new one.
        int lastAge = UserSession.getInstance().getUserAge();
        if (userInfo.getAge() == null) {
            AccountKitLog.LOG.d(TAG,"get age is null");
            // Without an age, the minor flag is set from whether the region flag is unset, and the
            // stored age is left as it was.
            UserSession.getInstance().setUserMinor(!HomeCountryUtils.isRegionFlagSet());
        } else {
            UserSession.getInstance().setUserAge(userInfo.getAge());
        }
        if (userInfo.getAgeRange() == null) {
            AccountKitLog.LOG.d(TAG,"get age range is null");
        } else {
            UserSession.getInstance().setAgeRange(userInfo.getAgeRange());
        }
        // The session is cached before the refresh broadcast goes out, so the cache holds the new
        // values before listeners are told.
        UserSessionCacheUtil.cacheUserSession(UserSession.getInstance());
        Intent intentUpdate = new Intent(WiseDistConstants.UserInfo.HEADINFO_REFRESH_BROADCAST);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intentUpdate);
        // A changed home country reports 201 and skips the birth refresh. Otherwise the birth
        // trigger gets the new and old ages and 202 is reported.
        if (isChanged) {
            LoginFlowTrigger.getInstance().refreshResult(
                    201);
        } else {
            UserBirthTrigger.getInstance().refreshUserBirth(userInfo.getAge(), lastAge);
            LoginFlowTrigger.getInstance().refreshResult(
                    202);
        }
    }
}

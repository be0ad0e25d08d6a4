package com.huawei.appgallery.foundation.account.bean;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.UserSessionCacheUtil;

/**
 * Used to store information of current login user.
 */
public class UserSession extends JsonBean {
    public static final int ADULT_AGE = 18;
    public static final int AGE_RANGE_CHILD = 2;
    public static final int AGE_RANGE_TEENAGER = 1;
    public static final int AGE_RANGE_UNKNOWN = -1;
    public static final int DEFAULT_AGE = 18;
    private static final String TAG = "UserSession";
    /**
     * Single shared instance; obtainAuthorization reads this instance even when called on another
     * UserSession.
     */
    private static final UserSession USER_SESSION = new UserSession();
    // whether login is successful
    private boolean isLoginSuccessful_ = false;
    // user id
    private String userId_ = null;
    // legacy service token, migrated into sessionId
    private String serviceToken_ = null;
    // session id for send request after login
    @NetworkTransmission
    private String sessionId = null;
    // user name
    private String userName_ = null;
    // url of avatar
    private String headUrl_ = null;
    // device type
    private String deviceType_ = null;
    // device id
    private String deviceId_ = null;
    // home country
    private String homeCountry_ = "";
    // age of the user
    private int userAge_ = DEFAULT_AGE;
    // birthDate of the user
    private String userBirthDate_ = "";
    //whether the user is the minor
    private boolean isMinor = false;
    //whether push is open for the user
    private boolean isPushOpen = false;
    //current status of the app
    private int status = 0;
    /**
     * lastHomeCountry and lastUserId are never reset by clear or loadCache; only their setters
     * change them.
     */
    private String lastHomeCountry = "";
    private String lastUserId = "";
    // user nick name
    private String nickname_ = null;
    // timestamp of setting home country
    private long homeCountryTimestamp_ = 0;
    // access token
    private String accessToken_ = null;
    //site id
    private String sessionSiteId_ = null;
    //open id
    private String openId_ = null;
    //用户的假名
    private String pseudoId_ = null;
    //帐号unionID
    private String unionId_ = null;
    //未成年用户标识
    private int ageRange_ = AGE_RANGE_UNKNOWN;
    // sessionId的过期时间（秒）
    private long sessionIdExpirationTime_ = 0;

    private String scopesHashCode_ = null;

    /**
     * Get the instance of UserSession.
     *
     * @return UserSession
     */
    public static UserSession getInstance() {
        return USER_SESSION;
    }

    /**
     * clear current session data.
     */
    public void clear() {
        // Resets login data and sets status to 0, which lets the next loadCache apply cached data.
        // nickname_, unionId_, isMinor, isPushOpen, serviceToken_, homeCountryTimestamp_ and the
        // last* fields keep their values.
        AppLogger2.logInfo(TAG, "UserSession clear.");
        setLoginSuccessful(false);
        setUserId(null);
        setSessionId(null);
        setUserName(null);
        setHeadUrl(null);
        setDeviceType(null);
        setDeviceId(null);
        setUserAge(DEFAULT_AGE);
        // setHomeCountry sends the service zone check broadcast even when clearing to null.
        setHomeCountry(null);
        setAccessToken(null);
        setStatus(0);
        setUserBirthDate(null);
        setSessionSiteId(null);
        setOpenId(null);
        setAgeRange(AGE_RANGE_UNKNOWN);
        setPseudoId(null);
    }

    /**
     * Get the accessToken
     *
     * @return
     */
    public String getAccessToken() {
        return accessToken_;
    }

    public int getAgeRange() {
        return ageRange_;
    }

    /**
     * Get device id.
     *
     * @return String
     */
    public String getDeviceId() {
        return deviceId_;
    }

    /**
     * Get device type.
     *
     * @return String
     */
    public String getDeviceType() {
        return deviceType_;
    }

    /**
     * Get the avatar url.
     *
     * @return String
     */
    public String getHeadUrl() {
        return headUrl_;
    }

    /**
     * Get home country.
     *
     * @return String
     */
    public String getHomeCountry() {
        return homeCountry_;
    }

    public String getLastHomeCountry() {
        return this.lastHomeCountry;
    }

    /**
     * get former login userId.
     *
     * @return
     */
    public String getLastUserId() {
        return this.lastUserId;
    }

    public String getNickname() {
        return nickname_;
    }

    /**
     * Get open id.
     *
     * @return String
     */
    public String getOpenId() {
        return openId_;
    }

    /**
     * 用户的假名id
     *
     * @return
     */
    public String getPseudoId() {
        return pseudoId_;
    }

    /**
     * Get service token.
     *
     * @return String
     */
    public String getServiceToken() {
        // same as the session id
        return this.getSessionId();
    }

    /**
     * Get session id, moving a legacy serviceToken_ value into sessionId if needed.
     *
     * @return
     */
    public String getSessionId() {
        // This getter changes state: the first read with an empty sessionId moves a legacy
        // serviceToken_ into it and nulls serviceToken_, so the move happens once.
        if (StringUtils.isEmpty(sessionId) && !StringUtils.isEmpty(serviceToken_)) {
            sessionId = serviceToken_;
            serviceToken_ = null;
        }
        return sessionId;
    }

    public String getSessionSiteId() {
        return sessionSiteId_;
    }

    /**
     * get status of the app.
     *
     * @return
     */
    public int getStatus() {
        return status;
    }

    /**
     * Get unionId of 帐号.
     *
     * @return String
     */
    public String getUnionId() {
        return unionId_;
    }

    /**
     * Get userAge.
     *
     * @return int
     */
    public int getUserAge() {
        // Negative ages stored by setUserAge read back as DEFAULT_AGE, e.g. -1 gives 18.
        return userAge_ < 0 ? DEFAULT_AGE : userAge_;
    }

    public String getUserBirthDate() {
        return userBirthDate_;
    }

    /**
     * Get user id.
     *
     * @return String
     */
    public String getUserId() {
        return userId_;
    }

    /**
     * Get user name.
     *
     * @return String
     */
    public String getUserName() {
        return userName_;
    }

    public boolean isChildAccount() {
        // AGE_RANGE_UNKNOWN (-1) counts as neither child nor teenager.
        return this.ageRange_ == AGE_RANGE_CHILD;
    }

    /**
     * whether login is successful.
     *
     * @return boolean
     */
    public boolean isLoginSuccessful() {
        return isLoginSuccessful_;
    }

    public boolean isTeenagerAccount() {
        return this.ageRange_ == AGE_RANGE_TEENAGER;
    }

    public boolean isUserIdChange() {
        // A null userId_ counts as a change; passing null to setLastUserId would make this throw
        // NullPointerException.
        return !this.lastUserId.equals(this.userId_);
    }

    /**
     * whether the user is a minor.
     *
     * @return
     */
    public boolean isUserMinor() {
        // The minor flag only counts while logged in; after logout this is false even if isMinor
        // stays true.
        return isLoginSuccessful_ && isMinor;
    }

    /**
     * whether the user is Push Open.
     *
     * @return
     */
    public boolean isUserPushOpen() {
        return isPushOpen;
    }

    /**
     * load and set values from cached data.
     *
     * @param cacheData UserSession
     * @return boolean
     */
    public boolean loadCache(UserSession cacheData) {
        // Applies only while status is 0, i.e. fresh or after clear. It then sets status 1, so
        // later calls return false until clear; reset also blocks it.
        if (status == 0) {
            AppLogger2.logInfo(TAG, "loadCache");
            setLoginSuccessful(cacheData.isLoginSuccessful_);
            setUserId(cacheData.userId_);
            setSessionId(cacheData.sessionId);
            // Assigned directly so a legacy token from older cache data can still be moved into
            // sessionId by getSessionId.
            serviceToken_ = cacheData.serviceToken_;
            setUserName(cacheData.userName_);
            setHeadUrl(cacheData.headUrl_);
            setDeviceType(cacheData.deviceType_);
            setDeviceId(cacheData.deviceId_);
            // Loading cache also sends the service zone check broadcast.
            setHomeCountry(cacheData.homeCountry_);
            setStatus(1);
            setUserAge(cacheData.userAge_);
            setUserBirthDate(cacheData.userBirthDate_);
            setSessionSiteId(cacheData.sessionSiteId_);
            setOpenId(cacheData.openId_);
            setPseudoId(cacheData.pseudoId_);
            setAgeRange(cacheData.ageRange_);
            setSessionIdExpirationTime(cacheData.sessionIdExpirationTime_);
            setScopesHashCode(cacheData.scopesHashCode_);
            // Copied directly, not via setHomeCountryTimestamp, so the cached country keeps its
            // original age for the six-hour check in refreshAccount.
            homeCountryTimestamp_ = cacheData.homeCountryTimestamp_;
            return true;
        }
        return false;
    }

    /**
     * Get authorization.
     *
     * @return String
     */
    public String obtainAuthorization() {
        AccountReqBodyBean bodyBean = new AccountReqBodyBean();
        // Reads the singleton, not this object.
        UserSession us = getInstance();
        String authString = null;
        // Returns null when not logged in or when serialization throws.
        if (us.isLoginSuccessful()) {
            // Stored in the body bean's serviceToken_ field.
            bodyBean.setSessionId(us.getSessionId());
            bodyBean.setDeviceType_(us.getDeviceType());
            bodyBean.setDeviceId_(us.getDeviceId());
            try {
                authString = bodyBean.toJson();
            } catch (IllegalAccessException exception) {
                AppLogger2.logError(TAG, "can not obtainAuthorization IllegalAccessException");
            }
        }
        return authString;
    }

    /**
     * Refresh account.
     *
     * @param info account Info
     */
    public void refreshAccount(AccountInfo info) {
        // A null info changes nothing and writes no cache.
        if (info != null) {
            setUserId(info.getUserId());
            setSessionId(info.getServiceToken());
            setSessionIdExpirationTime(info.getSessionIdExpirationTime());
            setScopesHashCode(info.getScopesHashCode());
            setUserName(info.getLoginUserName());
            setDeviceType(info.getDeviceType());
            setDeviceId(info.getDeviceId());
            setSessionSiteId(info.getSessionSiteId());
            setOpenId(info.getOpenId());
            setPseudoId(info.getPseudoId());
            String homeCountry = info.getServiceCountryCode();
            if(!TextUtils.isEmpty(homeCountry)) {
                // update the home country if it is older than six hours or not set yet
                if (System.currentTimeMillis() - homeCountryTimestamp_ > 21600000L
                        || TextUtils.isEmpty(getHomeCountry())){
                    setHomeCountry(homeCountry);
                }
            }
            // Login is flagged only after all fields are copied, then the whole session is
            // persisted.
            setLoginSuccessful(true);
            UserSessionCacheUtil.cacheUserSession(this);
        }
    }

    /**
     * @return expiry of the session id, in epoch seconds
     */
    public long getSessionIdExpirationTime() {
        return sessionIdExpirationTime_;
    }

    public void setSessionIdExpirationTime(long sessionIdExpirationTime) {
        this.sessionIdExpirationTime_ = sessionIdExpirationTime;
    }

    public String getScopesHashCode() {
        return scopesHashCode_;
    }

    public void setScopesHashCode(String scopesHashCode) {
        this.scopesHashCode_ = scopesHashCode;
    }

    public void reset() {
        AppLogger2.logInfo(TAG, "UserSession reset.");
        // Status 1 makes later loadCache calls return false without loading.
        setStatus(1);
    }

    /**
     * set accessToken
     *
     * @param accessToken_
     */
    public void setAccessToken(String accessToken_) {
        this.accessToken_ = accessToken_;
    }

    public void setAgeRange(int ageRange) {
        this.ageRange_ = ageRange;
    }

    public void setDeviceId(String deviceId_) {
        this.deviceId_ = deviceId_;
    }

    public void setDeviceType(String deviceType_) {
        this.deviceType_ = deviceType_;
    }

    /**
     * set url of avatar.
     *
     * @param headUrl_ {@link #getHeadUrl()}
     */
    public void setHeadUrl(String headUrl_) {
        this.headUrl_ = headUrl_;
    }

    /**
     * Set home country and broadcast a service zone check.
     *
     * @param homeCountry_ {@link #getHomeCountry()}
     */
    public void setHomeCountry(String homeCountry_) {
        this.homeCountry_ = homeCountry_;
        // Sent on every call, including null or unchanged values.
        Intent changeIntent = new Intent("com.huawei.appmarket.oobe.ACTION_CHECK_SERVICE_ZONE");
        LocalBroadcastManager
                .getInstance(ApplicationWrapper.getInstance().getContext())
                .sendBroadcast(changeIntent);
    }

    public void setHomeCountryTimestamp(String homeCountry_) {
        setHomeCountry(homeCountry_);
        // Taken after the broadcast; refreshAccount compares against this time.
        this.homeCountryTimestamp_ = System.currentTimeMillis();
    }

    public void setLastHomeCountry(String lastHomeCountry) {
        this.lastHomeCountry = lastHomeCountry;
    }

    /**
     * cache former login userId.
     *
     * @param lastUserId_
     */
    public void setLastUserId(String lastUserId_) {
        this.lastUserId = lastUserId_;
    }

    /**
     * set login status.
     *
     * @param loginSuccessful_ login status
     */
    public void setLoginSuccessful(boolean loginSuccessful_) {
        isLoginSuccessful_ = loginSuccessful_;
    }

    /**
     * Set user nick name.
     *
     * @param userName_ user nick name
     */
    public void setNickname(String userName_) {
        this.nickname_ = userName_;
    }

    /**
     * Set user open id.
     *
     * @param openId_
     */
    public void setOpenId(String openId_) {
        this.openId_ = openId_;
    }

    /**
     * 用户的假名id设置接口
     *
     * @param pseudoId_
     */
    public void setPseudoId(String pseudoId_) {
        this.pseudoId_ = pseudoId_;
    }

    /**
     * set whether the user open Push.
     *
     * @param pushOpen
     */
    public void setPushOpen(boolean pushOpen) {
        isPushOpen = pushOpen;
    }

    /**
     * Set session id.
     *
     * @param sessionId String
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * set site id.
     *
     * @param sessionSiteId_
     */
    public void setSessionSiteId(String sessionSiteId_) {
        this.sessionSiteId_ = sessionSiteId_;
    }

    /**
     * set status of the app
     *
     * @param status
     */
    public void setStatus(int status) {
        AppLogger2.logInfo(TAG, "setStatus: " + status);
        this.status = status;
    }

    /**
     * Set unionid of 帐号.
     *
     * @param unionId_ unionId
     */
    public void setUnionId(String unionId_) {
        this.unionId_ = unionId_;
    }

    /**
     * Set user age.
     *
     * @param userAge_ int
     */
    public void setUserAge(int userAge_) {
        // Negative values are kept as given and only logged; getUserAge maps them to DEFAULT_AGE.
        this.userAge_ = userAge_;
        if (userAge_ < 0) {
            AppLogger2.logInfo(TAG, "age invaild " + userAge_);
        }
    }

    public void setUserBirthDate(String userBirthDate) {
        this.userBirthDate_ = userBirthDate;
    }

    /**
     * set user id
     *
     * @param userId_
     */
    public void setUserId(String userId_) {
        this.userId_ = userId_;
    }

    /**
     * set whether the user is Minor
     *
     * @param userMinor
     */
    public void setUserMinor(boolean userMinor) {
        this.isMinor = userMinor;
    }

    /**
     * Set user name.
     *
     * @param userName_ user name
     */
    public void setUserName(String userName_) {
        this.userName_ = userName_;
    }

}

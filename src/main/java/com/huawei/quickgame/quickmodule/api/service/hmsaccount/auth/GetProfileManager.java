/*
 * Fetches a user's profile for an appid and access token by calling two gateway endpoints, one
 * built from OpenidRequestBean and one from ProfileRequestBean, and merging their answers.
 * getProfile only schedules the work on the shared executor. getProfileFromGw then runs both
 * requests in sequence, reduces the pair of responses to one status code and passes it to
 * IGetProfileCallback, together with a ProfileBean only on success. Failure codes come either from
 * the callback's constants or straight from a response.
 */
package com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.bean.OpenidRequestBean;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.bean.ProfileBean;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.bean.ProfileRequestBean;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.bean.ProfileResponseBean;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.http.HttpHelper;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.http.bean.ResponseBean;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.tortetia.litegames.NetworkUtil;

/**
 *  GetProfileManager
 *
 */
public final class GetProfileManager {
    private static final String TAG = "GetProfileManager";
    private static GetProfileManager instance = new GetProfileManager();

    private GetProfileManager() {
    }

    /**
     * get instance
     *
     * @return GetProfileManager
     */
    public static GetProfileManager getInstance() {
        return instance;
    }

    private void getProfileFromGw(String appid, String accessToken, IGetProfileCallback callback, Context context) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callback.getProfile(IGetProfileCallback.AUTH_FAIL_NO_NET, null);
            return;
        }
        OpenidRequestBean openidRequestBean = new OpenidRequestBean(accessToken, context);
        ProfileRequestBean profileRequestBean = new ProfileRequestBean(appid, accessToken, context);
        // Both requests are issued before either result is inspected, so a failed first call still
        // costs the second round trip.
        ResponseBean tokenBean = HttpHelper.invoke(openidRequestBean);
        ResponseBean infoBean = HttpHelper.invoke(profileRequestBean);
        ProfileResponseBean responseBean = null;
        ProfileResponseBean infoResponseBean = null;
        // This default, AUTH_FAIL_OTHER (-1), is what callers get when either response is not a
        // ProfileResponseBean.
        int resultCode = IGetProfileCallback.AUTH_FAIL_OTHER;
        if (tokenBean instanceof  ProfileResponseBean) {
            responseBean = (ProfileResponseBean) tokenBean;
        } else {
            FastLogUtils.e(TAG, "tokenBean can not cast to ProfileResponseBean");
        }

        if (infoBean instanceof  ProfileResponseBean) {
            infoResponseBean = (ProfileResponseBean) infoBean;
        } else {
            FastLogUtils.e(TAG, "infoBean can not cast to ProfileResponseBean");
        }
        if (responseBean == null || infoResponseBean == null) {
            callback.getProfile(resultCode, null);
            return;
        }
        // Success needs rtnCode 1 and statusCode 0 from both calls; a failure on either side
        // rejects the whole profile.
        if (responseBean.getRtnCode() == 1
                && infoResponseBean.getRtnCode() == 1) {
            if (responseBean.getStatusCode() == 0 && infoResponseBean.getStatusCode() == 0) {
                FastLogUtils.i(TAG, "getProfileFromGw response success");
                ProfileBean profileBean = new ProfileBean();
                setProfileFromResponse(responseBean, profileBean);
                // The two responses are merged in this order, so a non-empty field in the profile
                // response overwrites the same field from the openid response.
                setProfileFromResponse(infoResponseBean, profileBean);
                callback.getProfile(IGetProfileCallback.AUTH_SUC, profileBean);
                return;
            } else {
                // The openid response's status wins when both failed. For example, openid status 0
                // with profile status 7 reports 7, while openid 5 with profile 7 reports 5.
                int status = responseBean.getStatusCode() != 0
                        ? responseBean.getStatusCode()
                        : infoResponseBean.getStatusCode();
                FastLogUtils.e(TAG, "response fail:" + status);
                resultCode = status;
            }
        } else {
            // Reached when at least one rtnCode is not 1. rtnCode 2 on either side takes
            // precedence over 3, and the openid side's responseCode is used when both are 2. For
            // example, openid rtnCode 1 with profile rtnCode 3 reports AUTH_FAIL_NET_ERROR (-3).
            if (responseBean.getRtnCode() == 2
                    || infoResponseBean.getRtnCode() == 2) {
                resultCode = responseBean.getRtnCode() == 2
                        ? responseBean.getResponseCode()
                        : infoResponseBean.getResponseCode();
            } else if (responseBean.getRtnCode() == 3
                    || infoResponseBean.getRtnCode() == 3) {
                resultCode = IGetProfileCallback.AUTH_FAIL_NET_ERROR;
            } else {
                resultCode = IGetProfileCallback.AUTH_FAIL_OTHER;
            }
        }
        callback.getProfile(resultCode, null);
    }

    private void setProfileFromResponse(ProfileResponseBean responseBean, ProfileBean profileBean) {
        // Only non-empty values are copied, so the second merge cannot blank a field that the
        // first one filled.
        if (!TextUtils.isEmpty(responseBean.getDisplayName())) {
            profileBean.setDisplayName(responseBean.getDisplayName());
        }
        if (!TextUtils.isEmpty(responseBean.getOpenId())) {
            profileBean.setOpenId(responseBean.getOpenId());
        }
        if (!TextUtils.isEmpty(responseBean.getHeadPictureURL())) {
            profileBean.setHeadPictureURL(responseBean.getHeadPictureURL());
        }
        if (!TextUtils.isEmpty(responseBean.getMobileNumber())) {
            profileBean.setMobileNumber(responseBean.getMobileNumber());
        }
        if (!TextUtils.isEmpty(responseBean.getUnionId())) {
            profileBean.setUnionId(responseBean.getUnionId());
        }
    }

    /**
     * get profile
     *
     * @param appid appid
     * @param accessToken accessToken
     * @param getProfileCallback getProfileCallback
     * @param context context
     */
    public void getProfile(final String appid, final String accessToken,
                           final IGetProfileCallback getProfileCallback, final Context context) {
        // Returns at once; the callback always runs later on an executor thread, never on the
        // caller's thread.
        ProcessManagerAgent.executor.execute(new Runnable() {
            @Override
            public void run() {
                getProfileFromGw(appid, accessToken, getProfileCallback, context);
            }
        });
    }

    /**
     * IGetProfileCallback
     */
    public interface IGetProfileCallback {
        /**
         * These codes differ from AuthManager.IAuthCallback: here -1 means AUTH_FAIL_OTHER,
         * whereas there it means AUTH_FAIL.
         */
        int AUTH_SUC = 0;
        int AUTH_FAIL_OTHER = -1;
        int AUTH_FAIL_NO_NET = -2;
        int AUTH_FAIL_NET_ERROR = -3;

        /**
         * get profile
         *
         * @param statusCode statusCode
         * @param profileBean profileBean
         */
        void getProfile(int statusCode, ProfileBean profileBean);
    }

}

/*
 * Fetches a user profile for an access token by sending two gateway requests through HttpHelper,
 * one for the openid and one for profile data, and merging both replies into one ProfileBean.
 * getProfile moves the work to ThreadUtil's worker, so the callback runs off the caller's thread.
 * A bean is delivered only when both replies carry rtnCode 1 and statusCode 0. The other outcomes
 * handled below report a code with a null bean.
 */
package com.huawei.fastapp.api.service.hmsaccount.auth;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.fastapp.api.service.hmsaccount.auth.bean.OpenidRequestBean;
import com.huawei.fastapp.api.service.hmsaccount.auth.bean.ProfileBean;
import com.huawei.fastapp.api.service.hmsaccount.auth.bean.ProfileRequestBean;
import com.huawei.fastapp.api.service.hmsaccount.auth.bean.ProfileResponseBean;
import com.huawei.fastapp.api.service.hmsaccount.http.HttpHelper;
import com.huawei.fastapp.api.service.hmsaccount.http.bean.ResponseBean;
import com.huawei.fastapp.utils.DeviceInfoUtil;
import com.huawei.fastapp.utils.FastLogUtils;

public final class GetProfileManager {
    private static final String TAG = "GetProfileManager";

    /**
     * Singleton without fields, so no profile data is kept between calls.
     */
    private static GetProfileManager instance = new GetProfileManager();

    private GetProfileManager() {
    }

    public static GetProfileManager getInstance() {
        return instance;
    }

    /**
     * Requests the openid and the profile info from the gateway and merges them.
     */
    private void getProfileFromGw(String appId, String accessToken,
                                  IGetProfileCallback getProfileCallback, Context context) {
        // With no network neither request is sent, and the callback gets AUTH_FAIL_NO_NET with a
        // null bean.
        if (!DeviceInfoUtil.isNetworkAvailable(context)) {
            getProfileCallback.getProfile(IGetProfileCallback.AUTH_FAIL_NO_NET, null);
            return;
        }

        OpenidRequestBean openidRequestBean = new OpenidRequestBean(accessToken, context);
        ProfileRequestBean profileRequestBean = new ProfileRequestBean(appId, accessToken, context);
        // The two requests run one after the other on the same worker thread, the openid request
        // first.
        ResponseBean tokenBean = HttpHelper.invoke(openidRequestBean);
        ResponseBean infoBean = HttpHelper.invoke(profileRequestBean);

        ProfileResponseBean tokenResponse = null;
        ProfileResponseBean infoResponse = null;
        // A reply of any other ResponseBean type is logged and left null. The outcome branches
        // below run only when both casts succeed.
        if(tokenBean instanceof ProfileResponseBean) {
            tokenResponse = (ProfileResponseBean) tokenBean;
        } else {
            FastLogUtils.e(TAG, "tokenBean can not cast to ProfileResponseBean");
        }
        if(infoBean instanceof ProfileResponseBean) {
            infoResponse = (ProfileResponseBean) infoBean;
        } else {
            FastLogUtils.e(TAG, "infoBean can not cast to ProfileResponseBean");
        }

        if (tokenResponse != null && infoResponse != null) {
            if (tokenResponse.getRtnCode() == 1
                    && infoResponse.getRtnCode() == 1) {
                // Both replies fill one bean. The info reply is applied second, so its non-empty
                // fields win where both replies carry the same field.
                if (tokenResponse.getStatusCode() == 0 && infoResponse.getStatusCode() == 0) {
                    FastLogUtils.i(TAG, "getProfileFromGw response success");
                    ProfileBean profileBean = new ProfileBean();
                    setProfileFromResponse(tokenResponse, profileBean);
                    setProfileFromResponse(infoResponse, profileBean);
                    getProfileCallback.getProfile(IGetProfileCallback.AUTH_SUC, profileBean);
                } else {
                    // The token reply's status takes precedence: token 0 with info 5 reports 5,
                    // while token 7 with info 5 reports 7.
                    int statusCode = tokenResponse.getStatusCode() != 0 ? tokenResponse.getStatusCode() :
                            infoResponse.getStatusCode();
                    FastLogUtils.e(TAG, "response fail:" + statusCode);
                    getProfileCallback.getProfile(statusCode, null);
                }
            } else if (tokenResponse.getRtnCode() == 2
                    || infoResponse.getRtnCode() == 2) {
                // Reached when either reply has rtnCode 2. This check comes before the rtnCode 3
                // check, so a 2 in one reply wins over a 3 in the other. The code passed on always
                // comes from the info reply.
                getProfileCallback.getProfile(infoResponse.getResponseCode(), null);
            } else if (tokenResponse.getRtnCode() == 3
                    || infoResponse.getRtnCode() == 3) {
                // Reached when neither reply has rtnCode 2 but at least one has 3.
                getProfileCallback.getProfile(IGetProfileCallback.AUTH_FAIL_NET_ERROR, null);
            } else {
                // Covers any other mix, for example one reply with rtnCode 1 and the other with 0.
                getProfileCallback.getProfile(IGetProfileCallback.AUTH_FAIL_OTHER, null);
            }
        }
    }

    /**
     * Applied once per reply, so a field filled by the token reply, such as the openid, survives
     * when the info reply leaves it empty.
     */
    private void setProfileFromResponse(ProfileResponseBean responseBean, ProfileBean profileBean) {
        /* Do not overwrite profile fields with empty values */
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
     * Returns at once; the result arrives later through the callback on the worker thread.
     */
    public void getProfile(String appid, String accessToken,
                           final IGetProfileCallback getProfileCallback, Context context) {
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                getProfileFromGw(appid, accessToken, getProfileCallback, context);
            }
        });
    }

    /**
     * These codes differ from AuthManager.IAuthCallback: here -1 means AUTH_FAIL_OTHER rather than
     * a plain failure, and gateway status or response codes are passed through unchanged.
     */
    public interface IGetProfileCallback {
        /**
         * auth success
         */
        public final static int AUTH_SUC = 0;

        /**
         * auth failure
         */
        public final static int AUTH_FAIL_OTHER = -1;

        /**
         * no network, auth failure
         */
        public final static int AUTH_FAIL_NO_NET = -2;

        /**
         * network error, auth failure
         */
        public final static int AUTH_FAIL_NET_ERROR = -3;

        /**
         * auth response
         *
         * @param res
         * @param profileBean
         */
        void getProfile(int res, ProfileBean profileBean);
    }
}

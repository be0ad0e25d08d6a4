/*
 * Collects user profile fields from a Bundle and reports the result to native code as JSON. The
 * expected order is setUserInfo first, then one of success, cancel or onFailure. success sends
 * status 0 with the profile as a JSON object when a user id has been stored; otherwise it falls
 * back to onFailure. cancel and onFailure pass UserInfoCancelRunnable or UserInfoFailRunnable to
 * the Cocos2d-x activity's a method.
 */
package com.cocos.game;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.UserInfoFailRunnable;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoHandler implements GameApi.UserInfoCallback2 {

    /**
     * These public mutable fields hold the latest profile. They start as null, with gender at 0,
     * and keep their values across setUserInfo calls.
     */
    public String userId;
    public String avatarUrl;
    public String nickName;
    public String city;
    public String country;
    public String province;
    public int gender;

    @Override
    public final void setUserInfo(@NonNull Bundle info) {
        String userIdFromInfo = info.getString("rt_game_userinfo_user_id");
        String avatarUrlFromInfo = info.getString("rt_game_userinfo_avatar_url");
        String nickNameFromInfo = info.getString("rt_game_userinfo_nick_name");
        String cityFromInfo = info.getString("rt_game_userinfo_city");
        String countryFromInfo = info.getString("rt_game_userinfo_country");
        String provinceFromInfo = info.getString("rt_game_userinfo_province");
        int genderFromInfo = info.getInt("rt_game_userinfo_gender", 0);
        // A missing string key keeps the earlier value, so repeated calls merge. Gender has no
        // such check and resets to 0 when its key is absent.
        if (userIdFromInfo != null) {
            userId = userIdFromInfo;
        }
        if (avatarUrlFromInfo != null) {
            avatarUrl = avatarUrlFromInfo;
        }
        if (nickNameFromInfo != null) {
            nickName = nickNameFromInfo;
        }
        if (cityFromInfo != null) {
            city = cityFromInfo;
        }
        if (countryFromInfo != null) {
            country = countryFromInfo;
        }
        if (provinceFromInfo != null) {
            province = provinceFromInfo;
        }
        gender = genderFromInfo;
    }

    @Override
    public final void onFailure() {
        Cocos2dxHelper.getCocos2dxActivity().a(new UserInfoFailRunnable());
    }

    @Override
    public final void cancel() {
        Cocos2dxHelper.getCocos2dxActivity().a(new UserInfoCancelRunnable());
    }

    @Override
    public final void success() {
        // Without a user id nothing is serialized and the failure path runs instead.
        if (userId != null) {
            // The JSON uses its own names, such as userID, rather than the Bundle keys.
            // JSONObject.put with a null value removes the key, so fields never set are left out
            // of the text.
            JSONObject json = new JSONObject();
            try {
                json.put("userID", userId);
                json.put("avatarUrl", avatarUrl);
                json.put("city", city);
                json.put("country", country);
                json.put("gender", gender);
                json.put("nickName", nickName);
                json.put("province", province);
            } catch (JSONException exception) {
                FastLogUtils.w("UserInfoHandler", "json parse failed.", exception);
                onFailure();
            }
            // Status 0 goes with the JSON text, while UserInfoCancelRunnable uses 2 with an empty
            // string.
            JNI.onGetUserInfo(0, json.toString());
        } else {
            onFailure();
        }
    }
}

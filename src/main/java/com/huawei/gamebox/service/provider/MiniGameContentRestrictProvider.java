/*
 * Handles content-rating restrictions for the mini-game app on top of ContentRestrictProvider.
 * onStartupResponse runs after a startup call and needs a logged-in user. It builds a
 * "country|gradeLevel|gradeType" string and stores it in AppRestrictionsManager and the cache in
 * child mode, or clears both otherwise. fillStartupRequest goes the other way. It fills the next
 * request's grade fields from the cached string, or from the current grade array when the cache is
 * empty. onGradeChanged compares the grade strings for the old and new age ranges and asks for a
 * restart when they differ.
 */
package com.huawei.gamebox.service.provider;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.tortetia.litegames.ContentRestrictProvider;
import com.huawei.appmarket.framework.startevents.bean.DistStartupResponse;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralResponse;
import com.huawei.appmarket.service.globe.util.GlobalUtils;
import com.tortetia.litegames.AppRestrictionsManager;
import com.tortetia.litegames.R;

import java.util.Locale;

/**
 * 内容分级限制的处理类
 */
public class MiniGameContentRestrictProvider extends ContentRestrictProvider {
    private static final String TAG = "ContentRestrictProvider";

    @Override
    protected void onGradeChanged(Activity activity, GeneralResponse.GradeInfo gradeInfo,
        int newAgeRange, int oldAgeRange, int needAgeRange) {
        HiAppLog.d(TAG, "onGradeChanged");
        // Grade changes are acted on only when the restriction is computed from the birthday;
        // otherwise this override does nothing beyond logging.
        if (AppRestrictionsManager.getInstance().isCalculateByBirthday()) {
            String newGrade = buildGradeString(gradeInfo, newAgeRange);
            String oldGrade = buildGradeString(gradeInfo, oldAgeRange);
            HiAppLog.d(TAG, "rebootIfGradeChange , newGrade = " + newGrade + ", oldGrade =" + oldGrade);
            // TextUtils.equals counts two nulls as equal, so the cache is rewritten and the
            // restart dialog shown only on a real change.
            if (!TextUtils.equals(oldGrade, newGrade)) {
                saveGradeCache(newGrade);
                showRestrictDialog(activity,
                        activity.getString(R.string.higame_restrict_grade_change_restart));
            }
        }
    }

    @Override
    protected void showChildProtectProtocol(Activity context) {
        // A main-activity restart is used here instead of showing a protocol screen.
        GlobalUtils.restartMainActivity();
    }

    @Override
    public void onStartupResponse(RequestBean request, DistStartupResponse response, boolean isAgeRangeChange) {
        HiAppLog.d(TAG, "onStartupResponse:" + response.getChildMode_());
        // Without a successful login nothing is stored or cleared; only the final log line runs.
        if (UserSession.getInstance().isLoginSuccessful()) {
            StartupRequest startupRequest = (StartupRequest) request;
            String accountCountry = UserSession.getInstance().getHomeCountry();
            // Locale.ENGLISH keeps the formatting independent of the device locale; for example
            // country "CN", level 3 and type "A" give "CN|3|A".
            String gradeInfo = String.format(Locale.ENGLISH, "%s|%s|%s", accountCountry,
                    startupRequest.getGradeLevel_(), startupRequest.getGradeType_());

            int childModelParam = response.getChildMode_();
            int ageRngParam = UserSession.getInstance().getAgeRange();
            HiAppLog.d(TAG, "onStartupResponse ageRange:" + ageRngParam + "gradeData" + gradeInfo);
            // In child mode the string is kept both in memory and in the cache; otherwise both are
            // set to null.
            if (isChildMode(childModelParam, ageRngParam)) {
                AppRestrictionsManager.getInstance().setGradeInfo(gradeInfo);
                saveGradeCache(gradeInfo);
            } else {
                AppRestrictionsManager.getInstance().setGradeInfo(null);
                saveGradeCache(null);
            }
        }
        HiAppLog.d(TAG, "onStartupResponse last gradeInfo:" + AppRestrictionsManager.getInstance().getGradeInfo());
    }

    @Override
    public void fillStartupRequest(StartupRequest request) {
        String gradeInfoResult = getCachedGradeInfo();
        // A null or empty cache falls back to the current grade array.
        if (TextUtils.isEmpty(gradeInfoResult)) {
            String [] gradeIDTypeArr = getCurrentGradeInfo();
            // At least two entries are needed: index 0 is the numeric level and index 1 the type;
            // shorter arrays leave the request untouched.
            if (gradeIDTypeArr.length > 1) {
                try {
                    // A non-numeric level is only logged; the level stays unset while the type is
                    // still filled in.
                    request.setGradeLevel_(Integer.parseInt(gradeIDTypeArr[0]));
                } catch (Exception parseErr) {
                    HiAppLog.w(TAG, "parseInt error");
                }
                request.setGradeType_(gradeIDTypeArr[1]);
                HiAppLog.d(TAG, "calculateGradeIdAndGradeType grade:" + gradeIDTypeArr[0] + "|" + gradeIDTypeArr[1]);
            }
        } else {
            fillGradeInfo(gradeInfoResult, request);
        }
    }
}

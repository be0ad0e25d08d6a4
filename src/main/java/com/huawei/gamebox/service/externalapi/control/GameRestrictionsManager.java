/*
 * Extends the app restriction manager so that isRestricted always returns false. Initialising or
 * resetting sets the grade info to null and reparses it. Parent-control support is queried
 * asynchronously only when the EMUI version value is at least 21, and the result refreshes
 * parentControlStatus. New grade info is parsed, clears the birthday flag and triggers a reboot.
 */
package com.huawei.gamebox.service.externalapi.control;

import com.huawei.appgallery.aguikit.emui.EMUISupportUtil;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.settings.grade.GetParentControlSupportStatusTask;
import com.tortetia.litegames.AppRestrictionsManager;

import java.util.Locale;

public class GameRestrictionsManager extends AppRestrictionsManager {
    private static final String TAG = "GameRestrictionsManager";

    /**
     * Any running checker is cancelled first so at most one query is outstanding. Below version 21
     * it is still cancelled but none is started, and results come back through onResult because
     * this object is the callback.
     */
    public void initParentControl() {
        if (supportChecker != null) {
            supportChecker.cancel();
        }
        if (isVersionSupport()) {
            supportChecker = new GetParentControlSupportStatusTask(handler, this);
            supportChecker.execute();
        }
    }

    protected boolean isVersionSupport() {
        return EMUISupportUtil.getInstance().getEmuiVersion() >= 21;
    }

    protected void onGradeIdDidChange(int gradeId) {
        HiAppLog.d(TAG, "onGradeIdDidChange: will reboot");
        reboot();
    }

    @Override
    public void onResult(boolean isSupport) {
        super.onResult(isSupport);

        HiAppLog.d(TAG, "onParentControlSupportStatusGet isSupoort:" +
                isSupport);

        // Refreshed after the superclass handles the result, so it reflects whatever state
        // super.onResult left.
        parentControlStatus = getParentControlSwitchStatus();
    }

    protected void onReloadStatusBegin() {
        HiAppLog.i(TAG,
                String.format(Locale.ENGLISH,"initStatus begin: " +
                                " gradeInfo:%s parentControlStatus:%s",
                        gradeInfo, parentControlStatus));
    }

    @Override
    public boolean isRestricted() {
        return false;
    }

    @Override
    public void initRestrictions(InitCallback callBack) {
        // Same reset as resetRestrictionsStatus but without logging.
        gradeInfo = null;
        grade = parseGrade(gradeInfo);
    }

    @Override
    public void resetRestrictionsStatus() {
        HiAppLog.d(TAG, "resetAllStatus");
        gradeInfo = null;
        grade = parseGrade(gradeInfo);
    }

    @Override
    public void updateGradeInfo(String gradeInfo) {
        // The new info is stored and parsed before onGradeIdDidChange, so the reboot sees the
        // updated grade.
        this.gradeInfo = gradeInfo;
        grade = parseGrade(gradeInfo);
        calculateByBirthday = false;
        onGradeIdDidChange(grade);
    }
}

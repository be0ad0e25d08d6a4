package com.huawei.gamebox.service.externalapi.control;

import com.huawei.appgallery.aguikit.emui.EMUISupportUtil;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.settings.grade.AbsRestrictionsManager;
import com.huawei.appmarket.service.settings.grade.GetParentControlSupportStatusTask;

import java.util.Locale;

public class GameRestrictionsManager extends AbsRestrictionsManager {
    private static final String TAG = "GameRestrictionsManager";

    public void initParentControl() {
        // Any pending query is cancelled first, so only the newest task reports back.
        if (mParentTask != null) {
            mParentTask.cancel();
        }
        // Below EMUI version 21, no new task is started.
        if (isVersionSupport()) {
            mParentTask = new GetParentControlSupportStatusTask(mHandler, this);
            mParentTask.execute();
        }
    }

    @Override
    protected boolean isVersionSupport() {
        return EMUISupportUtil.getInstance().getEmuiVersion() >= 21;
    }

    @Override
    protected void onGradeIdDidChange(int gradeId) {
        HiAppLog.d(TAG, "onGradeIdDidChange: will reboot");
        doReboot();
    }

    @Override
    public void onParentControlSupportStatusGet(boolean isSupport) {
        super.onParentControlSupportStatusGet(isSupport);

        HiAppLog.d(TAG, "onParentControlSupportStatusGet isSupoort:" +
                isSupport);

        // The switch status is refreshed only after the superclass has handled the result.
        mainSwitchStatus = getParentControlSwitchStatus();
    }

    @Override
    protected void onReloadStatusBegin() {
        HiAppLog.i(TAG,
                String.format(Locale.ENGLISH,"initStatus begin: " +
                                " gradeInfo:%s mainSwitchStatus:%s",
                        mGradeInfo, mainSwitchStatus));
    }

    @Override
    public boolean isChildMode() {
        // This manager never reports child mode.
        return false;
    }

    @Override
    public void reloadStatus(CallBack callBack) {
        // Grade info is cleared on reload, and the id is reparsed from null.
        mGradeInfo = null;
        mSelectedGradeID = parseGradeID(mGradeInfo);
    }

    @Override
    protected void resetAllStatus() {
        HiAppLog.d(TAG, "resetAllStatus");
        mGradeInfo = null;
        mSelectedGradeID = parseGradeID(mGradeInfo);
    }

    @Override
    public void writeGradeInfo(String gradeInfo) {
        mGradeInfo = gradeInfo;
        mSelectedGradeID = parseGradeID(mGradeInfo);
        // Written grade info disables birthday-based calculation and always causes a reboot, even
        // when the id is unchanged.
        needCalculateByBirthday = false;
        onGradeIdDidChange(mSelectedGradeID);
    }
}

/*
 * Builds the content-restriction answer exposed through IContentRestrictionAgent. The stored grade
 * string and restriction flag come from AppRestrictionsManager. The run mode comes from a stored
 * setting, overridden when the child-mode check reports code 1. Child blocking is delegated to
 * ChildModeConfig.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import com.huawei.appgallery.contentrestrict.api.ContentAccessRestrictionInfo;
import com.huawei.appgallery.contentrestrict.api.IContentRestrictionAgent;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.litegames.service.childmode.SecretDataManager;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

@ApiDefine(uri = IContentRestrictionAgent.class)
public class ContentRestrictionAgentImpl implements IContentRestrictionAgent {

    /**
     * Returns 0 when minor mode is active, or when the region flag is set and youth mode is
     * supported. With the region flag set otherwise, returns the stored child-mode switch status.
     * Without the flag, returns 0 for a logged-out user and -1 for a logged-in one.
     */
    private int resolveChildModeCode() {
        if (InterfaceBusManager.callMethod(ChildModeConfig.class).isMinorModeActive()) {
            return 0;
        }
        if (HomeCountryUtils.isRegionFlagSet()) {
            if (YouthModeAgent.getInstance().isYouthModeSupported(ApplicationWrapper.getInstance().getContext())) {
                return 0;
            }
            return SecretDataManager.getInstance().getChildModeSwitchStatus();
        } else if (!UserSession.getInstance().isLoginSuccessful()) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * The setting defaults to 2. Mode 3 is returned as stored, and any other mode becomes 4 when
     * the child-mode code is 1.
     */
    private int resolveRunMode() {
        int i = SettingDB.getInstance().getInt("application_service_mode", 2);
        if (i == 3) {
            return i;
        }
        return resolveChildModeCode() == 1 ? 4 : i;
    }

    @Override // com.huawei.appgallery.contentrestrict.api.IContentRestrictionAgent
    public ContentAccessRestrictionInfo getContentAccessRestrictionInfo() {
        AppRestrictionsManager gradeSettings = AppRestrictionsManager.getInstance();
        String gradeInfo = gradeSettings.getGradeInfo();
        // With no grade info, run mode 2 yields null, and any other mode yields a limited result
        // with grade level "0".
        if (StringUtils.isEmpty(gradeInfo)) {
            if (resolveRunMode() != 2) {
                ContentAccessRestrictionInfo contentAccessRestrictionInfo = new ContentAccessRestrictionInfo();
                contentAccessRestrictionInfo.setIsLimited(true);
                contentAccessRestrictionInfo.setRunMode(resolveRunMode());
                contentAccessRestrictionInfo.setGradeLevel("0");
                return contentAccessRestrictionInfo;
            }
            return null;
        } else if (gradeInfo.split("\\|").length != 3) {
            return null;
        } else {
            try {
                // Part 0 is ignored. For "a|12|b", the level is "12" and the type is "b".
                String gradeLevel = gradeInfo.split("\\|")[1];
                String gradeType = gradeInfo.split("\\|")[2];
                ContentAccessRestrictionInfo contentAccessRestrictionInfo = new ContentAccessRestrictionInfo();
                contentAccessRestrictionInfo.setGradeLevel(gradeLevel);
                contentAccessRestrictionInfo.setGradeType(gradeType);
                contentAccessRestrictionInfo.setIsLimited(gradeSettings.isRestricted());
                contentAccessRestrictionInfo.setRunMode(resolveRunMode());
                return contentAccessRestrictionInfo;
            } catch (Exception e) {
                AppLogger2.logError("Exception", "getContentAccessRestrictionInfo Exception!");
                return null;
            }
        }
    }

    @Override // com.huawei.appgallery.contentrestrict.api.IContentRestrictionAgent
    public boolean isChildBlock(String key) {
        return InterfaceBusManager.callMethod(ChildModeConfig.class).isChildBlock(key);
    }
}

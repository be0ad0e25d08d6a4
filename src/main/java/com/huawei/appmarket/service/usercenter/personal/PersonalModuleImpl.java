package com.huawei.appmarket.service.usercenter.personal;

import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.usercenter.personal.api.IPersonalService;
import com.huawei.appgallery.usercenter.personal.impl.PersonalServiceImpl;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.tortetia.litegames.PersonalModuleInitializer;

/**
 * The store side of the personal (user) center: sets the personal cards up at start-up, loads the
 * user's personal info after a login and drops it after a logout, and hands changed info on to
 * the personal center.
 */
public final class PersonalModuleImpl {
    private static final PersonalModuleImpl INSTANCE = new PersonalModuleImpl();

    private final IPersonalService personalService = new PersonalServiceImpl();

    private PersonalModuleImpl() {
    }

    public static PersonalModuleImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the personal center's cards, beans and pages.
     */
    public static void init() {
        PersonalModuleInitializer.initPersonalModule();
    }

    /**
     * Stores the info and lets the personal center refresh its tips; null clears the cache.
     */
    public void updatePersonalInfo(GetPersonalInfoResBean personalInfo) {
        personalService.personalInfoChanged(personalInfo);
    }

    /**
     * Requests the logged-in user's personal info; the answer comes back through
     * {@link #updatePersonalInfo}.
     */
    public void preloadPersonalInfo() {
        PersonalInfoRequester.getInstance().requestPersonalInfo(AppFrameworkUtils.getServiceType(null));
    }

    /**
     * Stops a pending request and forgets the personal info of the user who logged out.
     */
    public void doClearPersonalInfoCache() {
        PersonalInfoRequester.getInstance().cancelRequest();
        updatePersonalInfo(null);
    }
}

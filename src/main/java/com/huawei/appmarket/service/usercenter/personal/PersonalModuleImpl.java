package com.huawei.appmarket.service.usercenter.personal;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.usercenter.personal.api.BaseGridCardItemEvent;
import com.huawei.appgallery.usercenter.personal.api.CardRefreshInfo;
import com.huawei.appgallery.usercenter.personal.api.DynamicListFragmentProtocol;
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

    private static final String PERSONAL_CENTER_ID = "customColumn.personcenter.v2";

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

    /**
     * Builds the page of a home tab of the personal side: the personal center for its column, a
     * dynamic card list (such as the manager center) for the others. The tab's request is handed
     * on as it is.
     *
     * @param columnId the tab's column id without its query.
     * @param protocol the tab's list protocol.
     */
    @SuppressWarnings("unchecked")
    public Fragment createFragment(String columnId, AppListFragmentProtocol protocol) {
        DynamicListFragmentProtocol dynamicProtocol = new DynamicListFragmentProtocol();
        dynamicProtocol.setRequest(protocol.getRequest());
        dynamicProtocol.setFragmentType(PERSONAL_CENTER_ID.equals(columnId)
                ? DynamicListFragmentProtocol.FragmentType.PERSONALV2
                : DynamicListFragmentProtocol.FragmentType.DEFAULT);
        return personalService.getFragment(dynamicProtocol);
    }

    /**
     * Hands a changed state of one personal-center card item (a badge, a count) on to the page
     * that shows it.
     */
    public void updateCardState(BaseCardBean cardBean, BaseGridCardItemEvent event) {
        personalService.refreshItem(cardBean, event);
    }

    /**
     * Hands new display data of one personal-center card (title, index, visibility) to the page
     * that observes it.
     */
    public void refreshCard(BaseCardBean cardBean, CardRefreshInfo info) {
        com.tortetia.litegames.PersonalViewModel.getInstance().refreshLiveData(cardBean, info);
    }
}

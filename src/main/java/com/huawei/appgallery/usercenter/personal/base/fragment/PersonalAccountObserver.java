/*
 * Reacts to login result events for the personal page. Result 102 tells the fragment that the
 * account changed, then requests a personal info update if none is cached and reports a login
 * event for the app chosen by applicationKey. Result 103 posts a fragment refresh to a handler. A
 * null result, or any other code, is ignored.
 */
package com.huawei.appgallery.usercenter.personal.base.fragment;

import android.os.Handler;

import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.tortetia.litegames.ReportUtils;
import com.huawei.appmarket.service.usercenter.personal.view.fragment.FragmentRefresher;
import com.tortetia.litegames.PersonalEventDispatcher;
import com.huawei.appmarket.service.usercenter.personal.PersonalInfoManager;
import com.tortetia.litegames.R;
import com.tortetia.litegames.PersonalMode;
import com.huawei.hmf.taskstream.Consumer;

public class PersonalAccountObserver implements Consumer<LoginResultBean> {

    private static final String TAG = "PersonalAccountObserver";

    public enum ApplicationKey {
        GAMECENTER, APPGALLERY
    }

    private ApplicationKey applicationKey;

    /**
     * A Handler created without a Looper uses the Looper of the thread that builds this observer,
     * so that thread must have one.
     */
    private final Handler handler = new Handler();

    private FragmentRefresher fragmentRefresher;

    private BasePersonalFragment fragment;

    public PersonalAccountObserver(ApplicationKey applicationKey, FragmentRefresher fragmentRefresher, BasePersonalFragment fragment) {
        this.applicationKey = applicationKey;
        this.fragmentRefresher = fragmentRefresher;
        this.fragment = fragment;
    }

    protected void onLoginSuccess() {
        if (PersonalInfoManager.getInstance().getPersonalInfo() == null) {
            // The refresher is cast to BasePersonalFragment here, so it must be one for this call
            // to succeed.
            PersonalEventDispatcher.dispatchTriggerEvent(((BasePersonalFragment)fragmentRefresher).getContext(), "other|update_personal_info");
        }
        // Any key other than APPGALLERY reports the game center login event.
        if (applicationKey.equals(ApplicationKey.APPGALLERY)) {
            ReportUtils.reportRaw(R.string.appgallery_login_event, "01");
        } else {
            ReportUtils.reportRaw(R.string.gamecenter_login_event, "01");
        }
    }

    protected void onLogout() {
        // The refresh is posted, so it runs later on the handler's thread instead of inside
        // accept.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragmentRefresher != null) {
                    fragmentRefresher.refresh();
                }
            }
        });
    }

    @Override
    public void accept(LoginResultBean loginResultBean) throws Exception {
        if (loginResultBean == null) {
            return;
        }
        //登录成功
        if (102 == loginResultBean.getResultCode()) {
            PersonalMode.PERSONAL.i(TAG, "login success. ");
            // The fragment learns of the account change before the info update and reporting steps
            // run.
            fragment.onAccountChanged();
            onLoginSuccess();
            return;
        }
        //退出登录
        if (103 == loginResultBean.getResultCode()) {
            PersonalMode.PERSONAL.i(TAG, "log out success. ");
            onLogout();
        }
    }
}

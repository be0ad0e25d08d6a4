/*
 * Supplies the startup flow objects for the mini-game box. Each create method builds one step of
 * startup for the given activity. Agreement checking, call-front, terms and login use mini-game
 * implementations, while permissions use the stock PermissionFlow. The GRS processor is the
 * mini-game analytics one built from the context. Every flow that takes isStartFromAA receives it
 * unchanged.
 */
package com.huawei.gamebox.service.globe.startupflow.flowfactory;

import android.app.Activity;
import android.content.Context;

import com.huawei.appmarket.service.analytics.AbstractGrsProcessor;
import com.huawei.appmarket.service.globe.startupflow.flowfactory.GlobalFlowFactory;
import com.huawei.appmarket.service.globe.startupflow.impl.AgreementChecker;
import com.huawei.appmarket.service.globe.startupflow.impl.CallFrontFlow;
import com.huawei.appmarket.service.globe.startupflow.impl.LoginFlow;
import com.huawei.appmarket.service.globe.startupflow.impl.PermissionFlow;
import com.huawei.appmarket.service.globe.startupflow.impl.TermsFlow;
import com.huawei.gamebox.service.analytics.MiniGameAnalyticsGrsProcessor;
import com.huawei.gamebox.service.globe.startupflow.impl.MiniGameAgreementChecker;
import com.huawei.gamebox.service.globe.startupflow.impl.MiniGameCallFrontFlow;
import com.huawei.gamebox.service.globe.startupflow.impl.MiniGameLoginFlow;
import com.huawei.gamebox.service.globe.startupflow.impl.MiniGameTermsFlow;

/**
 * 小游戏盒子工厂
 *
 */
public class MiniGameGlobalFactory implements GlobalFlowFactory {

    @Override
    public AgreementChecker createAgreementChecker(Activity mActivity) {
        return new MiniGameAgreementChecker(mActivity);
    }

    @Override
    public CallFrontFlow createCallFrontFlow(Activity mActivity, boolean isStartFromAA) {
        return new MiniGameCallFrontFlow(mActivity,isStartFromAA);
    }

    @Override
    public TermsFlow createTermsFlow(Activity mActivity, boolean isStartFromAA) {
        return new MiniGameTermsFlow(mActivity,isStartFromAA);
    }

    @Override
    public PermissionFlow createPermissionFlow(Activity mActivity, boolean isStartFromAA) {
        // No mini-game variant exists here, so the shared PermissionFlow is constructed directly.
        return new PermissionFlow(mActivity,isStartFromAA);
    }

    @Override
    public LoginFlow createLoginFlow(Activity mActivity, boolean isStartFromAA) {
        return new MiniGameLoginFlow(mActivity,isStartFromAA);
    }

    @Override
    public AbstractGrsProcessor createGrsProcessor(Context mContext) {
        return new MiniGameAnalyticsGrsProcessor(mContext);
    }
}

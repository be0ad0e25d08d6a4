/*
 * Registers the welfare center module's pieces with the surrounding frameworks when the module is
 * loaded. That covers a card event listener, a fragment and activities under protocol names, card
 * node and bean classes under card type names, and response classes for three server methods.
 * register runs every helper and then returns the base class's ApiSet, and initialize registers
 * two cards with XCardSupport as well.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.welfarecenter.business.bean.response.WelfareCenterBusinessResponse;
import com.huawei.appgallery.welfarecenter.business.cardbean.HorizontalListQuickCardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.HorizontalSubstanceQuickCardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointNumberCardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointNumberNewCardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointsReDeemCardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointsTaskArrayCardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.SignInActivityCardBean;
import com.huawei.appgallery.welfarecenter.business.node.HorizontalListQuickNode;
import com.huawei.appgallery.welfarecenter.business.node.HorizontalSubstanceQuickNode;
import com.huawei.appgallery.welfarecenter.business.node.MoreRedeemNode;
import com.huawei.appgallery.welfarecenter.business.node.PointNumberNewNode;
import com.huawei.appgallery.welfarecenter.business.node.PointNumberNode;
import com.huawei.appgallery.welfarecenter.business.node.PointsReDeemNode;
import com.huawei.appgallery.welfarecenter.business.node.PointsTaskArrayNode;
import com.huawei.appgallery.welfarecenter.business.node.SignInActivityNode;
import com.huawei.appgallery.welfarecenter.business.showpopup.WelfareCenterPopUpShowActivity;
import com.huawei.appgallery.welfarecenter.business.ui.activity.WelfareCenterActivity;
import com.huawei.appgallery.welfarecenter.business.ui.fragment.WelfareCenterFragment;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;
import com.huawei.xcardsupport.XCardSupport;

public class WelfareCenterModuleProvider extends ModuleProvider {
    // 注册卡片事件
    private void registerPromotions() {
        // Events for cards under the "promotions" key go to a single new PromotionsCardEvent
        // instance.
        CardEventRouter.registerListener("promotions", new PromotionsCardEvent());
    }

    private void registerFragments() {
        // The string key is the name this screen is registered under; lookups by an old name stop
        // matching if it is changed.
        ProtocolRegistry.registerFragment("welfare_center_fragment", WelfareCenterFragment.class);

    }

    private void registerActivities() {
        ProtocolRegistry.registerActivity("welfare_center_activity", WelfareCenterActivity.class);
        ProtocolRegistry.registerActivity("welfare_center_popup_activity", WelfareCenterPopUpShowActivity.class);
    }

    /**
     * Each card type name here has a bean registered under the same name in registerCardBeans, so
     * keep the two lists in step when adding a card.
     */
    private void registerCards() {
        CardFactory.registerNodeClass("pointstaskcard", PointsTaskArrayNode.class);
        CardFactory.registerNodeClass("pointsredeemcard", PointsReDeemNode.class);
        CardFactory.registerNodeClass("pointsnumbercard", PointNumberNode.class);
        CardFactory.registerNodeClass("pointsnumbernewcard", PointNumberNewNode.class);
        CardFactory.registerNodeClass("signinactivitycard", SignInActivityNode.class);
        CardFactory.registerNodeClass("moreredeemcard", MoreRedeemNode.class);
        CardFactory.registerNodeClass("horizontalsubstancequickcard", HorizontalSubstanceQuickNode.class);
        CardFactory.registerNodeClass("horizontallistquickcard", HorizontalListQuickNode.class);
    }

    private void registerCardBeans() {
        CardFactory.registerCardBeanClass("pointsredeemcard", PointsReDeemCardBean.class);
        CardFactory.registerCardBeanClass("pointsnumbercard", PointNumberCardBean.class);
        CardFactory.registerCardBeanClass("pointsnumbernewcard", PointNumberNewCardBean.class);
        CardFactory.registerCardBeanClass("pointstaskcard", PointsTaskArrayCardBean.class);
        CardFactory.registerCardBeanClass("signinactivitycard", SignInActivityCardBean.class);
        // moreredeemcard reuses the bean class of pointsredeemcard, so both card types parse into
        // PointsReDeemCardBean and only their nodes differ.
        CardFactory.registerCardBeanClass("moreredeemcard", PointsReDeemCardBean.class);
        CardFactory.registerCardBeanClass("horizontalsubstancequickcard", HorizontalSubstanceQuickCardBean.class);
        CardFactory.registerCardBeanClass("horizontallistquickcard", HorizontalListQuickCardBean.class);
    }

    private void registerAopResponses() {
        // All three server methods map to the same response class.
        ServerReqRegister.registerResponse("aop.exchange.participate", WelfareCenterBusinessResponse.class);
        ServerReqRegister.registerResponse("aop.giveaway.participate", WelfareCenterBusinessResponse.class);
        ServerReqRegister.registerResponse("aop.signin.participate", WelfareCenterBusinessResponse.class);
    }

    @Override
    protected void initialize() {
        // The base class's initialize runs before the extra card registration.
        super.initialize();
        Context context = ApplicationWrapper.getInstance().getContext();
        // Only these two cards are also registered with XCardSupport, using the application
        // context rather than an activity.
        XCardSupport.getInstance(context).register("signinactivitycard", SignInActivityNode.class, SignInActivityCardBean.class);
        // Pairs node and bean under the same names already used in registerCards and
        // registerCardBeans.
        XCardSupport.getInstance(context).register("pointstaskcard", PointsTaskArrayNode.class, PointsTaskArrayCardBean.class);
    }

    @Override
    protected ApiSet register() {
        // Runs every registration helper; super.register() runs last, and its ApiSet is returned
        // unchanged.
        registerPromotions();//注册卡片事件实现
        registerFragments();
        registerActivities();
        registerCardBeans();//注册卡片bean
        registerCards();//注册卡片View
        registerAopResponses();

        return super.register();
    }
}

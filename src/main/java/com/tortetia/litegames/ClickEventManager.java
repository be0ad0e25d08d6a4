/*
 * Routes card clicks to a no-APK warning, an H5 fast-app action, a dispatcher or the app detail
 * page, along with click reporting and exposure recording. onCardAction accepts two kinds of
 * event: holder-based events, whose action string is the numeric card type, and flexible-layout
 * click events, which are handled as type 0. Both kinds end in handleCardClick. handleCardClick
 * checks the card's ctype first, then the H5 fast-app path, then card types 0 and 9.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.pageframe.v2.service.bean.BaseDistCardBeanV2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;

public class ClickEventManager {

	public void onCardAction(com.huawei.flexiblelayout.FLContext context, FLCell view, ActionDispatcher.ActionEvent event) {
		if (event.getPayload() instanceof BaseCardHolder) {
			try {
				BaseCardHolder cardHolder = (BaseCardHolder) event.getPayload();
				// A non-numeric action throws NumberFormatException, which the catch logs by
				// exception class name only, so the click is dropped.
				int cardType = Integer.parseInt(event.getAction());
				onCardClick(cardType, cardHolder, context.getContext());
			} catch (Exception e) {
				AppLogger2.logWarning("ClickEventManager", "CardActionService, eventType: " + e.getClass()
						.getSimpleName());
			}
		} else if ("FL_CARD_CLICK_ACTION".equals(event.getAction())) {
			if (view.getData() instanceof com.huawei.flexiblelayout.data.CardData) {
				// Converts the layout data to a BaseDistCardBeanV2 bean before handling it with
				// type 0.
				BaseCardBean bean = (BaseCardBean) CardBeanUtils.getCardBean(
						(com.huawei.flexiblelayout.data.CardData) view.getData(), BaseDistCardBeanV2.class);
				handleCardClick(0, bean, context.getContext());
			}
		}
	}

	public static void recordCardClick(BaseCardBean baseCardBean, Context context) {
		Activity activity = ActivityUtil.findActivity(context);
		int purposeType = com.huawei.appmarket.framework.app.AppFrameworkUtils.getServiceType(activity);
		ExposureManager2.getInstance().addClickExposure(purposeType, baseCardBean);
	}

	public static void handleCardClick(int cardType, BaseCardBean cardBean, Context context) {
		if (cardBean instanceof BaseDistCardBean) {
			BaseDistCardBean distCardBean = (BaseDistCardBean) cardBean;
			// card whose APK is not available
			if (distCardBean.getCtype_() == 12) {
				showNoApkWarning(context, distCardBean);
				CardReportData cardInfo = new CardReportData.Builder(cardBean).build();
				CardReportClickHelper.onCardClicked(context, cardInfo);
				recordCardClick(cardBean, context);
				return;
			} else if (distCardBean.getCtype_() == 14) {
				CardReportData gsCardInfo = new CardReportData.Builder(cardBean).build();
				CardReportClickHelper.onCardClicked(ApplicationWrapper.getInstance().getContext(), gsCardInfo);
			}
		}
		if (handleH5FastApp(context, cardType, cardBean)) {
			return;
		}
		// Only types 0 and 9 reach detail handling; any other type ends here with no action and no
		// exposure recorded.
		if (0 == cardType || 9 == cardType) {
			if (cardBean.getDetailId_() != null) {
				// The dispatcher gets the first claim on the card, and the detail page opens only
				// when it returns false. Cards without a detail id skip both but still record the
				// click.
				if (!CardActionDispatcher.getInstance()
						.handleCardWithType(context, cardBean, cardType)) {
					openAppDetail(context, cardBean);
				}

			}

			recordCardClick(cardBean, context);
		}
	}

	public static void showNoApkWarning(Context context, BaseDistCardBean bean) {
		if (context != null) {
			CardEventHandler eventHandler = InterfaceBusManager.callMethod(CardEventHandler.class);
			eventHandler.onDistCardAction(context, bean);
		} else {
			AppLogger2.logInfo("ClickEventManager", "context is null, can not show noApk warning dialog");
		}
	}

	public static void onCardClick(int biType, BaseCardHolder holder, Context context) {
		CardBean cardBean = holder.getCardBean();
		if (cardBean instanceof BaseCardBean) {
			handleCardClick(biType, (BaseCardBean) cardBean, context);
		} else {
			AppLogger2.logWarning("ClickEventManager", "onClick, bean: " + cardBean);
		}
	}

	public static void openAppDetail(Context context, BaseCardBean cardBean) {
		/*
		 * app detail
		 */
		AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
		AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
		// The detail id becomes the request URI, paired with the package name, for the
		// "appdetail.activity" launch.
		request.setUri(cardBean.getDetailId_());
		request.setPkgName(cardBean.getPackage_());
		protocol.setRequest(request);
		com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest launchRequest =
				new com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest("appdetail.activity", protocol);
		com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2.getInstance().start(context, launchRequest);
	}

	public static boolean handleH5FastApp(Context context, int cardType, BaseCardBean cardBean) {
		// Only type 0 qualifies, so an H5 fast-app card clicked with type 9 goes to detail
		// handling instead.
		if (cardType == 0 && cardBean.isH5FastApp()) {
			InterfaceBusManager.callMethod(CardEventHandler.class).onCardAction(context, cardBean);
			CardReportClickHelper.onCardClicked(context, new CardReportData.Builder(cardBean).build());
			recordCardClick(cardBean, context);
			return true;
		}
		return false;
	}
}

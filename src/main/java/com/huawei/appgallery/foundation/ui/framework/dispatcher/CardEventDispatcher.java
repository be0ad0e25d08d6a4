/*
 * Routes card click events to listeners held in a shared static registry, after reporting the
 * click for analytics. dispatch is the entry point: it rejects a null card or detail id, reports
 * the click through CardReportClickHelper unless the event is CHECK_TRIGGER, then calls onEvent.
 * onEvent runs the card event filters and then picks one listener, either the deep-link listener
 * or the one keyed by the detail id prefix. Its return value says whether a listener handled the
 * event.
 */
package com.huawei.appgallery.foundation.ui.framework.dispatcher;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.filter.CardEventFilterManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.secure.android.common.util.SafeString;

import java.util.HashMap;
import java.util.Map;

public class CardEventDispatcher {
	public static final String PROMOTION_DEEPLINK = "promotionDeepLink";
	/**
	 * Static and shared by every caller, so registrations last until unregisterListenner removes
	 * them.
	 */
	private static final Map<String, Listenner> DISPATCHER_LISTENNER = new HashMap<String, Listenner>();
	private static final CardEventDispatcher DISPATCHER = new CardEventDispatcher();

	private CardEventDispatcher() {
	}

	public static CardEventDispatcher getInstance() {
		return DISPATCHER;
	}

	public static boolean isRegisterListenner(String detailId) {
		if (detailId == null) {
			return false;
		}
		// listeners are keyed by the part of the detail id before '|'
		int idx = detailId.indexOf('|');
		// With no '|', the whole id is the key; "app|C1|x" gives "app" because indexOf finds the
		// first bar.
		String key = idx != -1 ? SafeString.substring(detailId, 0, idx)
				: detailId;
		return DISPATCHER_LISTENNER.get(key) != null;
	}

	/**
	 * The key is stored exactly as given, so it must be the prefix form that lookups use.
	 * Registering again under the same key replaces the earlier listener.
	 */
	public static void registerListenner(@NonNull String detailId, @NonNull Listenner listenner) {
		DISPATCHER_LISTENNER.put(detailId, listenner);
	}

	public static void unregisterListenner(@NonNull String detailId) {
		DISPATCHER_LISTENNER.remove(detailId);
	}

	public boolean dispatch(Context context, BaseCardBean cardBean) {
		return dispatch(context, cardBean, 0);
	}

	/**
	 * Reads the detail id without a null check, relying on dispatch having rejected null ids.
	 * Filters run before any listener, so a rejecting filter returns false and no listener is
	 * called.
	 */
	public boolean onEvent(Context context, BaseCardBean cardBean) {
		String detailId = cardBean.getDetailId_();

		int idx = detailId.indexOf('|');
		String key = idx != -1 ? SafeString.substring(detailId, 0, idx)
				: detailId;
		if (!CardEventFilterManager.checkFilters(context, cardBean)) {
			return false;
		}

		// A card with a non-empty deep link always goes to the PROMOTION_DEEPLINK listener,
		// whatever its detail id prefix, and the method returns true.
		if (!StringUtils.isEmpty(cardBean.getDeepLink_())) {
			Listenner l = DISPATCHER_LISTENNER.get(PROMOTION_DEEPLINK);
			l.onEvent(context, cardBean);
			return true;
		}
		Listenner l = DISPATCHER_LISTENNER.get(key);
		if (l != null) {
			l.onEvent(context, cardBean);
			return true;
		}
		return false;
	}

	public boolean dispatch(Context context, BaseCardBean cardBean,
			int eventType) {
		return dispatch(context, cardBean, eventType, null);
	}

	public boolean dispatch(Context context, BaseCardBean cardBean,
			int eventType, String serviceType) {
		if (cardBean == null || cardBean.getDetailId_() == null) {
			return false;
		}
		boolean ret = false;
		// The click is reported before filters or listeners run, so it is reported even when the
		// method then returns false. A null serviceType is filled in later by the report helper.
		if (eventType != CardEventType.CHECK_TRIGGER) {
			CardReportClickHelper.onCardClicked(context, new CardReportData.Builder(cardBean)
					.serviceType(serviceType).build());
		}
		ret = onEvent(context, cardBean);
		return ret;
	}

	public interface Listenner {
		void onEvent(Context context, BaseCardBean cardBean);
	}

}

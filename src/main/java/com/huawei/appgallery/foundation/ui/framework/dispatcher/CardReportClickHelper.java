/*
 * Turns a CardReportData into a map of analytics fields and sends it as one "card_item_click"
 * event. getAnalyticMap adds each string field only when it is non-empty. It always adds
 * service_type, taking it from the activity found through the context when the data has none.
 * onCardClicked is the only public entry point.
 */
package com.huawei.appgallery.foundation.ui.framework.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.tortetia.litegames.ActivityUtil;

import java.util.LinkedHashMap;

public class CardReportClickHelper {
	private static final String TAG = "CardReportClickHelper";

	private static LinkedHashMap<String, String> getAnalyticMap(Context context, CardReportData cardData) {
		// LinkedHashMap keeps fields in insertion order, so the event lists detailid, anchor,
		// service_type, packageName, appid, then the int fields.
		LinkedHashMap<String, String> analyticMap = new LinkedHashMap<String, String>();

		String detailId = cardData.getDetailId();

		String anchor = cardData.getAnchor();

		String serviceType = cardData.getServiceType();

		String appId = cardData.getAppId();
		String packageName = cardData.getPackageName();
		// String.valueOf never yields an empty string, so the emptiness checks below always pass.
		// cType, submitType and detailType are therefore always present, as "0" when unset.
		String cType = String.valueOf(cardData.getCtype());
		String submitType = String.valueOf(cardData.getSubmitType());
		String detailType = String.valueOf(cardData.getDetailType());

		if (!TextUtils.isEmpty(detailId)) {
			analyticMap.put("detailid", detailId);
		}
		if (!TextUtils.isEmpty(anchor)) {
			analyticMap.put("anchor", anchor);
		}
		if (!TextUtils.isEmpty(serviceType)) {
			analyticMap.put("service_type", serviceType);
		} else {
			// Fallback when no service type was passed: the activity behind the context decides
			// the value written to the map.
			Activity activity = ActivityUtil.findActivity(context);
			analyticMap.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(activity)));
		}

		if (!TextUtils.isEmpty(packageName)) {
			analyticMap.put("packageName", packageName);
		}
		if (!TextUtils.isEmpty(appId)) {
			analyticMap.put("appid", appId);
		}
		if (!TextUtils.isEmpty(cType)){
			analyticMap.put("cType", cType);
		}
		if (!TextUtils.isEmpty(submitType)){
            analyticMap.put("submitType", submitType);
        }
		if (!TextUtils.isEmpty(detailType)){
            analyticMap.put("detailType", detailType);
        }

		// Logs the passed-in serviceType, which can be null even when a derived value went into
		// the map.
		HiAppLog.d(TAG, "card click report, detailId: " + detailId + ", anchor: " + anchor + ", serviceType: " + serviceType);
		return analyticMap;
	}

	public static void onCardClicked(Context context , @NonNull CardReportData data) {
		LinkedHashMap<String, String> analyticMap = getAnalyticMap(context , data);
		AnalyticsUtils.onEventWithMap("card_item_click", analyticMap);
	}
}

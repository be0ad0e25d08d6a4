/*
 * Helpers for search suggestions: they build ordered parameter maps for the auto-word list and the
 * fill word, send a tapped suggestion to the right screen, and append quoted fields to a builder.
 * loadAppDetail is the router. Based on the bean's detail type, its detailId prefix and its ctype,
 * it hands the bean to CardEventHandler, opens a web view, converts it to a button card, or calls
 * jumpDetailActivity. The only shared state is the constant order-app flag "1", which
 * fillMemoIfEmpty reads.
 */
package com.huawei.appgallery.search.ui;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.search.api.AutoCompleteBtnCardBean;
import com.huawei.appgallery.search.impl.bean.AppInfoBean;
import com.huawei.appmarket.service.webview.WebViewNavigator;
import com.tortetia.litegames.CardEventHandler;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.SearchCategory;

import java.util.LinkedHashMap;

public class AutoCompleteUtils {

    /**
     * Compared by string equality with the bean's isOrderApp_ value; it holds "1".
     */
    private static String orderAppFlag = String.valueOf(1);

    /**
     * The LinkedHashMap keeps insertion order, so the keys come out as autowordlist, then
     * service_type; sType is stored as its decimal string.
     */
    public static LinkedHashMap<String, String> buildAutoWordMap(String autoWordList, int sType) {
        LinkedHashMap<String, String> autoWordMap = new LinkedHashMap<>();
        autoWordMap.put("autowordlist", autoWordList);
        autoWordMap.put("service_type", String.valueOf(sType));

        return autoWordMap;
    }

    /**
     * Keys come out in put order: fillword, inputword, position, service_type. The two ints are
     * stored as decimal strings, so position 3 becomes "3".
     */
    public static LinkedHashMap<String, String> buildFillWordMap(String fillWord, String inputWord, int position, int sType) {
        LinkedHashMap<String, String> fillWordMap = new LinkedHashMap<>();
        fillWordMap.put("fillword", fillWord);
        fillWordMap.put("inputword", inputWord);
        fillWordMap.put("position", String.valueOf(position));
        fillWordMap.put("service_type", String.valueOf(sType));
        return fillWordMap;
    }

    public static void jumpDetailActivity(Context context, String packageName, String detailId, String pageLayout) {
        // A null context logs an error and returns without launching anything.
        if (context == null) {
            SearchCategory.SEARCH.e("AutoCompleteUtils", "jumpDetailActivity, context is null");
            return;
        }
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        // The request carries the detailId and page layout; the package name is set on it
        // separately before it is attached to the protocol.
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request(detailId, pageLayout);
        request.setPkgName(packageName);
        protocol.setRequest(request);

        // The launch is keyed by the string "appdetail.activity" and started through the Launcher2
        // singleton.
        LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", protocol);
        Launcher2.getInstance().start(context, launchRequest);
    }

    public static void loadAppDetail(final Context context, @NonNull AppInfoBean appInfoBean, String pageLayout) {
        SearchCategory.SEARCH.d("AutoCompleteUtils", "loadAppDetail");
        if (context == null) {
            SearchCategory.SEARCH.e("AutoCompleteUtils", "loadAppDetail, context is null");
            return;
        }

        // detailId is local so the html branch can strip its prefix without changing the bean.
        String detailId = appInfoBean.getDetailId_();
        // Detail type 1 takes priority over the html and ctype checks: the memo is filled first,
        // then the whole bean goes to CardEventHandler.onCardAction.
        if (1 == appInfoBean.detailType_) {
            fillMemoIfEmpty(appInfoBean);
            InterfaceBusManager.callMethod(CardEventHandler.class).onCardAction(context, appInfoBean);
        } else {
            // An id such as "html|abc" opens "abc" in a web view; an id starting with "html" but
            // with no '|' is passed whole. Either way, the method returns here.
            if (detailId != null && detailId.startsWith("html")) {
                int index = detailId.indexOf('|');
                if (index != -1) {
                    detailId = detailId.substring(index + 1);
                }
                WebViewNavigator.openWebView(context, detailId);
                return;
            }
            // ctype 12 is converted to an AutoCompleteBtnCardBean for onDistCardAction; any other
            // ctype opens the detail page.
            if (appInfoBean.getCtype_() == 12) {
                AutoCompleteBtnCardBean btnCardBean = SearchAutoCompleteAdapter.BtnCardBeanConverter.convertToBtnCardBean(appInfoBean);
                InterfaceBusManager.callMethod(CardEventHandler.class).onDistCardAction(context, btnCardBean);
            } else {
                jumpDetailActivity(context, appInfoBean.getPackage_(), detailId, pageLayout);
            }
        }
    }

    /**
     * Only an empty memo is replaced: order apps take the description, others the comment. The
     * result is written back even when that source is also empty.
     */
    private static void fillMemoIfEmpty(@NonNull AppInfoBean appInfoBean) {
        String memo = appInfoBean.getMemo_();
        if (TextUtils.isEmpty(memo)) {
            if (orderAppFlag.equals(appInfoBean.getIsOrderApp_())) {
                memo = appInfoBean.getDescription_();
            } else {
                memo = appInfoBean.getComment_();
            }
            appInfoBean.setMemo_(memo);
        }
    }

    /**
     * Each call appends the value in double quotes followed by a comma, so "a" then "b" gives
     * "a","b", with a trailing comma. A null value is appended as the text null.
     */
    public static void appendQuotedField(StringBuilder strQuotedField, String inputFill) {
        strQuotedField.append("\"");
        strQuotedField.append(inputFill);
        strQuotedField.append("\"");
        strQuotedField.append(",");
    }
}

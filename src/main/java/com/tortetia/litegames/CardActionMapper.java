/*
 * Reports clicks on cards, keyed by the card's detail id with its query part stripped. A static
 * table maps these ids to report ids, and a match is reported with user and time under code "01".
 * A switch on the same stripped id then adds the reports for three more ids. None of those three
 * ids is in the table, so no click goes through both paths.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;

import java.util.HashMap;

/**
 * A helper class to handle specific card clicks and perform report logic related to the corresponding card.
 * */
public final class CardActionMapper {

    /**
     * Keys join a source kind and a name with a bar. Several keys can share one report id: four of
     * them, including wap|physical_prize, map to CardReportIds.prize.
     */
    private static final HashMap<String, Integer> cardIconMap = new HashMap<>();

    static {
        cardIconMap.put("activityUri|prize", CardReportIds.prize);
        cardIconMap.put("activityUri|prize_oversea", CardReportIds.prize);
        cardIconMap.put("activityUri|award_img", CardReportIds.prize);
        cardIconMap.put("activityUri|about", CardReportIds.about);
        cardIconMap.put("other|check_update", CardReportIds.checkUpdate);
        cardIconMap.put("activityUri|comment_img", CardReportIds.comment);
        cardIconMap.put("activityUri|comment_oversea", CardReportIds.comment);
        cardIconMap.put("wap|feed_back", CardReportIds.feedback);
        cardIconMap.put("activityUri|gift_img", CardReportIds.gift);
        cardIconMap.put("activityUri|gift_oversea", CardReportIds.gift);
        cardIconMap.put("activityUri|order", CardReportIds.order);
        cardIconMap.put("activityUri|purchase", CardReportIds.purchase);
        cardIconMap.put("activityUri|setting", CardReportIds.setting);
        cardIconMap.put("activityUri|appmgr_install", CardReportIds.appmgrInstall);
        cardIconMap.put("activityUri|appmgr_package", CardReportIds.appmgrPackage);
        cardIconMap.put("activityUri|appmgr_fastapp", CardReportIds.appmgrFastapp);
        cardIconMap.put("activityUri|appmgr_space", CardReportIds.appmgrSpace);
        cardIconMap.put("activityUri|info_hua_coin", CardReportIds.coinInfo);
        cardIconMap.put("wap|physical_prize", CardReportIds.prize);
        cardIconMap.put("wap|info_ticket", CardReportIds.ticketInfo);
    }

    /**
     * A null bean is ignored. The stripped id is computed twice, once for the table lookup and
     * once for the switch.
     */
    public static void handleCardClick(Context context, CardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        Integer iconResId = cardIconMap.get(CardUtils.stripQueryFromDetailId(cardBean));
        if (iconResId != null) {
            ReportUtils.reportWithUserAndTime(iconResId, "01");
        }
        switch (CardUtils.stripQueryFromDetailId(cardBean)) {
            case "activityUri|appgallery_msg_img":
                // The service type of the activity found from the context picks the report id: 0
                // uses CardReportIds.message and any other value uses messageAlt.
                int flag = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context));
                if (flag == 0) {
                    ReportUtils.reportRaw(CardReportIds.message, "01");
                } else {
                    ReportUtils.reportRaw(CardReportIds.messageAlt, "01");
                }
                break;
            case "wap|privilege_img":
                ReportUtils.reportWithDeviceId(CardReportIds.privilege);
                break;
            case "activityUri|game":
                ReportUtils.reportRaw(CardReportIds.myGame, "01");
                // The game card gets a plain report and also a DeepLinkReporter call with fixed
                // arguments.
                DeepLinkReporter.report("3", "myGame", 5);
                break;
            default:
                break;
        }
    }
}

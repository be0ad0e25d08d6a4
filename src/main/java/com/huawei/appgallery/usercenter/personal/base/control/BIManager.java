/*
 * Maps a clicked personal-center card to analytics events. clickBIReport gets a short ID for the
 * card from Utils.getShortID and looks it up in a static table of string-resource keys, which is
 * filled once when the class loads. A hit sends a global report. A switch then handles three IDs
 * that need other reporting calls or a key that depends on the context. The table and the switch
 * share no ID, so each click is reported by only one of the two paths.
 */
package com.huawei.appgallery.usercenter.personal.base.control;

import android.content.Context;

import com.huawei.appgallery.foundation.store.service.report.ReportOperationUtils;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.usercenter.personal.R;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.service.usercenter.personal.util.BIUtil;
import com.huawei.appmarket.service.usercenter.personal.util.Utils;
import com.tortetia.litegames.ActivityUtil;

import java.util.HashMap;

public final class BIManager {

    /**
     * Keys are short IDs of the form "type|name", for example "activityUri|prize". Several IDs
     * share one resource key: the three award entries all map to bikey_personal_award. The map is
     * written only in the static initializer and only read after that.
     */
    private static final HashMap<String, Integer> BI_REPORT_NORMAL_MAP = new HashMap<>();
    private static final String ENTER_GAME = "3";
    private static final String ENGER_GAME_URI = "myGame";

    static {
        BI_REPORT_NORMAL_MAP.put("activityUri|prize", R.string.bikey_personal_award);
        BI_REPORT_NORMAL_MAP.put("activityUri|prize_oversea",
                R.string.bikey_personal_award);
        BI_REPORT_NORMAL_MAP.put("activityUri|award_img",
                R.string.bikey_personal_award);
        BI_REPORT_NORMAL_MAP.put("activityUri|about", R.string.bikey_personal_about);
        BI_REPORT_NORMAL_MAP.put("other|check_update",
                R.string.bikey_personal_checkotaupdate);
        BI_REPORT_NORMAL_MAP.put("activityUri|comment_img",
                R.string.bikey_mine_comment);
        BI_REPORT_NORMAL_MAP.put("activityUri|comment_oversea",
                R.string.bikey_mine_comment);
        BI_REPORT_NORMAL_MAP.put("wap|feed_back", R.string.bikey_personal_feedback);
        BI_REPORT_NORMAL_MAP.put("activityUri|gift_img",
                R.string.bikey_personal_gift);
        BI_REPORT_NORMAL_MAP.put("activityUri|gift_oversea",
                R.string.bikey_personal_gift);
        BI_REPORT_NORMAL_MAP.put("activityUri|order",
                R.string.bikey_personal_order_click);
        BI_REPORT_NORMAL_MAP.put("activityUri|purchase",
                R.string.bikey_personal_mine_purchase);
        BI_REPORT_NORMAL_MAP.put("activityUri|setting",
                R.string.bikey_personal_settings);
        BI_REPORT_NORMAL_MAP.put("activityUri|appmgr_install",
                R.string.bikey_install_management_click);
        BI_REPORT_NORMAL_MAP.put("activityUri|appmgr_package",
                R.string.bikey_package_management_click);
        BI_REPORT_NORMAL_MAP.put("activityUri|appmgr_fastapp",
                R.string.bikey_fastapp_management_click);
        BI_REPORT_NORMAL_MAP.put("activityUri|appmgr_space",
                R.string.bikey_space_management_click);
        BI_REPORT_NORMAL_MAP
                .put("activityUri|info_hua_coin", R.string.bikey_personal_huawei_coin);
        BI_REPORT_NORMAL_MAP.put("wap|info_ticket", R.string.bikey_personal_game_ticket);
    }

    private BIManager() {
    }

    /**
     * A null card is ignored. Otherwise the table lookup and the switch use the same short ID, and
     * an ID found in neither produces no report.
     */
    public static void clickBIReport(Context context, CardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        Integer bikeyID = BI_REPORT_NORMAL_MAP.get(Utils.getShortID(cardBean));
        if (bikeyID != null) {
            BIUtil.biReportGlobal(bikeyID, "01");
        }
        switch (Utils.getShortID(cardBean)) {
            case "activityUri|game":
                BIUtil.biReportNormal(R.string.bikey_personal_game_click,
                        "01");
                // Only the game card also sends this "myGame" operation report, alongside its
                // click event.
                ReportOperationUtils.reportOperation(ENTER_GAME, ENGER_GAME_URI, 5);
                break;
            case "wap|privilege_img":
                BIUtil.biReportGameBox(R.string.bikey_privilege_click);
                break;
            case "activityUri|appgallery_msg_img":
                // If the activity found from the context has service type 0, the AppGallery
                // message key is used; any other value uses the game-center message key.
                BIUtil.biReportNormal(
                        (AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context)) == 0)
                                ? R.string.bikey_appgallery_msg_click :
                                R.string.bikey_gamecenter_msg_click, "01");
                break;
            default:
                break;
        }
    }
}

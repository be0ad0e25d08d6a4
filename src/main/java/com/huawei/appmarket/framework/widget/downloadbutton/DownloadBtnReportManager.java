/*
 * Sends download-button analytics. reportButtonClick maps the button state to a numeric report
 * type via getReportButtonType, overrides it for paid apps, and sends a click event with the app
 * id, detail id, package and card fields. A GMS-dependent state on a card without GMS support
 * sends a separate event instead. The other methods send operation reports through
 * OperReportHelper with a fixed operation code, the target id and the service type taken from the
 * activity found for the context.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.tortetia.litegames.AppInfoUtils;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.AnalyticsApi;

import java.util.LinkedHashMap;
import com.tortetia.litegames.OperReportHelper;

/**
 * 下载按钮上报管理统一类
 * 
 */
public class DownloadBtnReportManager {
    
    private static final String TAG = "DownloadBtnReportManager";
    
    /**
     * 获取上报所需要的按钮类型
     * @param status 按钮状态
     * @return 上报类型，未知状态返回0
     */
    private static int getReportButtonType(ButtonState status) {
        // States not listed, including DEPEND_GMS_APP, fall to the default branch and return 0.
        // Example: PAUSE_DOWNLOAD_APP gives 8, FAST_APP gives 18.
        int type = 0;
        switch (status) {
            case PRE_DOWNLAD_APP :
            case DOWNLOAD_APP :
            case INSTALL_APP :
                type = 1;
                break;
            case VAN_ATTEND_APP:
            case WISH_APP_CHECK:
            case PASSIVE_RESERVED_GAME:
                type = 16;
                break;
            case OPEN_APP :
                type = 17;
                break;
            case H5_APP :
            case FAST_APP :
                type = 18;
                break;
            case WISH_APP_ADD :
                type = 19;
                break;
            case RESERVE_DOWNLOAD_APP :
            case UNRESERVED_GAME :
                type = 2;
                break;
            case RESERVED_GAME :
                type = 5;
                break;
            case SMART_UPGRADE_APP :
            case UPGRADE_APP :
                type = 6;
                break;
            case PAUSE_DOWNLOAD_APP :
                type = 8;
                break;
            case RESUME_DONWLOAD_APP :
                type = 9;
                break;
            case VERTICAL_SEARCH_APP :
            case PERMIT_SEARCH_APP :
            case NO_APK_APP :
                type = 20;
                break;
            default :
                // Only logged, so an unlisted state is still reported with type 0.
                AppLogger2.logVerbose(TAG, "reportButtonClickEvent:  the button status=" + status);
                break;
        }
        return type;
    }

    /**
     * 上报打开按钮事件
     * @param cardBean 被打开应用的卡片数据
     */
    protected static void reportOpenApp(BaseDistCardBean cardBean, Context context) {
        AppLogger2.logVerbose(TAG, "Open App:" + cardBean.getName_());
        // Same operation code as reportFastAppClick, but the id comes from the card's detail id.
        OperReportHelper.reportOperation("7", cardBean.getDetailId_(), AppInfoUtils.getActivityType(ActivityUtil.findActivity(context)));
    }
    
    public static void reportButtonClick(BaseDistCardBean cardBean, ButtonState status, Context context) {
        if (cardBean == null) {
            AppLogger2.logError(TAG, "reportButtonClickEvent: cardBean == null");
            return;
        }
        // Computed before the GMS check; that branch returns without using it.
        int type = getReportButtonType(status);
        // 无GMS深度上报
        if (status == ButtonState.DEPEND_GMS_APP && cardBean.isNoGmsSupport()) {
            LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
            mapValue.put("pkgName", cardBean.getPackage_());
            mapValue.put("url", cardBean.getGmsUrl_());
            AnalyticsApi.onEvent("390101", mapValue);
            return;
        }
        // 收费应用
        if (cardBean.isPayApp())
            type = 3;

        // By here type is 3 for any paid app whatever its state, else the mapped value;
        // LinkedHashMap keeps the fields in insertion order.
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("appid", cardBean.getAppid_());
        mapValue.put("type", String.valueOf(type));
        // service_type comes from the activity found for the context, the same value the operation
        // reports use.
        mapValue.put("service_type", String.valueOf(AppInfoUtils.getActivityType(ActivityUtil.findActivity(context))));
        mapValue.put("detailid", cardBean.getDetailId_());
        mapValue.put("packageName", cardBean.getPackage_());
        mapValue.put("cType", String.valueOf(cardBean.getCtype_()));
        mapValue.put("submitType", String.valueOf(cardBean.getSubmitType_()));
        mapValue.put("detailType", String.valueOf(cardBean.detailType_));
        // fileName is added only for detail types 102 and 103 and only when the card has one;
        // other cards omit the key.
        if ((cardBean.detailType_ == 103 || cardBean.detailType_ == 102)
                && !TextUtils.isEmpty(cardBean.getFileName())) {
            mapValue.put("fileName", cardBean.getFileName());
        }
        AnalyticsApi.onEvent("card_installbtn_click", mapValue);
    }

    /**
     * 上报快应用的打开操作
     * @param detailId 快应用的详情 id
     */
    public static void reportFastAppClick(String detailId, Context context) {
        OperReportHelper.reportOperation("7", detailId, AppInfoUtils.getActivityType(ActivityUtil.findActivity(context)));
    }

    public static void reportDownloadEvent(String packageName, Context context) {
        // Download and install reports differ only in the operation code; reportInstallEvent takes
        // the context as its first argument.
        OperReportHelper.reportOperation("5", packageName, AppInfoUtils.getActivityType(ActivityUtil.findActivity(context)));
    }

    protected static void reportInstallEvent(Context context, String packageName) {
        OperReportHelper.reportOperation("4", packageName,
                AppInfoUtils.getActivityType(ActivityUtil.findActivity(context)));
    }

}

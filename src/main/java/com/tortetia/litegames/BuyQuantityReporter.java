/*
 * Sends a first-launch "active" report and a next-day "alive" report to the server, and once per
 * install asks the server for a game tied to the device's OAID and offers to open it. startReport
 * decides which report is due from persisted preference flags plus static in-flight flags.
 * reportOper then fetches the OAID on a background thread and sends the request. The two callbacks
 * clear the in-flight flag and persist completion only on success. requestAdGameIfNeeded takes a
 * similar background OAID path into requestAdRelatedGame, which may end in showAdGameDialog.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.bean.operreport.OperReportGESRequest;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.h5fastapp.QuickAppLauncher;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.litegames.service.buyquantity.bean.AdRelatedGameRequest;
import com.huawei.litegames.service.buyquantity.bean.AdRelatedGameResponse;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class BuyQuantityReporter
{
    /**
     * Read when the ad-game response arrives, not when the request starts, so
     * setShowGameDialog(false) also suppresses the dialog for a request already in flight.
     */
    private boolean showGameDialog;
    private static volatile BuyQuantityReporter instance;
    /**
     * These in-memory guards are set when a report is sent and reset by its callback whatever the
     * outcome. They stop a second report while one is pending in this process. Unlike the
     * persisted flags, they are lost on restart.
     */
    private static boolean activeReported;
    private static boolean aliveReported;

    public BuyQuantityReporter() {
        this.showGameDialog = true;
    }

    static void updateAliveReported(final boolean needReported) {
        storeAliveReported(needReported);
    }

    /**
     * If a put throws JSONException, uri is never taken from the object, so the empty string is
     * returned instead of a partial payload.
     */
    private String buildReportJson(final Context context, final String oaid) {
        final JSONObject jsonObj = new JSONObject();
        String uri = "";
        try {
            jsonObj.put("appid", context.getString(R.string.hms_client_appid));
            jsonObj.put("packageName", ApplicationWrapper.getInstance().getContext().getPackageName());
            jsonObj.put("versionCode", DeviceInfoUtil2.getDeviceName(context));
            jsonObj.put("oaid", oaid);
            uri = jsonObj.toString();
        }
        catch (JSONException e) {
            AppLogger2.logError("ReportBuyQuantity", "createJsonUri failed, JSONException");
        }
        AppLogger2.logVerbose("ReportBuyQuantity", " report uri not empty : " + !TextUtils.isEmpty(uri));
        return uri;
    }

    /**
     * The activity is held weakly so a slow reply neither keeps it alive nor shows a dialog over
     * one that was collected or is finishing. Responses of any other type are ignored.
     */
    private void requestAdRelatedGame(final String oaid, final WeakReference<Activity> wr) {
        AdRelatedGameRequest request = new AdRelatedGameRequest(oaid);
        ServerAgent.invokeServer(request, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                if (responseBean instanceof AdRelatedGameResponse) {
                    AdRelatedGameResponse response = (AdRelatedGameResponse) responseBean;
                    if (response.isResponseSucc() && response.checkGameInfo()) {

                        String pkgName = response.getData().getApp().getPkgName();
                        String appId = response.getData().getApp().getAppId();
                        String appName = response.getData().getApp().getName();
                        Activity activity = wr.get();
                        AppLogger2.logInfo("ReportBuyQuantity", "getAdRelatedGame needShowGameDialog:" + showGameDialog);
                        if (BuyQuantityReporter.this.showGameDialog && activity != null && !activity.isFinishing()) {
                            BuyQuantityReporter.this.showAdGameDialog(activity, pkgName, appId, appName);
                        }
                    } else {
                        AppLogger2.logInfo("ReportBuyQuantity", "getAdRelatedGame fail rtncode:" + response.getRtnCode_() + ", responsecode:" + response.getResponseCode());
                    }
                }
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            }
        });
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from both creating one.
     */
    public static BuyQuantityReporter getInstance() {
        if (BuyQuantityReporter.instance == null) {
            synchronized (BuyQuantityReporter.class) {
                if (BuyQuantityReporter.instance == null) {
                    BuyQuantityReporter.instance = new BuyQuantityReporter();
                }
            }
        }
        return BuyQuantityReporter.instance;
    }

    /**
     * True only when no active report is pending in this process and the persisted flag is still
     * true. The flag defaults to true until ActiveCallback records a success.
     */
    private boolean isFirstActiveReport() {
        return !BuyQuantityReporter.activeReported && FlagSharedPref.getInstance().getBoolean("IS_FIRST_REPORT_ACTIVE", true);
    }

    /**
     * The alive report is due only on the calendar day right after the first active report,
     * because both times are truncated to a day and must differ by exactly one day. For example,
     * active on day D gives true for a check on D+1, but false on D or D+2. If the next day is
     * missed, the report is not sent on later days.
     */
    private boolean isFirstAliveReport() {
        if (BuyQuantityReporter.aliveReported) {
            return false;
        }
        if (!FlagSharedPref.getInstance().getBoolean("IS_FIRST_REPORT_ALIVE", true)) {
            return false;
        }
        final Long curTime = System.currentTimeMillis();
        final Long activeOneDayTime = TimeUtil.truncateToDay(FlagSharedPref.getInstance().getLong("IS_FIRST_REPORT_ACTIVE_TIME", 0L));
        return isOneDayApart(activeOneDayTime, TimeUtil.truncateToDay(curTime));
    }

    /**
     * Sending happens on a background thread and only after OaidFetcher returns the OAID. The OAID
     * is passed to the analytics SDK and put into the JSON payload, and an empty OAID is still
     * reported.
     */
    private void reportOper(final Context context, final String operType, final IServerCallBack callback) {
        AppLogger2.logInfo("ReportBuyQuantity", "report oper : " + operType);
        BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT, new Runnable() {
            private void reportWithOaid(final Context reportContext, final String type, final IServerCallBack reportCallback, final String oaid) {
                HiAnalytics.setOAID(oaid);
                AppLogger2.logInfo("ReportBuyQuantity", "report oper, oaid empty " + TextUtils.isEmpty(oaid));
                int serviceType = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(reportContext));
                ServerAgent.invokeServer(OperReportGESRequest.newInstance(type, BuyQuantityReporter.this.buildReportJson(reportContext, oaid), serviceType), reportCallback);
            }

            @Override
            public void run() {
                OaidFetcher.getInstance().requestOaid(oaid -> reportWithOaid(context, operType, callback, oaid));
            }
        });
    }

    private static void setActiveReported(final boolean needReported) {
        BuyQuantityReporter.activeReported = needReported;
    }

    private static void storeAliveReported(final boolean needReported) {
        BuyQuantityReporter.aliveReported = needReported;
    }

    /**
     * Buttons -1 and -2 are the values Android uses for the positive and negative dialog buttons.
     * A positive click launches the quick app by package name with a card bean carrying pkgName
     * and appId; any other click dismisses the dialog.
     */
    private void showAdGameDialog(final Activity activity, final String pkgName, final String appId, final String pkgGameName) {
        final DialogBuilder builder = ComponentRepository.getRepository().lookup("AGDialog").create(DialogBuilder.class);
        builder.setButtonColor(-1, R.color.emui_accent);
        builder.setButtonColor(-2, R.color.emui_accent);
        builder.setMessage2(activity.getString(R.string.minigame_adgame_dialog_content, new Object[] {pkgGameName}));
        builder.setStyle((dialogActivity, dialog, which) -> {
            if (which == -1) {
                AppLogger2.logVerbose("ReportBuyQuantity", "AdGameDialog click ok");
                final BaseCardBean baseCardBean = new BaseCardBean();
                baseCardBean.setPackage_(pkgName);
                baseCardBean.setAppid_(appId);
                QuickAppLauncher.launcher(dialogActivity, pkgName, baseCardBean, 0);
            } else {
                AppLogger2.logVerbose("ReportBuyQuantity", "AdGameDialog unKnow click");
                dialog.dismiss();
            }
        });
        builder.show(activity, "ReportBuyQuantity");
    }

    /**
     * One attempt per install: the timestamp is stored before the device-category and child-mode
     * checks, so a call that returns at either check still uses up the chance.
     */
    public void requestAdGameIfNeeded(@NonNull final Activity activity) {
        final WeakReference<Activity> wr = new WeakReference<Activity>(activity);
        if (FlagSharedPref.getInstance().getLong("IS_FIRST_GET_AD_GAME_TIME", 0L) > 0L) {
            return;
        }
        FlagSharedPref.getInstance().putLong("IS_FIRST_GET_AD_GAME_TIME", System.currentTimeMillis());
        if (DeviceInfoUtil2.getDeviceCategory(ApplicationWrapper.getInstance().getContext()) > 20000000) {
            AppLogger2.logInfo("ReportBuyQuantity", "getAdRelatedGame end no buy version.");
            return;
        }
        if (InterfaceBusManager.callMethod(ChildModeConfig.class).isMinorModeActive() || InterfaceBusManager.callMethod(ChildModeConfig.class).isRestrictedDisplayType()) {
            AppLogger2.logInfo("ReportBuyQuantity", "getAdRelatedGame end for child.");
            return;
        }
        AppLogger2.logInfo("ReportBuyQuantity", "getAdRelatedGame.");
        // Only a non-empty OAID leads to the server request, and the activity is passed on as the
        // weak reference built above.
        BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT, new Runnable() {
            private void onOaidReady(final WeakReference<Activity> reference, final String oaid) {
                AppLogger2.logInfo("ReportBuyQuantity", "getAdRelatedGame, oaid empty " + TextUtils.isEmpty(oaid));
                if (!TextUtils.isEmpty(oaid)) {
                    BuyQuantityReporter.this.requestAdRelatedGame(oaid, reference);
                }
            }

            @Override
            public void run() {
                OaidFetcher.getInstance().requestOaid(oaid -> onOaidReady(wr, oaid));
            }
        });
    }

    /**
     * Expects both times already truncated to a day. It returns true only when both are positive
     * and aliveTime is exactly 86,400,000 ms after activeTime. For example, 1,000 and 86,401,000
     * give true, while swapped arguments give a negative difference and false. A zero or negative
     * input returns false without logging.
     */
    public boolean isOneDayApart(final long activeTime, final long aliveTime) {
        if (activeTime > 0L && aliveTime > 0L) {
            if (aliveTime - activeTime == 86400000L) {
                return true;
            }
            AppLogger2.logInfo("ReportBuyQuantity", "activeTime : " + activeTime + ", aliveTime : " + aliveTime);
        }
        return false;
    }



    /**
     * Nothing is sent until the user has agreed to the protocol, and at most one report goes out
     * per call. The active report takes priority; the alive report is considered only when the
     * active one has already succeeded or is pending.
     */
    public void startReport(final Context context) {
        AppLogger2.logInfo("ReportBuyQuantity", "start report");
        if (!ProtocolComponent.getComponent().isAgreeProtocol()) {
            AppLogger2.logWarning("ReportBuyQuantity", "user reject protocol, cant report oper");
            return;
        }
        IServerCallBack callback;
        String operType;
        if (isFirstActiveReport()) {
            callback = new ActiveCallback();
            operType = "33";
            // Marked pending before sending, so a second call while this report is in flight falls
            // through to the alive check, which fails on the same day.
            setActiveReported(true);
            // The first active time is saved only at the first attempt. Retries after a failed
            // report therefore keep the original day that isFirstAliveReport measures from.
            if (FlagSharedPref.getInstance().getLong("IS_FIRST_REPORT_ACTIVE_TIME", 0L) <= 0L) {
                final Long curTime = System.currentTimeMillis();
                FlagSharedPref.getInstance().putLong("IS_FIRST_REPORT_ACTIVE_TIME", (long)curTime);
                AppLogger2.logInfo("ReportBuyQuantity", "save first active time : " + curTime);
            }
        }
        else {
            if (!this.isFirstAliveReport()) {
                return;
            }
            callback = new AliveCallback();
            operType = "34";
            storeAliveReported(true);
        }
        this.reportOper(context, operType, callback);
    }

    public void setShowGameDialog(final boolean showGameDialog) {
        this.showGameDialog = showGameDialog;
    }

    /**
     * Persists that the alive report is done only when both codes are 0. The in-flight flag is
     * cleared either way, so after a failure a later startReport on the same day can retry.
     */
    private static class AliveCallback implements IServerCallBack
    {
        @Override
        public void notifyResult(final RequestBean requestBean, final ResponseBean responseBean) {
            if (responseBean.getRtnCode_() == 0 && responseBean.getResponseCode() == 0 ) {
                AppLogger2.logInfo("ReportBuyQuantity", "Alive response is ok.");
                FlagSharedPref.getInstance().putBoolean("IS_FIRST_REPORT_ALIVE", false);
            }
            else {
                AppLogger2.logInfo("ReportBuyQuantity", "response is not ok.Rtn code is:" + responseBean.getRtnCode_() + " ,Response code id:" + responseBean.getResponseCode());
            }
            BuyQuantityReporter.updateAliveReported(false);
        }

        @Override
        public void prePostResult(final RequestBean requestBean, final ResponseBean responseBean) {
        }
    }

    /**
     * Same rules for the active report: success clears IS_FIRST_REPORT_ACTIVE for good, while
     * failure leaves it set so the next startReport sends the active report again.
     */
    private static class ActiveCallback implements IServerCallBack
    {
        @Override
        public void notifyResult(final RequestBean requestBean, final ResponseBean responseBean) {
            if (responseBean.getRtnCode_() == 0 && responseBean.getResponseCode() == 0 ) {
                AppLogger2.logInfo("ReportBuyQuantity", "Active response is ok.");
                FlagSharedPref.getInstance().putBoolean("IS_FIRST_REPORT_ACTIVE", false);
            }
            else {
                AppLogger2.logInfo("ReportBuyQuantity", "response is not ok.Rtn code is:" + responseBean.getRtnCode_() + " ,Response code id:" + responseBean.getResponseCode());
            }
            BuyQuantityReporter.setActiveReported(false);
        }

        @Override
        public void prePostResult(final RequestBean requestBean, final ResponseBean responseBean) {
        }
    }
}

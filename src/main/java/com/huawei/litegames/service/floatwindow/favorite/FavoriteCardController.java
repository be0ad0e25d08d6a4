/*
 * Handles a click on the favorite card by checking network and login, then flipping the shown
 * state through FavoriteStatusListener before any request is sent. The add or cancel request then
 * runs on a single background thread through FavoriteClient. ResultHandler receives the outcome: a
 * failure flips the listener back, and a successful add records a favorite guide trigger. appInfo
 * is resolved once in the constructor and shared by the request, analytics and result paths.
 */
package com.huawei.litegames.service.floatwindow.favorite;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.litegames.service.floatwindow.PetalFloatWindowGuideStorage;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplAnalyticsReport;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.FloatWindowConditionRegister;
import com.tortetia.litegames.FunctionWindowDataProvider;
import com.tortetia.litegames.GuideCode;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;
import com.huawei.litegames.service.UserSessionGetter;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.tortetia.litegames.Logger4;

/**
 *   Favorite Controller handling favorite card relevant logic.
 */
public class FavoriteCardController {
    private final Context context;
    private final CurrentAppInfo appInfo;
    private final FavoriteStatusListener listener;
    /**
     * One handler serves every request from this controller and reads the outer appInfo and
     * listener.
     */
    private final ResultHandler resultHandler = new ResultHandler();
    /**
     * A single thread runs the requests one at a time in the order they were submitted, so a quick
     * add followed by a cancel is sent in that order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();


    public FavoriteCardController(Context context, String packageName,
        @NonNull FavoriteStatusListener listener) {
        this.context = context;
        this.listener = listener;
        // Resolved once here; every request, report and trigger made by this controller uses this
        // value.
        appInfo = FunctionWindowDataProvider.getCurrentAppInfo(context, packageName);
    }

    private void guideLogin() {
        Logger4.info("FavoriteCardController", "guideLogin.");
        ContentResolver contentResolver = AppContextHolder2.getContext().getContentResolver();
        // The query itself is the request; the cursor is never read, only whether it came back
        // null is logged, and try-with-resources closes it.
        try (Cursor cursor = contentResolver.query(
            Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/guide_login"), null, null, null,
            null)) {
            Logger4.info("FavoriteCardController", "guideLogin finish:" + (cursor == null));
        } catch (Exception e) {
            Logger4.error("FavoriteCardController", "guideLogin cursor query exception.");
        }
    }

    private boolean isLoggedIn() {
        UserSession session = new UserSessionGetter().getUserSession(AppContextHolder2.getContext());
        return session != null && session.isLoginSuccessful();
    }

    private void cancelFavorite() {
        FavoriteClient.getInstance().cancelFavorite(appInfo, resultHandler);
    }

    private void reportFavorite() {
        FavoriteClient.getInstance().reportFavorite(appInfo, resultHandler);
    }


    /**
     * flag carries the status before the click: 1 when an existing favorite is being removed, 0
     * when a new one is being added.
     */
    private void reportFavoriteClick(String detailid, int flag) {
        LinkedHashMap<String, String> keyValues = new LinkedHashMap<>();
        keyValues.put("detailid", detailid);
        keyValues.put("flag", "" + flag);
        ProviderApiImplAnalyticsReport.getInstance().reportBi("1330200103", keyValues);
    }

    /**
     * Example: with currentFavoriteStatus true, the listener is told false and a cancel (type 2)
     * is queued; if that request fails, ResultHandler sets the listener back to true.
     */
    private void toggleFavorite(boolean currentFavoriteStatus) {
        // Update the view first, then send the request in the background
        if (currentFavoriteStatus) {
            reportFavoriteClick(appInfo.getDetailId(), 1);
            listener.onFavoriteChanged(false);
            executor.execute(this::cancelFavorite);
        } else {
            reportFavoriteClick(appInfo.getDetailId(), 0);
            listener.onFavoriteChanged(true);
            executor.execute(this::reportFavorite);
        }
    }

    public void clickFavorite(boolean status) {
        Logger4.info("FavoriteCardController", "clickFavorite. status: " + status);
        // Returns before any state change, so the listener is not called and no request or
        // analytics event is sent.
        if (!NetworkUtil.hasActiveNetwork(context)) {
            Logger4.warn("FavoriteCardController", "clickFavorite, no network");
            ToastManager.makeText(context,
                R.string.no_available_network_prompt_toast,
                Toast.LENGTH_SHORT).show();
            return;
        }
        // When not logged in, nothing is toggled or retried; the user has to click again after
        // logging in.
        if (isLoggedIn()) {
            // already login, switch the favorite status directly
            Logger4.info("FavoriteCardController", "has login, switch favorite directly");
            toggleFavorite(status);
        } else {
            Logger4.info("FavoriteCardController", "click favorite not login");
            // not login yet
            guideLogin();
        }
    }


    public CurrentAppInfo getAppInfo() {
        return appInfo;
    }

    public interface FavoriteStatusListener {
        public void onFavoriteChanged(boolean favorite);
    }

    class ResultHandler implements FavoriteRequestManager.FavoriteResultListener {

        // type 1: report favorite, type 2: cancel favorite
        private void handleResult(int type, boolean result) {
            Logger4.info("FavoriteCardController", "onResult type: " + type +
                ", result: " + result);
            if (result) {
                if (type == 1) {
                    // Only a successful add records a trigger, built for this package with the
                    // FAVORITE guide code and value 1 and stored for the float window guide.
                    String triggerConditionJson = FloatWindowConditionRegister.getInstance()
                        .getConditionJson(appInfo.getPackageName(), GuideCode.FAVORITE.getCode(), 1);
                    PetalFloatWindowGuideStorage.getInstance().addTriggerResult(triggerConditionJson);
                }
            } else {
                if (type == 1) {
                    listener.onFavoriteChanged(false);
                } else if (type == 2) {
                    listener.onFavoriteChanged(true);
                }
            }
        }

        @Override
        public void onResult(int type, boolean result) {
            handleResult(type, result);
        }

    }

}

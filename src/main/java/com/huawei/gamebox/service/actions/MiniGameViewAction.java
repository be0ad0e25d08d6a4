/*
 * Specialises ViewAction for mini games by binding the method names openApp, activityUri,
 * activityModule, openHtml and shareApp to their jumper classes. It also fills a static table that
 * maps an activity name to an EventCallback, which jumpers look up through getEventCallBack.
 * openMainActivity is shared by the jumpers: it opens the main screen of the app when the request
 * comes from another package or carries shortcut info.
 */
package com.huawei.gamebox.service.actions;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.appmarket.service.trial.TrialModeMainActivity;
import com.huawei.appmarket.support.storage.SettingDB;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ExternalActionRegistry.ActivityHost;
import com.tortetia.litegames.SortitionLauncher;

import java.util.HashMap;
import java.util.Map;

public class MiniGameViewAction extends ViewAction {
    /**
     * Static and shared by every instance; it is filled each time the ViewAction constructor calls
     * registerViewActionJumpers, and a repeated put just replaces the same entry.
     */
    private static final Map<String, MiniGameActivityJumper.EventCallback> ACTIVITY_CALLBACK_WHITE_LIST = new HashMap();
    private static final String ACTIVITY_MODULE = "activityModule";
    private static final String ACTIVITY_URI = "activityUri";
    private static final String OPENAPP = "openApp";
    private static final String OPENHTML = "openHtml";
    public static final String PARAMS_SHORTCUT_INFO = "shortcutInfo";
    private static final String SHARE_APP = "shareApp";
    private static final String TAG = "MiniGameViewAction";

    public MiniGameViewAction(ActivityHost _activityHost) {
        super(_activityHost);
    }

    @Override
    protected void registerViewActionJumpers() {
        registerJumper(OPENAPP, MiniGameOpenAppJumper.class);
        registerJumper(ACTIVITY_URI, MiniGameActivityJumper.class);
        registerJumper(ACTIVITY_MODULE, MiniGameActivityJumper.class);
        registerJumper(OPENHTML, MiniGameOpenHtmlJumper.class);
        registerJumper(SHARE_APP, MiniGameShareAppJumper.class);
        // The registered callback ignores the gateway argument and hands only the activity host to
        // SortitionLauncher.onLoginResult.
        registerCallBackForActivity("sortitionrotate.activity", (gateway, activityHost) -> SortitionLauncher.onLoginResult(activityHost));
    }

    private void registerCallBackForActivity(String simpleName, MiniGameActivityJumper.EventCallback eventCallBack) {
        ACTIVITY_CALLBACK_WHITE_LIST.put(simpleName, eventCallBack);
    }

    /**
     * Returns null for an empty or unregistered name, and also before any MiniGameViewAction has
     * been constructed, because the table is filled during construction.
     */
    public static MiniGameActivityJumper.EventCallback getEventCallBack(String action) {
        if (TextUtils.isEmpty(action) || !ACTIVITY_CALLBACK_WHITE_LIST.containsKey(action)) {
            return null;
        }
        return ACTIVITY_CALLBACK_WHITE_LIST.get(action);
    }

    @Override
    public boolean isNeedLoading() {
        // The loading view is shown unless the host is a ThirdApiActivity that reports loading as
        // hidden; true ^ x here equals !x.
        if (this.callback instanceof ThirdApiActivity) {
            return true ^ ((ThirdApiActivity) this.callback).isLoadingHidden();
        }
        return true;
    }

    /**
     * Skips opening only when the calling package equals the host's own package and no shortcut
     * info is present. A null calling package never equals the host package, so it opens. Service
     * mode 3 starts TrialModeMainActivity with CLEAR_TOP; any other mode starts the
     * "market.activity" launch request.
     */
    public static void openMainActivity(boolean hasShortcutInfo, @NonNull ActivityHost callback) {
        String callPkg = callback.getCallingPackage();
        AppLogger2.logInfo(TAG, "callPkg:" + callPkg);
        if (!TextUtils.equals(callback.getActivity().getPackageName(), callPkg) || hasShortcutInfo) {
            String message;
            if (SettingDB.getInstance().getApplicationServiceMode() == 3) {
                Intent intent = new Intent(callback.getActivity(), TrialModeMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                callback.getActivity().startActivity(intent);
                message = "open liteGame TrialModeMainActivity!";
            } else {
                LaunchRequest launchRequest = new LaunchRequest("market.activity", null);
                launchRequest.createIntent(callback.getActivity()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Launcher2.getInstance().start(callback.getActivity(), launchRequest);
                message = "open liteGame mainActivity!";
            }
            AppLogger2.logInfo(TAG, message);
        }
    }
}

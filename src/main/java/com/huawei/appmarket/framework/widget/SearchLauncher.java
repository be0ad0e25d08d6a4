/*
 * Starts the search screen through the "Search" UI module looked up in the component repository.
 * launchSearch copies SearchLaunchParams into that module's protocol and then starts it. It starts
 * plainly when DeviceUtil.isMemoryAtMost5Gb or PC cast mode is true. Otherwise it uses a
 * shared-element transition from the given icon and layout views, provided the context is an
 * Activity. getInstance lazily creates one shared launcher.
 */
package com.huawei.appmarket.framework.widget;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.huawei.appgallery.aguikit.device.HwPCUtils;
import com.huawei.appgallery.search.api.ISearchActivityProtocol;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.LauncherOptions;
import com.huawei.hmf.services.ui.UIModule;
import com.tortetia.litegames.DeviceUtil;

public class SearchLauncher {
    private static SearchLauncher instance;

    private SearchLauncher() {
    }

    public static SearchLauncher getInstance() {
        if (instance == null) {
            instance = new SearchLauncher();
        }
        return instance;
    }

    public void launchSearch(Context context, SearchLaunchParams searchLaunchParams, View searchLayout, View searchIcon) {
        // Null params or a missing Search UI module both return silently, so the caller gets no
        // sign that nothing started.
        if (searchLaunchParams == null) {
            return;
        }
        UIModule createUIModule = ComponentRepository.getRepository().lookup("Search").createUIModule("Search");
        if (createUIModule == null) {
            return;
        }
        ISearchActivityProtocol iSearchActivityProtocol = (ISearchActivityProtocol) createUIModule.createProtocol();
        iSearchActivityProtocol.setTraceId(searchLaunchParams.getTraceId());
        iSearchActivityProtocol.setFromMain(searchLaunchParams.isFromMain());
        // Null or empty keyword, scheme and recommend URI are not passed on, so the protocol keeps
        // whatever it already holds for them.
        if (!TextUtils.isEmpty(searchLaunchParams.getIntentKeyword())) {
            iSearchActivityProtocol.setIntentKeyword(searchLaunchParams.getIntentKeyword());
        }
        if (!TextUtils.isEmpty(searchLaunchParams.getScheme())) {
            iSearchActivityProtocol.setScheme(searchLaunchParams.getScheme());
        }
        if (!TextUtils.isEmpty(searchLaunchParams.getSearchRecommendUri())) {
            iSearchActivityProtocol.setSearchRecommendUri(searchLaunchParams.getSearchRecommendUri());
        }
        // This early path starts without setting the transition flags, so the search screen is
        // started without them.
        if (DeviceUtil.isMemoryAtMost5Gb(context) || HwPCUtils.getInstance().isPcCastMode()) {
            Launcher.getLauncher().startActivity(context, createUIModule);
            return;
        }
        // The flags are set before the Activity check, and the non-Activity branch resets both to
        // false before starting.
        iSearchActivityProtocol.setNeedTransition(true);
        iSearchActivityProtocol.setSubtitleToSearchActivityTransition(true);
        // Each pair ties a view to a transition name; shared-element transitions match views
        // across the two screens by these names.
        Pair iconTransition = Pair.create(searchIcon, "subtitleToSearchIconTransitionName");
        Pair layoutTransition = Pair.create(searchLayout, "subtitleToSearchLayoutTransitionName");
        // makeSceneTransitionAnimation needs an Activity. With any other context the search
        // screen is started without the transition.
        if (context instanceof Activity) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, iconTransition, layoutTransition);
            Launcher launcher = Launcher.getLauncher();
            // The scene options reach the launcher as a bundle inside a fresh Intent built through
            // LauncherOptions.
            launcher.startActivity(context, createUIModule, LauncherOptions.createFrom(new Intent()).setActivityOptions(options.toBundle()).getIntent());
        } else {
            iSearchActivityProtocol.setNeedTransition(false);
            iSearchActivityProtocol.setSubtitleToSearchActivityTransition(false);
            Launcher.getLauncher().startActivity(context, createUIModule);
        }
    }
}

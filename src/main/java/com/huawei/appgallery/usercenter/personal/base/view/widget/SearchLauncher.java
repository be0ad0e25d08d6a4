/*
 * Opens the search screen through the component repository, either as a plain launch or with a
 * shared-element transition from the caller's subtitle layout and icon. The animated path marks
 * the search protocol for the transition and passes scene-transition options inside the launch
 * intent, and it is only taken when the context is an Activity and PC cast mode is off.
 */
package com.huawei.appgallery.usercenter.personal.base.view.widget;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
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

    /**
     * Created lazily on first call with no synchronization, so it is meant to be called from one
     * thread.
     */
    public static SearchLauncher getInstance() {
        if (instance == null) {
            instance = new SearchLauncher();
        }

        return instance;
    }

    /**
     * 启动搜索页面
     *
     * @param context 上下文
     * @param layout 共享元素动画的布局
     * @param iconView 共享元素动画的图标
     */
    public void startSearch(Context context, View layout, View iconView) {
        // The shared-element animation is used only when memory exceeds 5 GB, transitions
        // aren't disabled on the device and the context is an Activity.
        boolean preferAnim = !DeviceUtil.isMemoryAtMost5Gb(context);
        // Cast mode or a non-Activity context turns the animation off even on a large-memory
        // device.
        if (preferAnim && (HwPCUtils.getInstance().isPcCastMode() || !(context instanceof Activity))) {
            preferAnim = false;
        }
        // The search module is looked up on each call, and its protocol object carries the
        // transition flags into the launched screen.
        UIModule searchModule = ComponentRepository.getRepository().lookup("Search").createUIModule("Search");

        ISearchActivityProtocol protocol = (ISearchActivityProtocol) searchModule.createProtocol();

        // animation
        if(!preferAnim){
            // Plain launch with no options; the protocol flags are left unset on this path.
            Launcher.getLauncher().startActivity(context, searchModule);
        } else {
            protocol.setNeedTransition(true);
            protocol.setSubtitleToSearchActivityTransition(true);

            // The transition names here must match the names the search screen gives its views, or
            // the shared elements will not animate.
            final Pair<View, String> pairFirst = Pair.create(layout, "subtitleToSearchLayoutTransitionName");
            final Pair<View, String> pairSecond = Pair.create(iconView, "subtitleToSearchIconTransitionName");
            // Only an Activity context reaches this path.
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, pairSecond,pairFirst);

            Intent intent = new Intent();
            Launcher.getLauncher().startActivity(context, searchModule,
                    LauncherOptions.createFrom(intent).setActivityOptions(options.toBundle()).getIntent());
        }
    }
}

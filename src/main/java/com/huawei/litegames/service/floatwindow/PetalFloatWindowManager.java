/*
 * Shows a set of overlay windows above a quick game's activity and tears them down again, as one
 * shared instance. showPetalFloatWindow keeps a weak reference to the activity, its hash code, the
 * package name and the app info, then asks CutoutHelper for the cutout size. When
 * onCutoutSizeReady arrives, checkFloatWindow builds and adds the transparent window and the small
 * float window, then shows or hides the guide. A petal icon click hides the small window and opens
 * a comment window and the function window; onComplete closes them and brings the small window
 * back. Lifecycle callbacks hide the windows in multi-window mode and remove them all when the
 * tracked activity is destroyed.
 */
package com.huawei.litegames.service.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.UiThread;

import com.huawei.appgallery.appcomment.api.ICommentLiteGameWindow;
import com.huawei.appgallery.appcomment.api.CommentView;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.litegames.service.floatwindow.callback.ISmallWindowCallback;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataHelper;
import com.huawei.litegames.service.floatwindow.view.PetalFloatFunctionWindow;
import com.huawei.litegames.service.floatwindow.view.PetalFloatTransparentWindow;
import com.huawei.litegames.service.floatwindow.view.PetalFloatWindow;
import com.huawei.litegames.service.guidepage.activity.GuidePageManager;
import com.huawei.quickapp.init.ActivityLifecycleObserver;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplAnalyticsReport;
import com.tortetia.litegames.ComponentLoader;
import com.tortetia.litegames.CutoutHelper;
import com.tortetia.litegames.FloatCommentCallback;
import com.tortetia.litegames.GuideStateStore;
import com.huawei.litegames.service.floatwindow.utils.MultiWindowAdapter;
import com.tortetia.litegames.QuickAppActivityLifecycle;
import com.tortetia.litegames.QuickAppLifecycleManager;
import com.tortetia.litegames.ResultListener4;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.StringUtils3;
import com.tortetia.litegames.TrialModeProvider;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import com.tortetia.litegames.Logger4;

/**
 * Takes part in four callback interfaces, so the windows it creates, the cutout helper and the
 * activity lifecycle all call back into this one object.
 */
public class PetalFloatWindowManager implements ISmallWindowCallback, ResultListener4, CutoutHelper.CutoutCallback, ActivityLifecycleObserver {
    /**
     * Created lazily by getInstance under the class lock and never cleared, so the window fields
     * below outlive any single game activity.
     */
    private static PetalFloatWindowManager instance;
    /**
     * Held weakly so the manager does not keep a destroyed activity alive; getActivity returns
     * null once it is collected or before any show call.
     */
    private WeakReference<Activity> activityRef;
    private CurrentAppInfo appInfo = null;
    private PetalFloatWindow floatWindow;
    private PetalFloatFunctionWindow functionWindow;
    private ICommentLiteGameWindow commentApi = null;
    private PetalFloatTransparentWindow transparentWindow;
    private String sceneTag = "";
    /**
     * -1 means no activity is tracked; it is set from the activity's hashCode in
     * showPetalFloatWindow and compared in isNotCurrentActivity so that destroy events from other
     * activities are ignored.
     */
    private int contextHashCode = -1;
    /**
     * Each layout params field is created once with its window and nulled when that window is
     * removed, so the next build gets fresh params.
     */
    private WindowManager.LayoutParams floatLayoutParams;
    private WindowManager.LayoutParams functionLayoutParams;
    private WindowManager.LayoutParams transparentLayoutParams;

    /**
     * True while the game's activity is stopped or destroyed (its lifecycle states 5 and 6), when
     * there is no game in front to show the float window over.
     */
    private boolean isGameInBackground() {
        int state = QuickAppActivityLifecycle.getInstance().getLifecycleState();
        return state == 5 || state == 6;
    }

    public static synchronized PetalFloatWindowManager getInstance() {
        if (instance == null) {
            instance = new PetalFloatWindowManager();
        }
        return instance;
    }

    /**
     * When the activity is gone it falls back to the application context to reach WindowManager;
     * the finally block clears the fields even if removal throws, so checkFloatWindow will build a
     * new window next time.
     */
    private void removeTransparentView() {
        try {
            Context context = getActivity();
            if (context == null) {
                Logger4.warn("PetalFloatWindowManager", "removeTransparentView. activity is null so use Application Context.");
                context = AppContextHolder2.getContext();
            }
            WindowManager windowManager = getWindowManager(context);
            if (transparentWindow != null) {
                windowManager.removeViewImmediate(transparentWindow);
                Logger4.info("PetalFloatWindowManager", "end remove Transparent window");
            }
        } catch (Exception e) {
            Logger4.warn("PetalFloatWindowManager", "removeTransparentView failed");
        } finally {
            transparentWindow = null;
            transparentLayoutParams = null;
        }
    }

    private WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService("window");
    }

    /**
     * The small window goes first, then the transparent window, then the function and comment
     * windows; each removal catches its own exception, so one failure does not stop the others.
     */
    private void removeAllViews() {
        removeSmallView();
        removeTransparentView();
        removeFunctionView();
    }

    private void removeFunctionView() {
        try {
            Context context = getActivity();
            if (context == null) {
                Logger4.warn("PetalFloatWindowManager", "removeView. activity is null so use Application Context.");
                context = AppContextHolder2.getContext();
            }
            WindowManager windowManager = getWindowManager(context);
            if (functionWindow != null) {
                windowManager.removeViewImmediate(functionWindow);
                Logger4.info("PetalFloatWindowManager", "end remove function window");
            }
            // The comment window is torn down with the function window, and commentApi is nulled
            // so that the next icon click loads the component again.
            if (commentApi != null) {
                commentApi.removeCommentWindow();
                Logger4.info("PetalFloatWindowManager", "end remove comment window");
            }
        } catch (Exception e) {
            Logger4.warn("PetalFloatWindowManager", "removeFunctionView failed");
        } finally {
            functionWindow = null;
            functionLayoutParams = null;
            commentApi = null;
        }
    }

    private void removeSmallView() {
        try {
            Context context = getActivity();
            if (context == null) {
                Logger4.warn("PetalFloatWindowManager", "removeView. activity is null so use Application Context.");
                context = AppContextHolder2.getContext();
            }
            WindowManager windowManager = getWindowManager(context);
            if (floatWindow != null) {
                windowManager.removeViewImmediate(floatWindow);
                Logger4.info("PetalFloatWindowManager", "end remove petal float window");
            }
        } catch (Exception e) {
            Logger4.warn("PetalFloatWindowManager", "removeSmallView failed");
        } finally {
            floatWindow = null;
            floatLayoutParams = null;
        }
    }

    /**
     * Unlike removeSmallView this keeps the view attached and its fields set, so showSmallView can
     * restore it later with reShow.
     */
    private void hideSmallView() {
        Logger4.info("PetalFloatWindowManager", "hideSmallView.");
        if (floatWindow != null) {
            floatWindow.hide();
        }
    }

    /**
     * A null activity counts as not current; otherwise only an activity whose hashCode matches the
     * one stored by showPetalFloatWindow is current.
     */
    private boolean isNotCurrentActivity(Activity activity) {
        if (activity == null) {
            Logger4.warn("PetalFloatWindowManager", "isNotCurrentActivity activity is null.");
            return true;
        }
        int hashCode = activity.hashCode();
        if (hashCode != contextHashCode) {
            Logger4.info("PetalFloatWindowManager", "isNotCurrentActivity destoryActivityHashCode: " + hashCode + ", contextHashCode: " + contextHashCode);
            return true;
        }
        return false;
    }

    private void showSmallView() {
        Logger4.info("PetalFloatWindowManager", "showSmallView.");
        try {
            if (floatWindow != null) {
                floatWindow.reShow();
            }
        } catch (Exception e) {
            Logger4.warn("PetalFloatWindowManager", "show smallWindow failed");
        }
    }

    /**
     * The function window is built lazily, only while the activity is usable; cached layout params
     * are reused. If the activity is unusable the field stays null and nothing is shown. Each
     * successful show sends one analytics event.
     */
    private void showFunctionView() {
        Logger4.info("PetalFloatWindowManager", "showFunctionView.");
        try {
            if (functionWindow == null) {
                Activity activity = getActivity();
                if (!ActivityUtil.isActivityUnavailable(activity)) {
                    if (functionLayoutParams == null) {
                        functionLayoutParams = PetalFloatFunctionWindow.createLayoutParams(getActivity());
                    }
                    functionWindow = new PetalFloatFunctionWindow(getActivity(), sceneTag, this);
                    functionWindow.setWindowParams(functionLayoutParams);
                    addWindow(functionWindow, functionLayoutParams, PetalFloatFunctionWindow.class.getSimpleName());
                }
            }
            if (functionWindow != null) {
                functionWindow.show();
                reportFloatShown();
            }
        } catch (Exception e) {
            Logger4.warn("PetalFloatWindowManager", "remove smallWindow failed");
        }
    }

    /**
     * The transparent window is created and added before the small window because the small
     * window's show call takes it as an argument. Each window is built only when its field is
     * null, so a repeated cutout callback reuses the existing windows and just shows them again.
     */
    private void checkFloatWindow(Activity activity) {
        Logger4.info("PetalFloatWindowManager", "check Petal Float Window");
        if (transparentLayoutParams == null) {
            transparentLayoutParams = PetalFloatTransparentWindow.getWindowLayoutParams();
        }
        if (transparentWindow == null) {
            transparentWindow = new PetalFloatTransparentWindow(activity);
            addWindow(transparentWindow, transparentLayoutParams, PetalFloatTransparentWindow.class.getSimpleName());
        }
        if (floatLayoutParams == null) {
            floatLayoutParams = PetalFloatWindow.createLayoutParams(activity);
        }
        if (floatWindow == null) {
            floatWindow = new PetalFloatWindow(activity, this);
            floatWindow.show(floatLayoutParams, sceneTag, transparentWindow);
            addWindow(floatWindow, floatLayoutParams, PetalFloatWindow.class.getSimpleName());

        }
        showSmallView();
        onFloatWindowShown(activity);
    }

    /**
     * Registers for lifecycle events here; removeFloatWindow unregisters. In a no-show scene the
     * just-shown windows are hidden at once and the guide is hidden too.
     */
    private void onFloatWindowShown(Activity activity) {
        QuickAppActivityLifecycle.getInstance().addObserver(this);
        if (isInNoNeedShowScenes(activity)) {
            Logger4.info("PetalFloatWindowManager", "onShowPetalFloatWindowFinished is in no need show float related scenes.");
            hideFloatWindow();
            GuidePageManager.getInstance().hideGuide(activity);
        } else {
            GuidePageManager.getInstance().showGuide(activity);
        }
    }

    /**
     * Needs appInfo to be non-null, which showPetalFloatWindow sets from MainProcessDataHelper.
     */
    private void reportFloatShown() {
        LinkedHashMap<String, String> eventData = new LinkedHashMap<>();
        eventData.put("detailid", appInfo.getDetailId());
        ProviderApiImplAnalyticsReport.getInstance().reportBi("1330200101", eventData);
    }

    /**
     * Returns without adding when the activity is unusable; exceptions from WindowManager are
     * logged and swallowed, so callers get no signal of failure.
     */
    private void addWindow(View view, WindowManager.LayoutParams layoutParams, String windowName) {
        Logger4.info("PetalFloatWindowManager", "start add window name: " + windowName);
        Activity activity = getActivity();
        if (ActivityUtil.isActivityUnavailable(activity)) {
            return;
        }
        try {
            if (view != null) {
                WindowManager windowManger = getWindowManager(activity);
                windowManger.addView(view, layoutParams);
                Logger4.info("PetalFloatWindowManager", "end add window name: " + windowName);
            } else {
                Logger4.error("PetalFloatWindowManager", "view null when add view!");
            }
        } catch (Exception e) {
            Logger4.error("PetalFloatWindowManager", "add window exception");
        }
    }

    /**
     * Checks in order: usable activity, not a no-show scene, newbie guide done, switch-back guide
     * done; the first failed check returns false.
     */
    private boolean preconditionCheck() {
        Activity activity = getActivity();
        if (ActivityUtil.isActivityUnavailable(activity)) {
            Logger4.warn("PetalFloatWindowManager", "preconditionCheck activity is Destroyed.");
            return false;
        }
        if (isInNoNeedShowScenes(activity)) {
            Logger4.info("PetalFloatWindowManager", "onShowPetalFloatWindowFinished is in no need show float related scenes.");
            return false;
        }
        if (!GuideStateStore.getInstance().isNewbieGuideDone(activity)) {
            Logger4.info("PetalFloatWindowManager", "preconditionCheck need show newbie guide.");
            return false;
        }
        if (!GuideStateStore.getInstance().isSwitchBackGuideDone(activity)) {
            Logger4.info("PetalFloatWindowManager", "preconditionCheck need show switch back guide.");
            return false;
        }
        return true;
    }

    /**
     * The function and comment windows are removed outright, but the small window is only hidden,
     * so showFloatWindow can bring it back without rebuilding.
     */
    public void hideFloatWindow() {
        Logger4.info("PetalFloatWindowManager", "hideFloatWindow.");
        removeFunctionView();
        hideSmallView();
    }

    /**
     * Full teardown: removes every window, stops lifecycle events and resets the tracked state, so
     * a later destroy event will no longer match the hash code.
     */
    @UiThread
    public void removeFloatWindow() {
        Logger4.info("PetalFloatWindowManager", "start remove petal float window");
        removeAllViews();
        QuickAppActivityLifecycle.getInstance().removeObserver(this);
        appInfo = null;
        sceneTag = "";
        contextHashCode = -1;
    }

    /**
     * Shows the float window over the game's activity once the game has rendered: the manager
     * keeps the activity and the game's app info, and builds its windows when the cutout size is
     * known.
     */
    public void showPetalFloatWindow(Activity activity, String packageName) {
        Logger4.info("PetalFloatWindowManager", "showPetalFloatWindow " + packageName);
        if (ActivityUtil.isActivityUnavailable(activity)) {
            Logger4.warn("PetalFloatWindowManager", "showPetalFloatWindow activity is Destroyed.");
            return;
        }
        activityRef = new WeakReference<>(activity);
        contextHashCode = activity.hashCode();
        sceneTag = packageName;
        appInfo = MainProcessDataHelper.getInstance().getCurrentAppInfo(activity, packageName);
        // The windows are built later, in onCutoutSizeReady; the cutout height passed there is not
        // used.
        CutoutHelper.getInstance().requestCutoutSize(activity, this);
    }

    /**
     * Only re-shows a small window that already exists; if none was built, showSmallView does
     * nothing.
     */
    public void showFloatWindow() {
        Logger4.info("PetalFloatWindowManager", "showFloatWindow.");
        if (!preconditionCheck()) {
            return;
        }
        showSmallView();
    }

    @Override
    public void onComplete() {
        Logger4.info("PetalFloatWindowManager", "onCloseIconClick.");
        removeFunctionView();
        showSmallView();
        StringUtils3.query("share_recevier_control", new String[]{"off"});
    }

    @Override
    public void onCutoutSizeReady(Activity activity, int cutoutHeight) {
        checkFloatWindow(activity);
    }

    /**
     * Events for packages that QuickAppLifecycleManager marks invalid are ignored. On leaving
     * multi-window mode the window comes back only if preconditionCheck passes.
     */
    @Override
    public void onMultiWindowModeChanged(Activity activity, String packageName, boolean isInMultiWindowMode) {
        if (QuickAppLifecycleManager.getInstance().isInvalidPackage(packageName)) {
            return;
        }
        if (isInMultiWindowMode) {
            hideFloatWindow();
        } else {
            showFloatWindow();
        }
    }

    @Override
    public void onActivityDestroy(Activity activity, String packageName) {
        Logger4.info("PetalFloatWindowManager", "onActivityDestory.");
        if (QuickAppLifecycleManager.getInstance().isInvalidPackage(packageName)) {
            return;
        }
        if (isNotCurrentActivity(activity)) {
            return;
        }
        removeFloatWindow();
    }

    @Override
    public void onPetalIconClick() {
        hideSmallView();
        if (commentApi == null) {
            commentApi = ComponentLoader.getApi("AppComment", ICommentLiteGameWindow.class);
        }
        commentApi.showCommentWindow(getActivity(), appInfo.getAppId());
        showFunctionView();
        InterfaceBusManager.registerMethod(CommentView.class, new FloatCommentCallback(this));
    }

    /**
     * Returns null before the first showPetalFloatWindow call or after the activity has been
     * garbage collected.
     */
    public Activity getActivity() {
        WeakReference<Activity> weakReference = activityRef;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    /**
     * Returns true when the float UI should stay hidden, logging which scene caused it; a null
     * activity is a no-show scene only while the game is in the background.
     */
    public boolean isInNoNeedShowScenes(Activity activity) {
        String str;
        // While the game is in the background, every activity counts as a no-show scene, null
        // included. Otherwise child mode, multi-window and trial mode are checked in that order.
        if (isGameInBackground()) {
            return true;
        }
        if (activity == null) {
            return false;
        }
        if (MainProcessDataHelper.isChildModeEnabled(activity)) {
            str = "isInNoNeedShowFloatRelatedScenes is in child mode.";
        } else if (MultiWindowAdapter.isInMultiWindowMode(activity)) {
            str = "isInNoNeedShowFloatRelatedScenes is in multi window mode.";
        } else if (!TrialModeProvider.isTrialMode()) {
            return false;
        } else {
            str = "isInNoNeedShowFloatRelatedScenes is in trial mode.";
        }
        Logger4.info("PetalFloatWindowManager", str);
        return true;
    }
}

/*
 * Base activity that ties each screen's lifecycle to shared app services. onCreate registers a
 * system locale receiver and a local-broadcast receiver, adds the activity to
 * ActivitySizeController and starts the user-info inspector; onDestroy undoes these and clears
 * InputMethodManager fields that still point at this screen's views. onResume records the screen
 * as the process-wide current activity, lets ActivityTaskManager bring a recorded task forward,
 * then either re-inspects user info or auto-logs in; onPause clears the current activity and trims
 * Glide memory when the app is not on top. Menu listeners registered before the options menu
 * exists are called once when it is created and then dropped.
 */
package com.huawei.appgallery.foundation.ui.framework.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.huawei.appmarket.framework.activity.IMenuInterface;
import com.huawei.appmarket.framework.activity.IMenuListener;
import com.huawei.appmarket.framework.activity.SecureActivity;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.ColorRes;
import com.huawei.appmarket.support.util.StatusBarColor;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.util.ActivitySizeController;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.config.DynamicResConfig;
import com.huawei.appmarket.support.account.AccountFacade;
import com.huawei.appmarket.support.account.IAutoLoginInterceptor;
import com.tortetia.litegames.DeviceSession;
import com.tortetia.litegames.UiHelper;
import com.huawei.appmarket.support.global.userinfo.Inspector;
import com.huawei.appmarket.support.global.userinfo.UserInfoInspectorRegister;
import com.tortetia.litegames.MemoryReporter;
import com.huawei.appmarket.support.trigger.AppQuitTrigger;
import com.huawei.appmarket.support.video.CardVideoManager;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity基类
 *
 */
public class AbstractBaseActivity<T extends Protocol> extends SecureActivity<T>
    implements IMenuInterface {

    /**
     * Local broadcast action; on receipt the app quit trigger fires and the screen finishes with
     * the quit flag set, exactly as for self-upgrade.
     */
    public static final String CHANGE_HOME_COUNTRY
            = "com.huawei.systemmanager.action.CHANGE_HOME_COUNTRY";

    /** Sent in-process when the system font scale turns the age adapter mode on or off. */
    private static final String CHANGE_AGE_MODE = "com.tortetia.litegames.CHANGE_AGE_MODE";

    /**
     * Bundle key for the inspector's failed flag: written in onSaveInstanceState and read back in
     * onCreate, so a recreated screen still knows user info failed.
     */
    private static final String USERINFO_KEY = "userInfoState";

    /**
     * Held weakly so a screen kept here can still be garbage collected; get() may then return
     * null.
     */
    private static WeakReference<Activity> currentActivity;

    /**
     * Only one listener is kept; setting another replaces it. It is told on every
     * setCurrentActivity call, including the null set in onPause.
     */
    private static ICurrentActivityListener iCurrentActivityListener;

    /**
     * Menu from the latest onCreateOptionsMenu; null until the menu is first created.
     */
    protected Menu mMenu;

    /**
     * Bound to the application context when the instance is built; onCreate and onDestroy register
     * and unregister localBroadcastReceiver on it.
     */
    LocalBroadcastManager lbm = LocalBroadcastManager
            .getInstance(ApplicationWrapper.getInstance().getContext());

    private static final String TAG = "AbstractBaseActivity";

    /**
     * Set to true only just before finishing on a locale change, self-upgrade or home-country
     * change; read through isQuit.
     */
    private boolean quit = false;

    public interface ICurrentActivityListener {
        void onCurrentActivityChanged(Activity activity);
    }

    // 语言发生变化时的receiver
    private final BroadcastReceiver localeChangedReceiver = new BroadcastReceiver() {
        // Each open screen has its own receiver, so on a locale change every one clears the
        // dynamic resource config, reports memory, flags quit and finishes.
        @Override
        public void onReceive(Context context, Intent intent) {
            DynamicResConfig.getInstance().clear();
            MemoryReporter.reportCurrentMemory();
            setQuit(true);
            finish();
        }
    };

    // 本地广播：自升级或切换归属国家时退出
    private final BroadcastReceiver localBroadcastReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();

            // getSelfExistBroadcast never returns null, so a broadcast with no action falls
            // through to shouldFinishOnAction instead of throwing.
            if (getSelfExistBroadcast().equals(action)) {
                AppQuitTrigger.getInstance().fireQuit(context);

                MemoryReporter.reportCurrentMemory();
                setQuit(true);
                finish();

            } else if (CHANGE_HOME_COUNTRY.equals(action)) {
                AppQuitTrigger.getInstance().fireQuit(context);

                MemoryReporter.reportCurrentMemory();
                setQuit(true);
                finish();
            } else if (shouldFinishOnAction(action)) {
                finish();
            }
        }
    };

    /**
     * Whether the window keeps its title bar; dialog-like screens return false.
     */
    protected boolean isActionBarEnabled() {
        return true;
    }

    /**
     * Whether this screen closes on a local broadcast other than self-upgrade and home-country
     * change, such as the age mode change. None does by default.
     */
    protected boolean shouldFinishOnAction(String action) {
        return false;
    }

    /**
     * Window set-up that a screen runs before super.onCreate: without an action bar the title bar
     * is dropped.
     */
    protected void beforeCreate() {
        // Android refuses window feature requests once content has been added, so this must run
        // before setContentView.
        if (!isActionBarEnabled()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * The default look: status and navigation bars in the sub-background colour.
     */
    protected void initDefaultStyle() {
        int color = getResources().getColor(ColorRes.appgallery_color_sub_background);
        StatusBarColor.changeStatusNavigBarColor(this, color, color);
    }

    /**
     * The default title: an action bar, where there is one, shows the screen's label.
     */
    protected void initDefaultTitle() {
        if (isActionBarEnabled() && getActionBar() != null) {
            getActionBar().setTitle(getTitle());
        }
    }

    /**
     * The default menu: the options menu is built again, so the menu listeners are told.
     */
    protected void initDefaultMenu() {
        invalidateOptionsMenu();
    }

    /**
     * Listeners waiting for the options menu. Each is called once in onCreateOptionsMenu and then
     * removed, so one added afterwards waits until the menu is next built, for example after
     * invalidateOptionsMenu. The same listener added twice is called twice.
     */
    private List<IMenuListener> menuCreatedListeners = new ArrayList<IMenuListener>();
    /**
     * Fetched once per instance at construction and may be null, which is why every use is
     * null-checked.
     */
    private Inspector userInfoInspector = UserInfoInspectorRegister.getInspector();

    /**
     * Called from onResume only when the inspector is not in the failed state and the interceptor
     * allows auto-login; subclasses may override it.
     */
    protected void autoLogin() {
        AccountFacade.autoLogin(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isActionBarEnabled()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // Registered on the activity context, so onDestroy must unregister it.
        registerReceiver(localeChangedReceiver, filter);

        IntentFilter localIntentFilter = new IntentFilter();
        // The self-upgrade action is built from the package name, so only this app's broadcast
        // matches.
        localIntentFilter.addAction(getSelfExistBroadcast());
        localIntentFilter.addAction(CHANGE_HOME_COUNTRY);
        localIntentFilter.addAction(CHANGE_AGE_MODE);
        lbm.registerReceiver(localBroadcastReceiver, localIntentFilter);

        // Removed again in finish and in onDestroy.
        ActivitySizeController.getInstance().addInstance(this);
        if (userInfoInspector != null) {
            userInfoInspector.onCreate();
        }
        // Restores the flag saved in onSaveInstanceState so that onResume re-runs the inspection
        // rather than auto-login.
        if (savedInstanceState != null && userInfoInspector != null) {
            userInfoInspector.setGetUserInfoFailed(savedInstanceState.getBoolean(USERINFO_KEY, false));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        this.mMenu = menu;
        for (IMenuListener listener : menuCreatedListeners) {
            listener.onMenuCreated(this.mMenu);
        }
        // Cleared after notifying, so each listener is called for one menu creation only.
        menuCreatedListeners.clear();
        return result;
    }

    @Override
    public Menu getMenu(){
        return mMenu;
    }

    /**
     * 修复输入法泄露问题
     */
    private void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Private InputMethodManager fields read by reflection. A field that is missing on the
        // running platform raises NoSuchFieldException, which is logged, and the loop goes on to
        // the next name.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // Non-View values, and null, which instanceof rejects, are left untouched and the
                // loop continues.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // Only a view whose context is exactly the destroyed screen is released; the
                    // first view owned by another context stops the loop, so any later fields keep
                    // their values.
                    if (v_get.getContext() == destContext) {
                        // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (IllegalAccessException e) {
                HiAppLog.w(TAG,"fixInputMethodManagerLeak IllegalAccessException");
            } catch (IllegalArgumentException e) {
                HiAppLog.w(TAG,"fixInputMethodManagerLeak IllegalArgumentException");
            } catch (NoSuchFieldException e) {
                HiAppLog.w(TAG,"fixInputMethodManagerLeak NoSuchFieldException");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitySizeController.getInstance().removeInstance(this);
        // Paired with the registerReceiver in onCreate.
        unregisterReceiver(localeChangedReceiver);

        if (this.lbm != null) {
            lbm.unregisterReceiver(localBroadcastReceiver);
        }

        // InputMethodManager导致了资源被引用而无法释放，所以强制释放
        fixInputMethodManagerLeak(this);
        if (userInfoInspector != null) {
            userInfoInspector.onDestroy();
        }
        // Drops listeners still waiting if the menu was never created, so they are not kept past
        // destroy.
        menuCreatedListeners.clear();
    }

    /**
     * 返回自升级退出广播的action
     */
    private static String getSelfExistBroadcast() {
        // For a package named com.example.app the action is com.example.app.action.SELF_UPGRADE.
        return ApplicationWrapper.getInstance().getContext().getPackageName() + ".action.SELF_UPGRADE";
    }

    /**
     * Sent through LocalBroadcastManager, so only this process's receivers get it; each open
     * screen fires the quit trigger and finishes.
     */
    public static void sendSelfUpgradeBroadcast(Context context) {
        Intent localIntent = new Intent();
        localIntent.setAction(getSelfExistBroadcast());
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        if (lbm != null) {
            lbm.sendBroadcast(localIntent);
        }
    }


    @Override
    public void onBackPressed() {
        // If the card video manager handles back, the screen stays open and the default back
        // handling is skipped.
        if (CardVideoManager.getInstance().onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }


    public static Activity getCurrentActivity() {
        // Null when never set, when cleared in onPause, or when the activity has been collected.
        return currentActivity == null ? null : currentActivity.get();
    }

    /**
     * Called with this screen in onResume and with null in onPause; the listener sees both.
     */
    public static void setCurrentActivity(Activity activity) {
        if (activity == null) {
            currentActivity = null;
        } else {
            currentActivity = new WeakReference<Activity>(activity);
        }
        if (iCurrentActivityListener != null) {
            iCurrentActivityListener.onCurrentActivityChanged(activity);
        }
    }

    public static void setICurrentActivityListener(ICurrentActivityListener activityListener) {
        iCurrentActivityListener = activityListener;
    }

    /**
     * Wraps the launch intent in SafeIntent for reading extras.
     */
    public SafeIntent getSecureIntent() {
        return new SafeIntent(getIntent());
    }

    protected void onPauseAnalytic() {
        AnalyticsUtils.onPause(getClass().getCanonicalName(), getAnalyticInfo());
    }

    protected void onResumeAnalytic() {
        AnalyticsUtils.onResume(getClass().getCanonicalName(), getAnalyticInfo());
    }

    /**
     * Subclasses return a page id for analytics; a null or empty value leaves page_id out of the
     * map.
     */
    protected String getDetailId() {
        return null;
    }

    /**
     * Built in insertion order; for example, a third id "t1" and no detail id give {third_id=t1,
     * service_type=…}, with no page_id entry.
     */
    protected LinkedHashMap getAnalyticInfo() {

        LinkedHashMap map = new LinkedHashMap(3);

        // The third id is added only when the session has one.
        if (DeviceSession.getInstance().getThirdId() != null) {
            map.put("third_id", DeviceSession.getInstance().getThirdId());
        }

        if (!StringUtils.isEmpty(getDetailId())) {
            map.put("page_id", getDetailId());
        }

        map.put("service_type", AppFrameworkUtils.getServiceType(this));

        return map;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // The menu key is consumed here, so super never handles it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            HiAppLog.i(TAG, getClass().getSimpleName() + ", event.getKeyCode() == KeyEvent.KEYCODE_MENU");
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        HiAppLog.i(TAG, "onResume " + getClass().getName());
        super.onResume();
        // Runs before this screen is recorded as current; ActivityTaskManager may move a recorded
        // task to the front.
        ActivityTaskManager.onResume(this);
        setCurrentActivity(this);
        // After an earlier user-info failure, inspection is run again instead of auto-login.
        if (userInfoInspector != null && userInfoInspector.isGetUserInfoFailed()) {
            HiAppLog.i("UserInfoInspector", "base onResume inspect");
            userInfoInspector.inspect(this);
        } else {
            boolean shouldAutoLogin = InterfaceBusManager.callMethod(IAutoLoginInterceptor.class)
                    .shouldAutoLogin();
            HiAppLog.i("UserInfoInspector", "base onResume autoLogin, shouldAutoLogin = " + shouldAutoLogin);
            if (shouldAutoLogin) {
                autoLogin();
            }
        }
        // Analytics and the step record run last, after login handling.
        onResumeAnalytic();
        AnalyticStep.addStep(this.getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userInfoInspector != null) {
            // Saved only when an inspector exists; onCreate then reads it with false as the
            // default.
            outState.putBoolean(USERINFO_KEY, userInfoInspector.isGetUserInfoFailed());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause; the next screen to resume records itself.
        setCurrentActivity(null);
        // Glide's memory cache is cleared only when the app is no longer in the foreground, not
        // when moving between its own screens.
        if (! UiHelper.isAppOnTop(this)) {
            HiAppLog.i(TAG, "Glide clearMemory");
            Glide.get(this).clearMemory();
        }
        // Memory is sampled on every pause, before pause analytics are sent.
        MemoryReporter.updateMaxMemory();
        onPauseAnalytic();
    }

    @Override
    public void finish() {
        // Removed as soon as finishing starts rather than waiting for onDestroy.
        ActivitySizeController.getInstance().removeInstance(this);
        super.finish();
    }

    @Override
    public void registerMenuListener(IMenuListener l) {
        // Appended without a duplicate check; it fires on the next onCreateOptionsMenu.
        menuCreatedListeners.add(l);
    }

    public boolean isQuit() {
        return quit;
    }

    public void setQuit(boolean quit) {
        // Set by the quit paths in the receivers just before finish.
        this.quit = quit;
    }
}

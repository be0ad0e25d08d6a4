/*
 * Holds parental-control state behind a process-wide instance whose concrete class is plugged in
 * through setImplClass. Grade info, the birthday flag, the support result and the initialized flag
 * are kept in fields set by callers and by the support-check callback. App-install control and the
 * content switch are read live from secure system settings instead. An instance needs a context,
 * through init or setContext, before the settings reads, restart or broadcast use it. reboot
 * either relaunches the app while it is in the foreground or only sends the local
 * home-country-change broadcast.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.settings.grade.GetParentControlSupportStatusTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class AppRestrictionsManager implements GetParentControlSupportStatusTask.Callback {
    /**
     * Guards both implClass and instance so that registration and lazy creation do not race.
     */
    private static final Object LOCK = new Object();
    private static Class<? extends AppRestrictionsManager> implClass = null;
    private static AppRestrictionsManager instance = null;
    protected String gradeInfo;
    protected boolean calculateByBirthday;
    protected Context context;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected GetParentControlSupportStatusTask supportChecker;
    protected boolean supported = false;
    /**
     * Stays -1 until setGradeInfo parses a value; hasGrade treats anything not above zero as no
     * grade.
     */
    protected int grade = -1;
    /**
     * Only the value 1 counts as active in isParentControlActive.
     */
    protected int parentControlStatus = -1;
    protected boolean initialized = false;

    public interface InitCallback {
    }

    /**
     * The broadcast goes out before any relaunch. When the current activity maps to a registered
     * URI it is reopened through the launcher; otherwise the package's launch intent is started
     * with a from_restart extra, and nothing starts if the package has no launch intent.
     */
    private void restartApp() {
        String uri = com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry.getActivityUri(
                AbstractBaseActivity.getCurrentActivity());
        notifyHomeCountryChange();
        if (!TextUtils.isEmpty(uri)) {
            com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest offer =
                    new com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest(uri, null);
            offer.createIntent(this.context).setFlags(268468224);
            com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2.getInstance().start(this.context, offer);
            return;
        }
        String packageName = this.context.getPackageName();
        Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage != null) {
            launchIntentForPackage.setFlags(335544320);
            launchIntentForPackage.putExtra("from_restart", true);
            this.context.startActivity(launchIntentForPackage);
        }
    }

    private void notifyHomeCountryChange() {
        Intent intent = new Intent();
        intent.setAction("com.huawei.systemmanager.action.CHANGE_HOME_COUNTRY");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    public static AppRestrictionsManager getInstance() {
        AppRestrictionsManager appRestrictionsManager;
        synchronized (LOCK) {
            // Creation is tried only once an implementation class is registered; after an instance
            // is cached, later setImplClass calls no longer change what is returned.
            if (instance == null && implClass != null) {
                try {
                    // Reflective creation needs an accessible no-argument constructor; on failure
                    // the exception is logged, instance stays null and creation is retried on the
                    // next call.
                    instance = implClass.newInstance();
                } catch (InstantiationException e) {
                    Logger4.warn("AppRestrictionsManager", "InstantiationException: " + e.toString());
                } catch (IllegalAccessException e) {
                    Logger4.warn("AppRestrictionsManager", "IllegalAccessException: " + e.toString());
                }
            }
            appRestrictionsManager = instance;
            // Without a registered implementation a fresh default instance is handed out
            if (appRestrictionsManager == null) {
                appRestrictionsManager = new AppRestrictionsManager() {
                };
            }
        }
        return appRestrictionsManager;
    }

    public static void setImplClass(Class<? extends AppRestrictionsManager> implClass) {
        synchronized (LOCK) {
            AppRestrictionsManager.implClass = implClass;
        }
    }

    public void updateGradeInfo(String gradeInfo) {
    }

    @Override
    public void onResult(boolean isSupoort) {
        // Dropping the checker reference marks the support check as finished; the result alone
        // decides isSupported.
        this.supportChecker = null;
        this.supported = isSupoort;
    }

    public boolean hasGrade() {
        return this.grade > 0;
    }

    public boolean isAppInstallRestricted() {
        // -1, returned when the setting is absent, and any value other than 2 mean installs are
        // not restricted.
        return getAppInstallControl() == 2;
    }

    public void reboot() {
        // Reads this.context, so init or setContext must have run first.
        if (ActivityUtil.isAppInForeground(this.context)) {
            Logger4.info("AppRestrictionsManager", "doReboot: foreground reboot");
            restartApp();
        } else {
            Logger4.info("AppRestrictionsManager", "doReboot: background reboot");
            notifyHomeCountryChange();
        }
    }

    public int getAppInstallControl() {
        return Settings.Secure.getInt(this.context.getContentResolver(), "parentcontrol_appinstall", -1);
    }

    public String getGradeInfo() {
        return this.gradeInfo;
    }

    protected int getParentControlSwitchStatus() {
        // Goes through the application context rather than this.context, so it works before init;
        // -1 comes back when the setting does not exist.
        int i = Settings.Secure.getInt(ApplicationWrapper.getInstance().getContext().getContentResolver(), "parentcontrol_contentswitch", -1);
        Logger4.info("AppRestrictionsManager", "parentControlSwitchStatus:" + i);
        return i;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void init(Context context, InitCallback callBack) {
        this.context = context;
        initRestrictions(callBack);
    }

    public boolean isRestricted() {
        // Both a positive support check and an active control status are required.
        return isSupported() && isParentControlActive();
    }

    public boolean isParentControlActive() {
        return this.parentControlStatus == 1;
    }

    public boolean isCalculateByBirthday() {
        return this.calculateByBirthday;
    }

    public boolean isSupported() {
        return this.supported;
    }

    public void onHomeCountryChange() {
        Logger4.info("AppRestrictionsManager", "onHomeCountryChange");
    }

    // The grade is the second of at least three '|'-separated fields
    protected int parseGrade(String gradeInfo) {
        // Example: "a|12|b" gives 12, "a|12" gives -1 for too few fields, and a non-numeric second
        // field throws NumberFormatException.
        if (!TextUtils.isEmpty(gradeInfo)) {
            String[] split = gradeInfo.split("\\|");
            if (split.length >= 3) {
                return Integer.parseInt(split[1]);
            }
        }
        return -1;
    }

    public void initRestrictions(InitCallback callBack) {
    }

    public void resetRestrictionsStatus() {
        Logger4.info("AppRestrictionsManager", "resetRestrictionsStatus");
    }

    public void setGradeInfo(String mGradeInfo) {
        // gradeInfo is stored before parsing, so if parsing throws the text is updated while grade
        // keeps its previous value.
        this.gradeInfo = mGradeInfo;
        this.grade = parseGrade(mGradeInfo);
    }

    public void setCalculateByBirthday(boolean needCalculateByBirthday) {
        this.calculateByBirthday = needCalculateByBirthday;
    }

    public void setUserGradeInvalid(boolean changed) {
        Logger4.info("AppRestrictionsManager", "setUserGradeInvalid");
    }

    public void setContext(Context mContext) {
        this.context = mContext;
    }

    public void setInitialized(boolean mInited) {
        this.initialized = mInited;
    }
}

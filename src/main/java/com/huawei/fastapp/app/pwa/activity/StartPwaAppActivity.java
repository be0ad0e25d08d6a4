/*
 * Launches a web app, identified by a manifest URL from the starting intent, by sending a
 * start-web-app intent to the browser package while a splash screen shows. onCreate shows the
 * splash and then looks up a stored record. If one is found, it records the use, starts the
 * browser at once from the stored manifest and then re-downloads the manifest to refresh the
 * record. If none is found, it downloads the manifest, stores it and updates the shortcut, and
 * only then launches. The shared fields pwaAppItem and installedApp must be set by
 * checkPwaAppExist or storePwaAppInfo before jumpToBrowser can build its intent. The activity
 * registers itself with a manager on create and is removed by manifest URL on destroy.
 */
package com.huawei.fastapp.app.pwa.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.app.BaseFastAppEngineActivity;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.PwaAppDbLogic;
import com.huawei.fastapp.app.databasemanager.PwaAppItem;
import com.huawei.fastapp.app.pwa.bean.PwaManifestBean;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.tortetia.litegames.BasePetalLayer;
import com.tortetia.litegames.ProtocolCallback;
import com.huawei.fastapp.app.pwa.manager.PwaAppActivityManager;
import com.tortetia.litegames.PwaManifestDownloader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * No layout is set until showSplashView runs, so an early return in onCreate leaves the window
 * without content.
 */
public class StartPwaAppActivity extends BaseFastAppEngineActivity {

    /**
     * Wall-clock milliseconds taken in onCreate and passed unchanged in the browser intent as its
     * launch time.
     */
    private long launchTime = 0;

    /**
     * Stored record for manifestUrl. It is set by checkPwaAppExist when a record exists, or by
     * storePwaAppInfo after a download, and it is read by jumpToBrowser and refreshPwaApp.
     */
    private PwaAppItem pwaAppItem;

    /**
     * Use-tracking record saved alongside pwaAppItem; jumpToBrowser will not launch while it is
     * null.
     */
    private InstalledAppItem installedApp;

    /**
     * Comes from the pwa_manifest_url extra. It is the database lookup key, the download source,
     * an extra sent to the browser and the key for removing this activity from the manager.
     */
    private String manifestUrl;

    /**
     * Refresh after an existing app has already been launched. Only when the downloaded manifest
     * JSON differs from the stored one are the record and the shortcut icon updated. The app is
     * not relaunched, so the change applies from the next start. This relies on pwaAppItem having
     * been set by checkPwaAppExist.
     */
    private void refreshPwaApp() {
        // The stored page URL is used to resolve relative URLs in the manifest; the first-start
        // path reads it from the intent instead.
        String pageUrl = pwaAppItem.getWebPageUrl();
        PwaManifestDownloader.downloadAndParse(manifestUrl, pageUrl, getApplicationContext(), new PwaManifestDownloader.DownloadCallback() {
            @Override
            public void onSuccess(PwaManifestBean pwaManifestBean) {
                // A result with an empty manifest URL is handled like a failed download, and the
                // stored record is left untouched.
                if (pwaManifestBean == null || TextUtils.isEmpty(pwaManifestBean.getManifestUrl())) {
                    FastLogUtils.d("StartPwaAppActivity", "pwaManifestBean is null or manifestUrl is empty");
                    return;
                }
                FastLogUtils.d("StartPwaAppActivity", "downloadAndParse success" + pwaManifestBean.getManifestJsonString());
                // Raw JSON strings are compared, so any textual difference counts as a change and
                // bumps the stored version in storePwaAppInfo.
                if (pwaAppItem.getManifestJson().equals(pwaManifestBean.getManifestJsonString())) {
                    FastLogUtils.d("StartPwaAppActivity", "pwa app already latest");
                } else {
                    if (!storePwaAppInfo(pwaManifestBean)) {
                        FastLogUtils.d("StartPwaAppActivity", "store pwa app info failed");
                        return;
                    }
                    // pwaAppItem now refers to the record just saved by storePwaAppInfo, so the
                    // shortcut gets the new name together with the icon decoded from the
                    // manifest's base64 string.
                    ShortcutUtils.updatePwaShortcut(getApplicationContext(), pwaAppItem, BitmapUtils.base64ToBitmap(pwaManifestBean.getIcon()));
                }
            }

            @Override
            public void onFailure(String manifestUrl, int code) {
                // Failures are only logged, because the launch already happened from the stored
                // manifest.
                FastLogUtils.d("StartPwaAppActivity", "downloadAndParse fail" + code);
            }
        });
    }

    /**
     * First start with no stored record: download the manifest, store it with storePwaAppInfo, update the
     * shortcut, then launch with jumpToBrowser. On failure, or when the manifest URL is empty, nothing is
     * launched and the splash layout stays on screen.
     */
    private void downloadAndLaunchPwaApp() {
        // No record exists yet, so the page URL comes from the intent extra rather than from
        // pwaAppItem.
        String pageUrl = getIntent().getStringExtra("pwa_web_page_url");
        PwaManifestDownloader.downloadAndParse(manifestUrl, pageUrl, getApplicationContext(), new PwaManifestDownloader.DownloadCallback() {
            @Override
            public void onSuccess(PwaManifestBean pwaManifestBean) {
                if (pwaManifestBean == null || TextUtils.isEmpty(pwaManifestBean.getManifestUrl())) {
                    FastLogUtils.d("StartPwaAppActivity", "pwaManifestBean is null or manifestUrl is empty");
                    return;
                }
                FastLogUtils.d("StartPwaAppActivity", "downloadAndParse success" + pwaManifestBean.getManifestJsonString());
                // storePwaAppInfo sets pwaAppItem and installedApp; the shortcut update and
                // jumpToBrowser below both need them.
                if (!storePwaAppInfo(pwaManifestBean)) {
                    FastLogUtils.d("StartPwaAppActivity", "store pwa app info failed");
                    return;
                }
                ShortcutUtils.updatePwaShortcut(getApplicationContext(), pwaAppItem, BitmapUtils.base64ToBitmap(pwaManifestBean.getIcon()));
                jumpToBrowser();
            }

            @Override
            public void onFailure(String manifestUrl, int code) {
                FastLogUtils.d("StartPwaAppActivity", "downloadAndParse fail" + code);
            }
        });
    }

    /**
     * Looks up the use record for a package and changes it only in memory: the last use becomes
     * now and the shortcut count goes up by one, for example from 4 to 5. Callers save it with
     * insertInstalledApps. A null return tells them to build a fresh item with
     * createInstalledAppItem.
     */
    private InstalledAppItem queryInstalledAppForLaunch(String pkgName) {
        FastAppDBManager fastAppDBManager = new FastAppDBManager(getApplicationContext());
        InstalledAppItem installedAppItem = fastAppDBManager.queryInstalledAppByName(pkgName);
        if (installedAppItem == null) {
            FastLogUtils.d("StartPwaAppActivity", "install app is not exist");
            return null;
        }
        installedAppItem.setLastUseTime(System.currentTimeMillis());
        installedAppItem.setShortcutUsedTimes(installedAppItem.getShortcutUsedTimes() + 1);
        return installedAppItem;
    }

    /**
     * Sets the splash layout. With a stored record it shows the stored icon and the manifest name,
     * and it tints the root with the manifest background colour unless the system uses a dark
     * theme. Without a record it shows only the name from the intent and leaves the icon as the
     * layout defines it.
     */
    private void showSplashView() {
        setContentView(LayoutIds2.activity_start_pwa_app);
        PwaAppDbLogic pwaAppDbLogic = new PwaAppDbLogic(getApplicationContext());
        PwaAppItem querySinglePwaApp = pwaAppDbLogic.queryPwaAppByManifestUrl(manifestUrl);
        ImageView imageView = (ImageView) findViewById(ViewIds.pwa_app_icon);
        TextView textView = (TextView) findViewById(ViewIds.pwa_app_name);
        if (querySinglePwaApp == null) {
            textView.setText(getIntent().getStringExtra("pwa_app_name"));
        } else {
            imageView.setImageBitmap(BitmapUtils.base64ToBitmap(querySinglePwaApp.getIcon()));
            PwaManifestBean pwaManifestBean = null;
            try {
                // If parsing fails, pwaManifestBean stays null, so the name and colour are skipped
                // but the icon already set remains.
                pwaManifestBean = PwaManifestDownloader.parseManifest(querySinglePwaApp.getManifestJson());
            } catch (JSONException e) {
                FastLogUtils.e("StartPwaAppActivity", "downloadAndParse: IOException or JSONException");
            }
            if (pwaManifestBean != null) {
                textView.setText(pwaManifestBean.getName());
                if (!TextUtils.isEmpty(pwaManifestBean.getBackgroundColor()) && !SystemUtils.isDarkTheme(this)) {
                    ((FrameLayout)findViewById(ViewIds.pwa_app_root)).setBackgroundColor(QAResourceUtils.getColor(pwaManifestBean.getBackgroundColor()));
                }
            }
        }
    }

    /**
     * Builds the start intent from the stored manifest JSON, not from a fresh download, so
     * pwaAppItem and installedApp must be set first. A missing field, a parse error or a null
     * result stops it with only a log entry.
     */
    private void jumpToBrowser() {
        if (installedApp == null || pwaAppItem == null) {
            FastLogUtils.d("StartPwaAppActivity", "mInstalledAppItem is null or mPwaAppItem is null");
            return;
        }
        PwaManifestBean pwaManifestBean = null;
        try {
            pwaManifestBean = PwaManifestDownloader.parseManifest(pwaAppItem.getManifestJson());
        } catch (JSONException e) {
            FastLogUtils.d("StartPwaAppActivity", "parseManifest error");
            return;
        }
        if (pwaManifestBean == null) {
            FastLogUtils.d("StartPwaAppActivity", "pwaManifestBean is null");
            return;
        }
        FastLogUtils.d("StartPwaAppActivity", "jumpToBrowser");
        Intent intent = new Intent();
        intent.setAction("com.huawei.browser.intent.ACTION_START_WEBAPP");
        // A relative start URL is resolved against the record's web page URL.
        intent.putExtra("com.huawei.browser.start_url",
                PwaManifestDownloader.getAbsoluteUrl(pwaAppItem.getWebPageUrl(), pwaManifestBean.getStartUrl()));
        intent.putExtra("com.huawei.browser.source", 2);
        intent.putExtra("com.huawei.browser.rpk_package_name", pwaAppItem.getPackageName());
        // The int version is sent as a string, for example 3 becomes "3".
        intent.putExtra("com.huawei.browser.rpk_package_version", pwaAppItem.getAppVersion() + "");
        intent.putExtra("com.huawei.browser.force_navigation", false);
        FastLogUtils.d("StartPwaAppActivity", "WEBAPK_LAUNCH_TIME :" + launchTime);
        intent.putExtra("com.huawei.browser.launch_time", launchTime);
        intent.putExtra("com.huawei.browser.name", pwaManifestBean.getName());
        intent.putExtra("com.huawei.browser.short_name", pwaManifestBean.getShortName());
        // From here on, optional manifest fields are added only when they are non-empty. Scope is
        // resolved to an absolute URL in the same way as the start URL.
        if (!TextUtils.isEmpty(pwaManifestBean.getDescription())) {
            intent.putExtra("com.huawei.browser.description", pwaManifestBean.getDescription());
        }
        // This is reported before the intent is sent, while the splash is still the drawn content.
        reportFullyDrawn();
        if (!TextUtils.isEmpty(pwaManifestBean.getScope())) {
            intent.putExtra("com.huawei.browser.scope",
                    PwaManifestDownloader.getAbsoluteUrl(pwaAppItem.getWebPageUrl(), pwaManifestBean.getScope()));
        }
        if (!TextUtils.isEmpty(pwaManifestBean.getScreenshot())) {
            intent.putExtra("com.huawei.browser.screenshot", pwaManifestBean.getScreenshot());
        }
        if (!TextUtils.isEmpty(pwaManifestBean.getIconUrl())) {
            intent.putExtra("com.huawei.browser.icon_url", pwaManifestBean.getIconUrl());
        }
        if (!TextUtils.isEmpty(pwaManifestBean.getIcon())) {
            intent.putExtra("com.huawei.browser.icon", pwaManifestBean.getIcon());
        }
        if (!TextUtils.isEmpty(pwaManifestBean.getDisplayMode())) {
            intent.putExtra("com.huawei.browser.display_mode", pwaManifestBean.getDisplayMode());
        }
        if (!TextUtils.isEmpty(pwaManifestBean.getOrientation())) {
            intent.putExtra("com.huawei.browser.orientation", pwaManifestBean.getOrientation());
        }
        if (!TextUtils.isEmpty(pwaManifestBean.getThemeColor())) {
            intent.putExtra("com.huawei.browser.theme_color", pwaManifestBean.getThemeColor());
        }
        if (!TextUtils.isEmpty(pwaManifestBean.getBackgroundColor())) {
            intent.putExtra("com.huawei.browser.background_color", pwaManifestBean.getBackgroundColor());
        }
        // The manifest URL is always sent; onCreate has already made sure it is non-empty.
        intent.putExtra("com.huawei.browser.manifest_url", manifestUrl);
        // This flag and overridePendingTransition(0, 0) below together suppress the transition
        // animation into the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // A missing target activity or a rejected argument is only logged. The lines below still
        // run and this activity does not finish itself, so the splash stays.
        try {
            intent.setPackage("com.huawei.browser");
            startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            FastLogUtils.e("StartPwaAppActivity", "no pwa start activity,msg:" + e.getMessage());
        }
        FastLogUtils.d("StartPwaAppActivity", "intent: " + intent.getFlags());
        overridePendingTransition(0, 0);
        // A listener is registered with the data provider after every launch attempt, whether or
        // not startActivity succeeded.
        QuickAppManager.getInstance().getInitConfig().getDataProvider().addListener(getApplication(), new ProtocolCallback() {
            @Override
            public void onResult(BasePetalLayer instance) {
                // The browser has already been started; the check result is not used here.
            }
        });
    }

    /**
     * Returns true only when a record is already stored for manifestUrl. In that case it persists
     * the installed-app item, creating one with createInstalledAppItem if none exists, so the updated use counts are
     * saved. When there is no stored record it starts downloadAndLaunchPwaApp and returns false, so onCreate skips the
     * immediate launch and the refresh.
     */
    private boolean checkPwaAppExist() {
        if (TextUtils.isEmpty(manifestUrl)) {
            FastLogUtils.d("StartPwaAppActivity", "mManifestUrl is empty");
            return false;
        }
        PwaAppDbLogic pwaAppDbLogic = new PwaAppDbLogic(getApplicationContext());
        PwaAppItem querySinglePwaApp = pwaAppDbLogic.queryPwaAppByManifestUrl(manifestUrl);
        if (querySinglePwaApp == null) {
            FastLogUtils.d("StartPwaAppActivity", "pwa app is not exist");
            downloadAndLaunchPwaApp();
            return false;
        }
        pwaAppItem = querySinglePwaApp;
        // This lookup also sets the last-use time and bumps the shortcut count before the item is
        // saved below.
        InstalledAppItem installedAppItem = queryInstalledAppForLaunch(pwaAppItem.getPackageName());
        if (installedAppItem == null) {
            // A stored record with no use entry gets a fresh one whose count starts at 1.
            installedAppItem = createInstalledAppItem(pwaAppItem);
        }
        FastAppDBManager fastAppDBManager = new FastAppDBManager(getApplicationContext());
        ArrayList installedApps = new ArrayList();
        installedApps.add(installedAppItem);
        fastAppDBManager.insertInstalledApps(installedApps);
        installedApp = installedAppItem;
        return true;
    }

    /**
     * A new record built from the manifest is rejected if it has no URL. An existing record takes
     * the new icon, name and manifest JSON, and its version is incremented, for example 3 becomes
     * 4. pwaAppItem and installedApp are set here, and jumpToBrowser in downloadAndLaunchPwaApp depends on both.
     */
    private boolean storePwaAppInfo(PwaManifestBean pwaManifestBean) {
        // Guards direct calls from the download callbacks; onCreate has already rejected an empty
        // manifestUrl.
        if (TextUtils.isEmpty(manifestUrl)) {
            FastLogUtils.d("StartPwaAppActivity", "mManifestUrl is empty");
            return false;
        }
        PwaAppDbLogic pwaAppDbLogic = new PwaAppDbLogic(getApplicationContext());
        PwaAppItem pwaAppInfo = pwaAppDbLogic.queryPwaAppByManifestUrl(manifestUrl);
        if (pwaAppInfo == null) {
            // The new record's fields, including its web page URL, come from the bean's
            // constructor. An empty URL rejects the record before anything is written.
            pwaAppInfo = new PwaAppItem(pwaManifestBean);
            if (TextUtils.isEmpty(pwaAppInfo.getWebPageUrl())) {
                FastLogUtils.d("StartPwaAppActivity", "PwaAppItem is null");
                return false;
            }
        } else {
            // An existing record keeps its package name and web page URL; only the icon, name,
            // version and JSON change.
            pwaAppInfo.setIcon(pwaManifestBean.getIcon());
            pwaAppInfo.setAppName(pwaManifestBean.getName());
            pwaAppInfo.setAppVersion(pwaAppInfo.getAppVersion() + 1);
            pwaAppInfo.setManifestJson(pwaManifestBean.getManifestJsonString());
        }
        ArrayList pwaApps = new ArrayList();
        pwaApps.add(pwaAppInfo);
        // The record is written before pwaAppItem is switched to it, so the early returns above
        // leave the field as it was.
        pwaAppDbLogic.insertOrUpdatePwaApps(pwaApps);
        pwaAppItem = pwaAppInfo;
        // As in checkPwaAppExist, this lookup sets the last-use time and bumps the shortcut count
        // before the save below.
        InstalledAppItem installedAppItem = queryInstalledAppForLaunch(pwaAppInfo.getPackageName());
        if (installedAppItem == null) {
            installedAppItem = createInstalledAppItem(pwaAppInfo);
        }
        FastAppDBManager fastAppDBManager = new FastAppDBManager(getApplicationContext());
        ArrayList installedApps = new ArrayList();
        installedApps.add(installedAppItem);
        fastAppDBManager.insertInstalledApps(installedApps);
        installedApp = installedAppItem;
        return true;
    }

    /**
     * Builds a new use record without saving it. Name, icon and version are copied from the
     * record. It is counted as used once, with a shortcut present and no update pending, it is
     * typed as pwaApp, and the web page URL becomes its detail URL.
     */
    private InstalledAppItem createInstalledAppItem(PwaAppItem pwaAppInfo) {
        FastLogUtils.d("StartPwaAppActivity", "mManifestBean:" + pwaAppInfo.toString());
        InstalledAppItem installedAppItem = new InstalledAppItem();
        installedAppItem.setPackageName(pwaAppInfo.getPackageName());
        installedAppItem.setAppName(pwaAppInfo.getAppName());
        installedAppItem.setIcon(pwaAppInfo.getIcon());
        installedAppItem.setIconProcess(pwaAppInfo.getIcon());
        installedAppItem.setAppVersion(pwaAppInfo.getAppVersion());
        installedAppItem.setLastUseTime(System.currentTimeMillis());
        installedAppItem.setShortcutUsedTimes(1);
        installedAppItem.setShortcutExist(1);
        installedAppItem.setNeedUpdate(0);
        installedAppItem.setDetailType(2);
        installedAppItem.setAppType("pwaApp");
        installedAppItem.setShowDetailUrl(pwaAppInfo.getWebPageUrl());
        return installedAppItem;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        FastLogUtils.d("StartPwaAppActivity", "onCreate StartPwaAppActivity");
        super.onCreate(savedInstanceState);
        // This is taken right after super.onCreate and before any database or network work, then
        // forwarded to the browser.
        launchTime = System.currentTimeMillis();

        // The weak reference lets the manager track this activity without keeping it alive after
        // it is destroyed.
        WeakReference weakActivity = new WeakReference<>(this);
        PwaAppActivityManager.getInstance().putActivity(weakActivity);

        manifestUrl = getIntent().getStringExtra("pwa_manifest_url");
        // Without a manifest URL, no layout is set and nothing is launched.
        if (TextUtils.isEmpty(manifestUrl)) {
            FastLogUtils.d("StartPwaAppActivity", "mManifestUrl is empty");
            return;
        }

        String source = getIntent().getStringExtra("rpk_load_source");
        // One source value is stored directly as the report type; every other value, null
        // included, goes through parseOpenSource.
        if ("com.huawei.intelligent_hwfastapp".equals(source)) {
            OperationDataReporter.getInstance().setType(source);
        } else {
            OperationDataReporter.getInstance().parseOpenSource(source);
        }

        // showSplashView runs first so the splash is visible while the database work runs. jumpToBrowser runs before refreshPwaApp,
        // so the launch uses the stored manifest and the refresh does not delay it.
        showSplashView();
        boolean exist = checkPwaAppExist();
        if (exist) {
            jumpToBrowser();
            refreshPwaApp();
        }
        FastLogUtils.d("StartPwaAppActivity", getIntent().getStringExtra("pwa_manifest_url"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FastLogUtils.d("StartPwaAppActivity", "on destroy");
        // Removal is keyed by manifest URL, so it is attempted only when onCreate read a non-empty
        // one.
        if (manifestUrl != null && !TextUtils.isEmpty(manifestUrl)) {
            PwaAppActivityManager.getInstance().removeActivity(manifestUrl);
        }
    }

}

/*
 * Shows an about page for the quick app that ActivityTracker reports as current. The page has the
 * app's icon, name and version from the launch intent, followed by a list of entries. onCreate
 * runs initData before initView. initData reads the intent extras, builds the InstalledAppItem
 * record, starts the share-info request and fills itemList with the detail, management and
 * configured sub page entries. initView then binds the views and click handlers. When the
 * share-info response arrives, renderNetInfo fills the one-sentence text and puts a developer
 * entry at the head of that same itemList.
 */
package com.huawei.fastapp.app.aboutrpk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.appcomment.ui.view.NoScrollListView;
import com.huawei.fastapp.ColorIds;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.api.configuration.I18nProviderInternal;
import com.huawei.fastapp.api.module.webview.WebViewActivity;
import com.huawei.fastapp.app.BaseFastAppEngineActivity;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.Options;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.share.http.ShareInfoHttpRequest;
import com.huawei.fastapp.app.ui.AppMenuViewManager;
import com.huawei.fastapp.app.utils.ActivityUtil;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.app.utils.NetworkUtils;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.huawei.quickgame.quickmodule.api.module.devices.DeviceModule;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.fastapp.app.utils.displaycutout.DisplayCutoutWatcher;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.tortetia.litegames.WindowUiUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * About Activity
 *
 */
public class AboutRpkActivity extends BaseFastAppEngineActivity {
    private static final String TAG = "AboutRpkActivity";

    /**
     * Kept as a field so the anonymous listeners in initActionBar can refer to the activity; it is
     * always this instance.
     */
    private Activity context = this;
    private LinearLayout rootLayout;
    private NoScrollListView listView;
    private AboutRpkListAdapter adapter;
    private List<AboutRpkListItem> itemList;
    private AppMenuViewManager toolbarHelper;

    /**
     * Captured once at construction; when it is null, onCreate stops before any data or view is
     * set up.
     */
    private AppInfo2 packageInfo;
    /**
     * Replaced in getLocalInfo only when the intent's options extra is an Options instance;
     * otherwise this default instance goes to the menu manager.
     */
    private Options options = new Options();
    private InstalledAppItem appRecord;
    private ShareInfoResponseBean rpkInfo;
    private ImageView iconView;
    private TextView appInfoView;
    private TextView oneSentenceView;
    private String packageName;
    private String appName;
    private String iconUrl;
    /**
     * Prefix to which iconUrl is appended to locate the icon file in renderLocalInfo.
     */
    private String appPath;
    private String appId;
    /**
     * Set from the intent in getLocalInfo, which runs before initActionBar reads it to mark the
     * menu's AppInfo as a game.
     */
    private boolean isGame;
    /**
     * Maps each translated sub page name to its URL. Clicks look the URL up by displayed name, so
     * two sub pages whose names translate the same share the URL stored last.
     */
    private Map<String, String> urlMap = new HashMap<>();

    public AboutRpkActivity() {
        // Read before onCreate, so every later step works against the app that was current when
        // this page was created.
        packageInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the null check, so the activity is tracked even when it then shows
        // nothing; onDestroy pops it again.
        FastActivityManager.getInstance().push2(this);
        if (packageInfo == null) {
            FastLogUtils.eF(TAG, "[requestRpkInfo] packageInfo is null");
            return;
        }
        // Order matters: initView hands the adapter built in initData to the list, and
        // initActionBar reads isGame set there.
        initData();
        initView();
    }

    private void initData() {
        getLocalInfo();
        itemList = new ArrayList<>();
        // Started before the entries are added; a successful response goes through renderNetInfo,
        // which inserts at the head of this same itemList.
        requestRpkInfo();
        // item types: 1 opens the app detail page, 2 opens the management page, 3 shows the developer
        if (hasManagerEntry()) {
            AboutRpkListItem judgeAboutGames = new AboutRpkListItem();
            judgeAboutGames.setName(getResources().getString(
                    StringIds.appDetails));
            judgeAboutGames.setType(1);
            itemList.add(judgeAboutGames);
        }
        AboutRpkListItem item = new AboutRpkListItem();
        item.setName(getResources().getString(StringIds.appManagement));
        item.setType(2);
        itemList.add(item);

        // configured sub pages, each opened as a web page
        for (Object subPage : packageInfo.getSubPages()) {
            // Entries that are not JSONObjects or that have an empty name are skipped. An entry
            // without a url is still listed, but the adapter shows it disabled.
            JSONObject page = null;
            if (subPage instanceof JSONObject) {
                page = (JSONObject) subPage;
            }
            if (page == null) {
                continue;
            }
            if (TextUtils.isEmpty(page.getString("name"))) {
                FastLogUtils.eF(TAG, "[initData] The name of the configuration item is empty");
                continue;
            }
            String value = page.getString("name");
            String url = page.getString("url");
            FastLogUtils.iF(TAG, "[initData] name:" + value + " url:" + url);
            // The translated text is both shown and used as the urlMap key, and these items keep
            // the default type 0.
            String name = new I18nProviderInternal(packageName).translateValue(value);
            urlMap.put(name, url);
            item = new AboutRpkListItem();
            item.setName(name);
            item.setUrl(url);
            itemList.add(item);
        }
        // For example, with the detail entry enabled and two sub pages A and B, itemList becomes
        // [details(1), management(2), A(0), B(0)] before any developer entry arrives.
        adapter = new AboutRpkListAdapter(this);
        adapter.setListDatas(itemList);
    }

    private void initView() {
        // The layout must be set before the findViewById calls below and before initActionBar,
        // which looks up the title menu container.
        setContentView(LayoutIds2.aboutRpkActivity);
        getWindow().setBackgroundDrawableResource(ColorIds.pageBackground);
        initActionBar(StringIds.aboutTitle);
        new DisplayCutoutWatcher().watchDisplayCutout(this, 1);
        rootLayout = findViewById(ViewIds.aboutRoot);
        listView = findViewById(ViewIds.aboutList);
        iconView = findViewById(ViewIds.appIcon);
        appInfoView = findViewById(ViewIds.appInfo);
        oneSentenceView = findViewById(ViewIds.oneSentence);
        // Local icon, name and version render at once, without waiting for the network.
        renderLocalInfo();
        // Safe insets are refreshed first so the side margins applied next use current values.
        com.huawei.appgallery.aguikit.device.DisplaySafeInsets.getInstance().refreshSafeInsets();
        com.huawei.appgallery.aguikit.widget.ScreenUiHelper.setSideMarginsWithInset(rootLayout);
        // Offline, only a toast is shown; the local info and the list still render.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, StringIds.networkUnavailable, Toast.LENGTH_SHORT).show();
        }
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int timeout, long id) {
                // Items come through getListData because the adapter's getItem always returns
                // null. Disabled rows such as the developer entry don't deliver clicks, so the
                // final branch serves sub page items that have a URL.
                AboutRpkListItem listBean = adapter.getListData(timeout);
                if (listBean == null) {
                    FastLogUtils.wF(TAG, "[initView] listBean is null");
                    return;
                } else if (listBean.getType() == 1) {
                    // Each branch reports its action for the current package, then navigates with
                    // the appRecord built in getLocalInfo.
                    reportClick("aboutJumpToDetail");
                    ActivityUtil.gotoAppDetailPage(AboutRpkActivity.this,
                            appRecord, AboutRpkActivity.class.getSimpleName());
                } else if (listBean.getType() == 2) {
                    reportClick("aboutJumpToManager");
                    ActivityUtil.jumpToManagementPage(AboutRpkActivity.this, appRecord,
                            AboutRpkActivity.class.getSimpleName());
                } else {
                    // The URL is found through urlMap by displayed name, not read from the item.
                    String url = urlMap.get(listBean.getName());
                    openWebPage(url);
                }

            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true for move events consumes drags, so the list does not scroll on
                // its own; other touch actions pass on to item click handling.
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * True when either of the first two environment checks passes. Otherwise the host's init
     * config must supply a non-empty app detail URI that some activity can open as a deep link. An
     * empty or unhandled URI hides the detail entry.
     */
    private boolean hasManagerEntry() {
        if (FastUtils.isFastAppPackage(this)) {
            return true;
        }
        if (AppUtils.isRunningInPetalLitegames(this)) {
            return true;
        }
        return !TextUtils.isEmpty(
                QuickAppManager.getInstance().getInitConfig()
                        .getAppDetailUri()) && ActivityUtil.
                canHandleDeepLink(context, QuickAppManager.getInstance()
                        .getInitConfig().getAppDetailUri());
    }


    /**
     * Opens the URL in WebViewActivity with a title bar; if no activity can be started, it logs
     * instead of throwing.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_bundle_url", url);
        bundle.putBoolean("intent_bundle_is_had_title_bar", true);
        intent.putExtras(bundle);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            FastLogUtils.eF(TAG, "[openWebPage] Failed to start activity, intent: " + intent.toString());
        }
    }

    /**
     * Decodes the icon from appPath plus iconUrl, converts it to Base64, decodes that back as a
     * large round icon and adds a border. A bad path or out-of-memory leaves the icon unset, but
     * the name and version line is still filled.
     */
    private void renderLocalInfo() {
        try {
            File file = new File(appPath + iconUrl);
            Bitmap image = BitmapFactory.decodeFile(file.getCanonicalPath());
            // render the icon with rounded corners
            String iconStr = BitmapUtils.bitmapToBase64(getApplicationContext(), image);
            Bitmap drawBitmap = BitmapUtils.decodeRoundAppIconLargeSize(
                    getApplicationContext(), iconStr);
            Bitmap imageResult = BitmapUtils.roundBitmapWithBorder(
                    getApplicationContext(), drawBitmap);
            iconView.setImageBitmap(imageResult);
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "[renderLocalInfo] icon path invalid");
        } catch (OutOfMemoryError e) {
            FastLogUtils.eF(TAG, "[renderLocalInfo] decodeFile OutOfMemoryError");
        }
        appInfoView.setText(getString(StringIds.appNameAndVersion, appName,
                packageInfo.getVersionName()));
    }

    /**
     * Empty one-sentence or developer values are only logged. A developer becomes a type 3 item at
     * index 0, and the list is handed to the adapter again to refresh; the former first entry then
     * renders as a later row.
     */
    private void renderNetInfo(ShareInfoResponseBean rpkInfo) {
        if (TextUtils.isEmpty(rpkInfo.getOneSentence())) {
            FastLogUtils.wF(TAG, "[renderNetInfo] OneSentence is empty");
        } else {
            oneSentenceView.setText(rpkInfo.getOneSentence());
        }
        if (TextUtils.isEmpty(rpkInfo.getDeveloper())) {
            FastLogUtils.wF(TAG, "[renderNetInfo] developer is empty");
        } else {
            AboutRpkListItem developerItem = new AboutRpkListItem();
            developerItem.setName(getResources().getString(StringIds.developer));
            developerItem.setDeveloper(rpkInfo.getDeveloper());
            developerItem.setType(3);
            itemList.add(0, developerItem);
            adapter.setListDatas(itemList);
        }
    }

    /**
     * Reports a menu action for the current package with an empty last argument.
     */
    private void reportClick(String action) {
        OperationDataReporter.getInstance()
                .reportMenuAction2(this, packageInfo.getPackageName(),
                        action, "");
    }


    /**
     * Only a non-null response bean reaches renderNetInfo. A null bean, onFail and onHttpError all
     * end in the same load-failed toast.
     */
    private void requestRpkInfo() {
        String rpkPackageName = packageInfo.getPackageName();
        ShareInfoHttpRequest shareInfoHttpRequest =
                new ShareInfoHttpRequest(getApplicationContext());
        shareInfoHttpRequest.requestShareInfo(rpkPackageName,
                new BaseHttpRequest.RequestCallback<ShareInfoResponseBean>() {
            @Override
            public void onSuccess(ShareInfoResponseBean ShareInfoResponseBean) {
                rpkInfo = ShareInfoResponseBean;
                if (rpkInfo == null) {
                    Toast.makeText(AboutRpkActivity.this, StringIds.loadInfoFailed,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                renderNetInfo(rpkInfo);
            }

            @Override
            public void onFail(int retCode, String reason) {
                FastLogUtils.eF(TAG, "[requestRpkInfo] onFail reason: " + reason);
                Toast.makeText(AboutRpkActivity.this, StringIds.loadInfoFailed,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onHttpError(int httpCode, @Nullable Throwable ex) {
                FastLogUtils.eF(TAG, "[requestRpkInfo] onHttpError code: " + httpCode);
                Toast.makeText(AboutRpkActivity.this, StringIds.loadInfoFailed,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry pushed in onCreate.
        FastActivityManager.getInstance().pop(this);
    }

    @Override
    protected void initActionBar(int r) {
        super.initActionBar(r);
        WindowUiUtils.setBarColors(this, ColorIds.barColor,
                ColorIds.pageBackground);
        AppInfo appLaunchInfo = new AppInfo();
        if (isGame) {
            // Games are marked with game 1, and every other app keeps the default.
            appLaunchInfo.setGame(1);
        }
        if (QuickAppManager.getInstance().getInitConfig().getExtraMenuProvider() != null) {
            if (!QuickAppManager.getInstance().getInitConfig().getExtraMenuProvider().isMenuEnabled(
                    getApplication())) {
                return;
            }
        }
        // The menu gets the top package from AppLifecycleManager, the options from the intent and
        // the AppInfo carrying the game flag.
        toolbarHelper = new AppMenuViewManager(context,
                null, AppLifecycleManager.instance.getTopPackageInfo(),
                options, appLaunchInfo);
        LinearLayout linearLayout = findViewById(ViewIds.titleMenuContainer);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // The menu view is appended to the title container, aligned to the end and centred
        // vertically.
        linearLayout.addView(toolbarHelper.getMenuView(), layoutParams);
        // Dark mode is applied once here and again on each configuration change.
        updateDarkTheme();
        toolbarHelper.setVisibility(View.VISIBLE);
        toolbarHelper.setMiniBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minimize button sends the whole task to the back, then reports switchToBack.
                context.moveTaskToBack(true);
                OperationDataReporter.getInstance().reportMenuAction2(context,
                        packageInfo.getPackageName(), "switchToBack", "");
            }
        });
        toolbarHelper.setMenuMoreOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarHelper.hideMenu();
            }
        });

        toolbarHelper.setMenuExitOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit finishes the activities tracked by FastActivityManager, to which onCreate
                // added this one.
                FastActivityManager.getInstance().finishAllActivities();
            }
        });
        toolbarHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarHelper.hideMenu();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (toolbarHelper != null) {
            toolbarHelper.onStop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (toolbarHelper != null) {
            toolbarHelper.onConfigurationChanged(newConfig);
        }
        updateDarkTheme();
    }

    private void updateDarkTheme() {
        // Reads the device dark theme flag and applies it to the menu bar only when a menu exists.
        boolean flg = DeviceModule.getDarkThemeFlag(this);
        if (toolbarHelper != null) {
            toolbarHelper.setMenuBarDarkMode(!flg);
        }
    }

    /**
     * Copies the launch extras into fields, then builds appRecord for the detail and management
     * clicks from packageInfo plus the intent's appId. The icon is read from packageInfo's app id
     * joined with its icon path; an out-of-memory while decoding leaves the bitmap null for the
     * Base64 step.
     */
    private void getLocalInfo() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        packageName = safeIntent.getStringExtra("packageName");
        appName = safeIntent.getStringExtra("appName");
        iconUrl = safeIntent.getStringExtra("iconUrl");
        appPath = safeIntent.getStringExtra("appPath");
        appId = safeIntent.getStringExtra("appId");
        isGame = safeIntent.getBooleanExtra("isGame", false);
        try {
            Serializable serializableExtra = safeIntent.getSerializableExtra("options");
            if (serializableExtra instanceof Options) {
                options = (Options) (serializableExtra);
            } else {
                FastLogUtils.eF(TAG, "[getLocalInfo] intentData cannot cast Options");
                return;
            }
        } catch (Exception exception) {
            FastLogUtils.eF(TAG, "[getLocalInfo] get value from intent exception");
        }

        Bitmap image = null;
        try {
            File file = new File(packageInfo.getAppId() + packageInfo.getIcon());
            String path = FileUtil.getCanonicalPath(file);
            image = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            FastLogUtils.e(TAG, "getIcon decodeFile OutOfMemoryError");
        }
        String iconStr = BitmapUtils.bitmapToBase64(getApplicationContext(), image);
        appRecord = new InstalledAppItem();
        appRecord.setAppId(appId);
        appRecord.setPackageName(packageInfo.getPackageName());
        appRecord.setAppType(packageInfo.getEngineType());
        appRecord.setDetailType(packageInfo.getTargetVersion());
        appRecord.setShowDetailUrl(packageInfo.getMode());
        appRecord.setExemptionType(packageInfo.getFlags());
        appRecord.setAppName(packageInfo.getName());
        appRecord.setIcon(iconStr);
    }

}

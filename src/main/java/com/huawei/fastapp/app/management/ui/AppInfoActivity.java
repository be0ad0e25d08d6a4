/*
 * Abstract screen that shows details for one quick app and lets the user clear its cache or data
 * and toggle its permissions. onCreate styles the window, requests popup text through
 * IntegrateDataRequest, reads the launch intent into fields and an AppInfo2, builds the subclass's
 * adapter, and asks the RpkLaunchManager for sizes and app info. The manager answers through the
 * ManagerCallback methods, which push results into the adapter; user actions on the list return
 * through AppActionListener methods and go to the manager.
 */
package com.huawei.fastapp.app.management.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.ColorIds;
import com.huawei.fastapp.app.BaseFastAppEngineActivity;
import com.huawei.fastapp.app.management.bean.AppInfo2;
import com.huawei.fastapp.app.management.model.ManagerCallback;
import com.huawei.fastapp.app.management.model.RpkLaunchManager;
import com.huawei.fastapp.app.management.server.IntegrateDataRequest;
import com.huawei.fastapp.app.utils.DisplayUtils;
import com.huawei.fastapp.app.utils.StatusBarColorUtil;
import com.huawei.fastapp.api.permission.PermissionInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.huawei.fastapp.app.utils.displaycutout.DisplayCutoutWatcher;

import java.util.List;
import java.util.Map;

/**
 * Application details page
 */
public abstract class AppInfoActivity extends BaseFastAppEngineActivity
        implements ManagerCallback, AppExpandableAdapter.AppActionListener {

    /**
     * Filled in readIntent from the intent extras just before setupAppInfo runs, so subclasses can
     * read it there.
     */
    protected AppInfo2 appInfo;
    private ExpandableListView listView;
    private String packageName;
    private String icon;
    private String appName;
    private boolean isPlugin;
    private String appType;
    private String pluginDesc;
    private int detailType;
    private String detailUrl;
    private int exemptionType;
    private String rpkUrl;
    private String openBy;
    private String iconUrl;
    /**
     * Stays empty unless a successful popup-config response supplies detailPopStr; every request
     * outcome hands its current value to the adapter.
     */
    private String popupText = "";
    /**
     * Overwritten by the "entry" extra, which may be null; setupListView sets the adapter page
     * name only when the value is non-empty.
     */
    private String entry = "";
    /**
     * Controller
     */
    private RpkLaunchManager model;
    /**
     * Adapters
     */
    private AppExpandableAdapter adapter;

    /**
     * Consuming every group click stops the user from collapsing the groups that setupListView
     * expands; the listener holds no state, so one static instance serves all activities.
     */
    private static ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition,
                                    long l) {
            return true; // 不响应列表头部点击事件，实现始终显示
        }
    };

    /**
     * Prefers the icon URL when the intent carried one, otherwise uses the plain icon extra. It
     * then starts the manager's size and app-info loads, whose results come back through this
     * activity's ManagerCallback methods.
     */
    private void bindAdapterData() {
        if (iconUrl != null) {
            adapter.updateAppMeta(appName, iconUrl);
        } else {
            adapter.updateAppFields(appName, icon);
        }
        model.loadCacheSizes(packageName);
        model.loadAppInfo(packageName);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Extras are read only when the intent parses cleanly and names a package. Otherwise every
        // field keeps its default (null, false or 0), and appInfo is still built below with a null
        // package name.
        if (intent != null && !SystemUtils.hasParseException(intent) && intent.hasExtra("app_package_name")) {
            packageName = intent.getStringExtra("app_package_name");
            icon = intent.getStringExtra("app_icon");
            appName = intent.getStringExtra("app_name");
            appType = intent.getStringExtra("app_type");
            isPlugin = intent.getBooleanExtra("is_plugin", false);
            pluginDesc = intent.getStringExtra("plugin_desc");
            detailType = intent.getIntExtra("rpk_detail_type", 0);
            detailUrl = intent.getStringExtra("rpk_show_detail_url");
            exemptionType = intent.getIntExtra("rpk_exemption_type", 0);
            exemptionType = intent.getIntExtra("rpk_exemption_type", 0);
            rpkUrl = intent.getStringExtra("rpk_url");
            openBy = intent.getStringExtra("open_by");
            iconUrl = intent.getStringExtra("icon_url");
            // Opening from a notification is reported as a manage-notification event for this
            // package.
            if (!TextUtils.isEmpty(openBy) && TextUtils.equals(openBy, "open_by_notification")) {
                OperationDataReporter.getInstance().reportAppManage2(this, packageName, "manage-notification");
            }
            entry = intent.getStringExtra("entry");
        }
        // The extras are mapped onto AppInfo2 slots: type to description, plugin text to title,
        // plugin flag to hidden, detail type to priority, detail URL to category, exemption type
        // to level and rpk URL to source.
        appInfo = new AppInfo2(packageName);
        appInfo.setDescription(appType);
        appInfo.setTitle(pluginDesc);
        appInfo.setHidden(isPlugin);
        appInfo.setPriority(detailType);
        appInfo.setCategory(detailUrl);
        appInfo.setLevel(exemptionType);
        appInfo.setSource(rpkUrl);
        // setupAppInfo runs after appInfo is filled but before the model and adapter exist, so
        // subclass code there cannot rely on either.
        setupAppInfo();
        // The manager is created here, so readIntent must run before bindAdapterData and onResume,
        // which both call it.
        model = new RpkLaunchManager(this);
        model.setListener(this);
    }

    private void setupListView() {
        listView = findViewById(ViewIds.expandable_list);
        // A null group indicator removes the expand/collapse arrow, matching groups that are
        // always open.
        listView.setGroupIndicator(null);
        // createAdapter is the subclass hook; the adapter reports clear and switch actions back to
        // this activity through AppActionListener.
        adapter = createAdapter();
        adapter.setActionListener(this);
        if (!TextUtils.isEmpty(entry)) {
            if (adapter != null) {
                adapter.setPageName(entry);
            }
        }
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(groupClickListener);
        // Every group is expanded once here; because the group click listener consumes clicks,
        // they stay expanded.
        int count = adapter.getGroupCount();
        for (int groupPosition = 0; groupPosition < count; groupPosition++) {
            listView.expandGroup(groupPosition);
        }
        View contentView = findViewById(ViewIds.content_view);
        if (contentView != null) {
            contentView.setContentDescription(getString(StringIds.content_description));
        }
    }

    /**
     * Handle loaded permissions
     */
    @Override
    public void onPermissionsLoaded(List<PermissionInfo2> permissions,
                                    Map<String, String> infos) {
        adapter.updatePermissions(permissions, infos);
    }

    /**
     * Handle events for clearing cache or data. {@code clearType} denotes the type of
     * button.
     */
    @Override
    public void onClearRequested(String clearType) {
        // An "app_data" request loads with code 110 and any other clear type with 111; clearType
        // must not be null because equals is called on it.
        if (clearType.equals("app_data")) {
            model.loadAppData(packageName, 110);
        } else {
            model.loadAppData(packageName, 111);
        }
    }

    /**
     * Handle loaded app and data sizes.
     */
    @Override
    public void onSizesLoaded(long appSize, long dataSize) {
        adapter.updateSizes(appSize, dataSize);
    }

    /**
     * Handle switch change
     */
    @Override
    public void onSwitchChanged(String item, boolean isEnabled) {
        // Forwards the toggled permission item and its new state for this screen's package.
        model.updatePermissionState(packageName, item, isEnabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SafeIntent wraps data, which may be null when the launched screen returns no intent.
        SafeIntent safeIntent = new SafeIntent(data);
        // The location-opening flag is cleared on every result, whatever the request code.
        adapter.setLocationOpening(false);
        // -1 is Activity.RESULT_OK
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            // Only request code 1 with RESULT_OK updates the location state, and a missing
            // permissionLevel extra yields 2.
            int permission = safeIntent.getIntExtra("permissionLevel", 2);
            adapter.setLocationPermissionState(permission);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int colorId = ColorIds.background_color;
        DisplayUtils.setWindowColor(this, colorId);
        StatusBarColorUtil.setActivityBarColors(this, colorId, colorId);
        DisplayCutoutWatcher displayCutoutWatcher = new DisplayCutoutWatcher();
        displayCutoutWatcher.watchDisplayCutout(this, 1);
        setContentView(LayoutIds2.activity_app_info);
        initActionBar(StringIds.app_info_title);
        FastLogUtils.d("HistoryAppInfoActivity", "-----result-----onCreate----->");
        // Popup config is requested before readIntent and setupListView; its callbacks write into
        // the adapter that setupListView creates.
        requestPopConfig();
        // readIntent must precede bindAdapterData, which needs the model and packageName set
        // there.
        readIntent();
        setupListView();
        bindAdapterData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the model.setListener(this) call made in readIntent.
        if (model != null) {
            model.clearListener();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home finishes the activity, but the event still goes on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so on first display these loads run in addition to those
        // from bindAdapterData; on returning to the screen they refresh the sizes and app info.
        model.loadCacheSizes(packageName);
        model.loadAppInfo(packageName);
    }

    public String getAppType() {
        return appType;
    }

    /**
     * Creates the list adapter.
     *
     * @return The adapter instance.
     */
    abstract AppExpandableAdapter createAdapter();

    /**
     * setupAppInfo
     */
    abstract void setupAppInfo();

    /**
     * Requests appPopConfig with request id 1; the detailPopStr text is taken from
     * appPopConfig.data only when both objects are present.
     */
    public void requestPopConfig() {
        IntegrateDataRequest request = new IntegrateDataRequest(this);

        request.requestData(1L, new IntegrateDataRequest.IntegrateDataCallback<String>() {

            @Override
            public void onSuccess3(long requestId, String response) {
                FastLogUtils.d("HistoryAppInfoActivity", "-----result-----onSuccess----->" + response);

                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject != null && jsonObject.getJSONObject("appPopConfig") != null
                            && jsonObject.getJSONObject("appPopConfig").getJSONObject("data") != null) {
                        // getString returns null when detailPopStr is absent, so popupText can
                        // become null here.
                        popupText = jsonObject.getJSONObject("appPopConfig").getJSONObject("data").getString(
                                "detailPopStr");

                    }
                    // Runs whenever parsing succeeds, even without appPopConfig, in which case the
                    // adapter gets the unchanged popupText; a JSONException skips the adapter
                    // update.
                    adapter.setDetailPopStr(popupText);
                } catch (JSONException exp) {
                    FastLogUtils.d("HistoryAppInfoActivity", "JSONObject error");
                }
            }

            @Override
            public void onFail2(long requestId, int errorCode, String response) {
                FastLogUtils.d("HistoryAppInfoActivity", "-----result------onFail---->" + response);
                // Failures still hand the adapter the current popupText, which is the initial
                // empty string unless a success already set it.
                adapter.setDetailPopStr(popupText);
            }

            @Override
            public void onHttpError2(long requestId, int rspCode, @Nullable Throwable error) {
                FastLogUtils.d("HistoryAppInfoActivity", "-----result----onHttpError------>" + rspCode);
                adapter.setDetailPopStr(popupText);
            }
        });

    }
}

/*
 * Shows the APK files found on the device, lets the user rescan storage and delete one or all of
 * them, and keeps the found paths in a cache that outlives the screen. Two background tasks fill
 * the shared synchronized apkList, both on one single-thread executor. ScanApksTask rebuilds the
 * list quickly from package-manager tasks and the cached paths. RefreshLocalApksTask walks storage
 * directories and rewrites the cache, and onCreate chooses it on the first visit of each calendar
 * day. Background steps report by posting messages to ActivityHandler, whose callback
 * handlerMessage batches additions into one delayed refresh and copies apkList into the adapter on
 * the UI thread. DeleteApksTask and a local broadcast receiver for removed APKs update the list
 * through the same messages.
 */
package com.huawei.appgallery.apkmanagement.ui;

import com.tortetia.litegames.AnalyticsApi;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.apkmanagement.impl.adapter.ApkListAdapter;
import com.huawei.appgallery.apkmanagement.impl.widget.ApkManagementFooterView;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.deviceinfo.DimensionUtil;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.toolbar.ToolBarIcon;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.appgallery.apkmanagement.impl.bean.ApkDetail;
import com.huawei.appgallery.apkmanagement.impl.utils.ApkDetailUtils;
import com.huawei.appgallery.apkmanagement.ApkManagementDefine;
import com.huawei.appgallery.apkmanagement.impl.utils.ApkScanDirUtils;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.DrawableResIds;
import com.tortetia.litegames.ApkIds;
import com.tortetia.litegames.EmuiVersion;
import com.tortetia.litegames.HostEnvironment;
import com.huawei.appgallery.apkmanagement.ApkManagementLog;
import com.tortetia.litegames.LayoutResIds;
import com.tortetia.litegames.ListUtils2;
import com.huawei.appgallery.apkmanagement.impl.bean.ApkManagementProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ProcessConstants;
import com.tortetia.litegames.PackageManagerApi;
import com.tortetia.litegames.ResIds4;
import com.tortetia.litegames.DownloadReceiverNames;
import com.tortetia.litegames.LastDateStore;
import com.huawei.appgallery.apkmanagement.impl.utils.ApkSearchUtils;
import com.tortetia.litegames.ScrollStateReporter;
import com.tortetia.litegames.MediaFileUtils;
import com.tortetia.litegames.SerializedObjectFile;
import com.tortetia.litegames.StatusBarHelper;
import com.tortetia.litegames.StorageUtils;
import com.huawei.appgallery.foundation.storage.StorageHelper;
import com.tortetia.litegames.StringResIds;
import com.tortetia.litegames.UpdateResIds;
import com.tortetia.litegames.ViewIds;
import com.huawei.appgallery.apkmanagement.impl.utils.ApkSearchCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements IHandler so ActivityHandler can hand its messages back here, and OnScrollListener so
 * the footer state follows the list position while a storage walk is still running.
 */
public class ApkManagementActivity extends BaseActivity implements View.OnClickListener, ApkManagementProvider.IHandler,
    AbsListView.OnScrollListener {
    private static final String TAG = "ApkMActivityTag";
    /**
     * The two request codes tell onPermissionGranted which task to restart once storage access is
     * granted: a full RefreshLocalApksTask for this code, a ScanApksTask for the next.
     */
    private static final int REQUEST_STORAGE_PERMISSION_FOR_REFRESH = 10001;
    private static final int REQUEST_STORAGE_PERMISSION_FROM_SCAN = 10002;
    /**
     * Set as the first step of onDestroy; RefreshLocalApksTask reads it from its worker thread to
     * stop the directory walk and to decide whether to keep the old path cache.
     */
    private boolean destroyed = false;

    /**
     * With a single worker, scan and refresh tasks run one at a time in submit order, so a newly
     * started task begins only after the previous one returns; onDestroy shuts it down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Background tasks add and remove entries while the UI thread reads it, so it is wrapped as
     * synchronized; refreshList and the delete-all path copy it before using it.
     */
    private List<ApkDetail> apkList = Collections.synchronizedList(new ArrayList<>());
    private ApkListAdapter apkAdapter = null;
    private ApkManagementFooterView footerView = null;
    private ToolBarIcon scanIcon;
    private ToolBarIcon shareIcon;
    private ToolBarIcon rescanIcon;
    private ToolBarIcon deleteIcon;
    private ListView listView;
    private LinearLayout footerLayout;
    private TextView promptText;
    private View portraitTopBar;
    private View portraitBottomBar;
    private View deleteButton;
    private ImageView deleteImage;
    private RelativeLayout emptyLayout;
    private RelativeLayout contentLayout;
    private View loadingPlaceholder;
    private TextView emptyText;
    private RelativeLayout listContainer;
    /**
     * False only from the start of a RefreshLocalApksTask until MSG_DATA_READY; while false,
     * onScroll moves the footer and MSG_SHOW_ERROR shows the directory text.
     */
    private boolean loadFinished = true;
    private View loadingLayout;
    private ProgressBar loadingProgress;
    /**
     * Assigned only on EMUI API level above 26 by initOptionsMenu or initActionBarMenu, so it
     * stays null on older levels and every use checks for null first.
     */
    private Menu optionsMenu;
    /**
     * Shared by the single and delete-all dialogs; showDeleteDialog will not open a second one
     * while it is showing, and onDestroy dismisses it.
     */
    private BaseAlertDialog confirmDialog;
    private View portraitHeader;
    private View landscapeHeader;
    /**
     * Both task references are kept so that a new request can cancel the task it replaces before
     * queuing the next one.
     */
    private RefreshLocalApksTask refreshTask;
    private ScanApksTask scanTask;
    /**
     * Created at construction, so it is bound to the thread that builds the activity, which is the
     * UI thread; all list and footer updates run through it.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    // apk移除广播接收器
    private BroadcastReceiver apkRemovedReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Once the activity is finishing, the removal is ignored and neither the cache nor the
            // list is changed.
            if (isFinishing()) {
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if (!ProcessConstants.ACTION_APK_REMOVED.equals(action)) {
                return;
            }
            // An intent without a package path cannot be matched to any entry, so it is dropped.
            String apkPath = safeIntent.getStringExtra(ProcessConstants.EXTRA_PACKAGE_PATH);
            if (TextUtils.isEmpty(apkPath)) {
                return;
            }
            // 从进程内缓存中移除该apk
            ApkManagementProvider.getInstance().getLocalApks().remove(apkPath);
            // 从列表中移除该apk文件
            ApkDetail apkInfo = new ApkDetail();
            apkInfo.setApkPath(apkPath);
            // Matching depends on how ApkDetail defines equality; only the path is set on this
            // lookup key.
            if (apkList.remove(apkInfo)) {
                // Drops pending add notices and schedules one list refresh 100 ms later, the same
                // coalescing that handlerMessage applies to MSG_LOCAL_FILE_ADD; nothing is
                // scheduled when the path was not in the list.
                handler.removeMessages(ActivityHandler.MSG_LOCAL_FILE_ADD);
                handler.sendEmptyMessageDelayed(ActivityHandler.MSG_REFRESH_LIST, 100);
            }
        }
    };

    /**
     * Holds the activity only through a weak reference, so queued or delayed messages do not keep
     * a destroyed activity alive; each message is passed back to handlerMessage.
     */
    static class ActivityHandler extends Handler {
        /**
         * Message codes: file added (coalesced), data ready (end of a task), refresh list,
         * permission denied, and a progress text carried in msg.obj.
         */
        static final int MSG_LOCAL_FILE_ADD = 45611321;
        static final int MSG_DATA_READY = 45611322;
        static final int MSG_REFRESH_LIST = 45611323;
        static final int MSG_PERMISSION_DENIED = 45611324;
        static final int MSG_SHOW_ERROR = 45611325;

        private WeakReference<ApkManagementProvider.IHandler> activityRef;

        public ActivityHandler(ApkManagementProvider.IHandler activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void handleMessage(Message msg) {
            ApkManagementProvider.IHandler activity = activityRef.get();
            // Once the activity has been collected, the message is dropped silently.
            if (activity == null) {
                return;
            }
            activity.handlerMessage(msg, this);
        }
    }

    /**
     * Appends every element of senders onto receivers; a null on either side does nothing. A
     * NullPointerException raised by addAll is logged rather than thrown, so the caller continues
     * with whatever receivers holds.
     */
    private void copyList(List receivers, List senders) {
        if (receivers == null || senders == null) {
            return;
        }
        try {
            receivers.addAll(senders);
        } catch (NullPointerException nullException) {
            ApkManagementLog.LOG.w(TAG, nullException.toString() + " accoued , copyArray " + receivers + " to " + senders);
        }
    }

    /**
     * Sets up the screen, then starts exactly one loader: a full storage walk when the stored day
     * differs from today, otherwise the quicker scan from the cache. The removal receiver is
     * registered last.
     */
    @Override
    protected void onCreate(Bundle onSaveInstance) {
        super.onCreate(onSaveInstance);
        // Keeps an existing module context and fills it in only when none has been set, because
        // later steps such as addParsedApk and the delete broadcast read it.
        if (ApkManagementDefine.getApkManagementContext() == null) {
            ApkManagementDefine.setContext(getApplicationContext());
        }
        setContentView(LayoutResIds.APK_MANAGEMENT);

        // The third argument is the orientation-dependent resource picked by getColumnCount;
        // onConfigurationChanged repeats this call after rotation.
        StatusBarHelper.setBarColors(this, UpdateResIds.WHITE, getColumnCount());
        getWindow().getDecorView().setBackgroundColor(
            getResources().getColor(UpdateResIds.UI_EXTEND_DEFAULT_BACKGROUND_COLOR));

        initViews();
        // Both dates use the eight-digit yyyyMMdd form, so any change of calendar day makes the
        // strings differ and triggers a full walk; onDateChanged stores the new day first.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String todayString = dateFormat.format(new Date());
        String lastDateString = LastDateStore.getLastDate();
        if (!(lastDateString.equals(todayString))) {
            onDateChanged(todayString);
        } else {
            // Shows the spinner for the cached scan; ScanApksTask.onPostExecute hides it again.
            showLoading();
            // 扫描apk文件
            startScanTask();
        }

        // Logs the launch event supplied by the caller, if any.
        reportUserOperation();

        // 注册apk移除广播监听
        LocalBroadcastManager.getInstance(getApplicationContext())
            .registerReceiver(apkRemovedReceiver, new IntentFilter(ProcessConstants.ACTION_APK_REMOVED));
    }

    /**
     * Needs both extras to be present; when only one is present both values stay empty and nothing
     * is logged.
     */
    private void reportUserOperation() {
        SafeIntent paramIntent = new SafeIntent(getIntent());
        String eventKey = "";
        String eventValue = "";

        if (paramIntent.hasExtra("eventkey") && paramIntent.hasExtra("eventvalue")) {
            eventKey = paramIntent.getStringExtra("eventkey");
            eventValue = paramIntent.getStringExtra("eventvalue");
        }

        // An empty or missing key means nothing to report, even when a value was supplied.
        if (!TextUtils.isEmpty(eventKey)) {
            AnalyticsApi.logEventWithContext(ApkManagementDefine.getApkManagementContext(), eventKey, eventValue);
        }
    }

    /**
     * Returning true lets the menu show; initOptionsMenu fills it only on EMUI API level above 26.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initOptionsMenu(menu);
        return true;
    }

    /**
     * The home item closes the screen, the rescan item starts a full walk, and the delete item
     * asks to delete every entry; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else if (item.getItemId() == ViewIds.RESCAN_ICON) {
            onRefreshClick();
            return true;
        } else if (item.getItemId() == ViewIds.DELETE_ICON) {
            onDeleteAllClick();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Saving the day before starting means a second launch on the same day takes the cached scan
     * path, even if this walk is cut short.
     */
    private void onDateChanged(String newDate) {
        LastDateStore.saveLastDate(newDate);
        refreshTask = new RefreshLocalApksTask();
        refreshTask.executeOnExecutor(executor);
    }

    /**
     * Logs a page view with the fixed code "01" on every resume, including returns from the
     * settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsApi.logEventWithContext(this,
            this.getString(StringResIds.PAGE_NAME),
            "01");
    }

    /**
     * Logs the refresh action as "02|userId|appTag", then replaces any running storage walk with a
     * new one.
     */
    private void onRefreshClick() {
        String userId = UserSession.getInstance().getUserId();
        String eventId = HostEnvironment.getAppTag();
        AnalyticsApi.logEventWithContext(this, getString(StringResIds.EVENT_CATEGORY), "02" + "|" + userId + "|" + eventId);
        // cancel(true) interrupts the old task; since the executor has one worker, the new task
        // waits until the old one returns.
        AsyncTask<Void, String, Void> currentTask = refreshTask;
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        refreshTask = new RefreshLocalApksTask();
        // 异步获取apk文件
        refreshTask.executeOnExecutor(executor);
    }

    /**
     * Logs the action as "03|userId|appTag"; the confirmation dialog opens only when the list has
     * at least one entry.
     */
    private void onDeleteAllClick() {
        String userId = UserSession.getInstance().getUserId();
        String eventId = HostEnvironment.getAppTag();
        AnalyticsApi.logEventWithContext(this, getString(StringResIds.EVENT_CATEGORY), "03" + "|" + userId + "|" + eventId);
        // 删除文件操作
        if (!apkList.isEmpty()) {
            showDeleteAllDialog();
        }
    }

    /**
     * Does nothing when ActivityUtil reports the activity unavailable; confirming starts a
     * DeleteApksTask with no argument, which deletes every listed file.
     */
    private void showDeleteAllDialog() {
        if (ActivityUtil.isActivityUnavailable(this)) {
            return;
        }
        // The dialog is stored in confirmDialog so onDestroy can dismiss it.
        confirmDialog = BaseAlertDialog.create(this, null, getString(StringResIds.DELETE_ALL_MESSAGE));
        confirmDialog.show();
        confirmDialog.setButtonText(
                BaseAlertDialog.ButtonType.CONFIRM, getResources().getString(StringResIds.CONFIRM_BUTTON));
        confirmDialog.setListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                // execute() runs on the AsyncTask default executor, not the activity's
                // single-thread executor, so this deletion does not wait behind a running scan or
                // walk.
                new DeleteApksTask().execute();
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onNeutral() {
            }
        });
    }

    /**
     * Recolors the bars for the new orientation; on EMUI API level 26 or lower it also swaps the
     * portrait and landscape headers and rebinds the back button.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        StatusBarHelper.setBarColors(this, UpdateResIds.WHITE, getColumnCount());
        if (newConfig != null) {
            // Above level 26 the system action bar replaces the custom headers, so nothing else
            // needs redrawing.
            if (EmuiVersion.getInstance().getApiLevel() > 26) {
                return;
            }
            initBackButton();
        }
    }

    /**
     * initActionBar runs inside this method, so deleteButton and deleteImage are set before
     * refreshList first touches them.
     */
    private void initViews() {
        portraitTopBar = findViewById(ViewIds.PORTRAIT_TOP_BAR);
        ScreenUiHelper.addStartEndPadding(portraitTopBar);
        portraitBottomBar = findViewById(ViewIds.PORTRAIT_BOTTOM_BAR);
        // One width, measured once, is applied to all four toolbar icons so they share the same
        // size.
        int iconWidth = DimensionUtil.getToolBarIconWidth(this);

        // 初始化ActionBar
        initActionBar();

        emptyLayout = (RelativeLayout) findViewById(ViewIds.EMPTY_LAYOUT);
        ScreenUiHelper.addStartEndPadding(emptyLayout);
        contentLayout = (RelativeLayout) findViewById(ViewIds.CONTENT_LAYOUT);
        loadingPlaceholder = findViewById(ViewIds.LOADING_PLACEHOLDER);
        emptyText = (TextView) loadingPlaceholder.findViewById(ViewIds.EMPTY_TEXT);
        listContainer = (RelativeLayout) findViewById(ViewIds.LIST_CONTAINER);

        scanIcon = (ToolBarIcon) findViewById(ViewIds.SCAN_ICON);
        scanIcon.setOnClickListener(this);
        setIconWidth(scanIcon, iconWidth);
        rescanIcon = (ToolBarIcon) findViewById(ViewIds.RESCAN_ICON);
        rescanIcon.setOnClickListener(this);
        setIconWidth(rescanIcon, iconWidth);
        shareIcon = (ToolBarIcon) findViewById(ViewIds.SHARE_ICON);
        shareIcon.setOnClickListener(this);
        setIconWidth(shareIcon, iconWidth);
        deleteIcon = (ToolBarIcon) findViewById(ViewIds.DELETE_ICON);
        // Starts disabled; refreshList later swaps in the disabled drawable when the list is
        // empty.
        deleteIcon.setEnabled(false);
        setIconWidth(deleteIcon, iconWidth);

        footerLayout = (LinearLayout) findViewById(ViewIds.FOOTER_LAYOUT);
        ScreenUiHelper.addStartEndPadding(footerLayout);
        promptText = (TextView) footerLayout.findViewById(ViewIds.PROMPT_TEXT);
        listView = (ListView) findViewById(ViewIds.LIST_VIEW);
        listView.setOnScrollListener(this);
        // The footer is added before any adapter is set, which older ListView versions require,
        // and starts hidden.
        footerView = new ApkManagementFooterView(this);
        footerView.setShowFootView(false);
        listView.addFooterView(footerView);

        loadingLayout = findViewById(ViewIds.LOADING_LAYOUT);
        ScreenUiHelper.addStartEndPadding(loadingLayout);
        loadingProgress = (ProgressBar) loadingLayout.findViewById(ViewIds.LOADING_PROGRESS);
    }

    /**
     * 根据apkList 内容更新界面
     */
    private void refreshList() {
        // Chooses between the empty page and the list. Above EMUI API level 26 the delete state
        // lives in the menu, otherwise in the custom toolbar icons.
        if (ListUtils2.isEmpty(apkList)) {
            // 显示空页面
            listContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            rescanIcon.invalidate();

            // optionsMenu may still be null when this runs before the menu is created;
            // initOptionsMenu then disables the item itself.
            if (EmuiVersion.getInstance().getApiLevel() > 26) {
                if (optionsMenu != null) {
                    disableDeleteMenuItem(optionsMenu);
                }
            } else {
                deleteIcon.setDisable(getResources().getDrawable(DrawableResIds.DELETE_ICON_DISABLED));
                deleteImage.setImageResource(DrawableResIds.DELETE_ICON_DISABLED);
                deleteButton.setClickable(false);
            }
        } else {
            // 显示列表
            listContainer.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);

            // The adapter gets a fresh copy, so background threads adding to or removing from
            // apkList cannot change the rows it is drawing.
            ArrayList<ApkDetail> newApkList = new ArrayList<>();
            copyList(newApkList, apkList);

            // The first non-empty refresh creates the adapter; later refreshes only swap its data.
            if (apkAdapter == null) {
                // adapter为空，创建adapter
                apkAdapter = new ApkListAdapter(newApkList, this, this);
                listView.setAdapter(apkAdapter);
            } else {
                apkAdapter.setData(newApkList);
            }

            // The menu is inflated again from scratch so the delete item comes back enabled, with
            // the grey title span that disableDeleteMenuItem set earlier removed.
            if (EmuiVersion.getInstance().getApiLevel() > 26) {
                if (optionsMenu != null) {
                    optionsMenu.clear();
                    getMenuInflater().inflate(ResIds4.themeStyleId, optionsMenu);
                    MenuItem item = optionsMenu.findItem(ViewIds.DELETE_ICON);
                    item.setEnabled(true);
                }
            } else {
                deleteImage.setImageResource(DrawableResIds.DELETE_ICON);
                deleteButton.setClickable(true);
            }
        }
    }

    /**
     * Reports only whether the new state is a fling; other states report false.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 上报滚屏相关埋点
        ScrollStateReporter.reportScrolling(scrollState == SCROLL_STATE_FLING);
    }

    /**
     * 更新脚标相关状态
     *
     * @param state 脚标状态
     */
    private void updateFooterState(int state) {
        // State 1 hides both footers, 2 shows the footer row inside the list, and 3 shows the
        // separate footer layout below it; any other value changes nothing.
        switch (state) {
            case 1:
                footerView.setShowFootView(false);
                footerLayout.setVisibility(View.GONE);
                break;

            case 2:
                footerView.setShowFootView(true);
                footerLayout.setVisibility(View.GONE);
                break;

            case 3:
                footerView.setShowFootView(false);
                footerLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Only acts while a storage walk is running. It shows the in-list footer when the list is
     * scrolled to its end, and the separate bottom footer otherwise.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚屏时更新FOOTER
        if (!loadFinished) {
            // Example: first 5, visible 4, total 9 gives 9 >= 9, and if the last visible child's
            // bottom fits within the list's bottom the state becomes 2; when the last row is cut
            // off or the end is not reached it stays 3.
            int state = 3;
            if ((firstVisibleItem + visibleItemCount >= totalItemCount) && view != null) {
                // getChildAt 使用可见子视图的下标
                if ((view.getChildAt(view.getChildCount() - 1) != null)) {
                    if (view.getBottom() >= view.getChildAt(view.getChildCount() - 1).getBottom()) {
                        state = 2;
                    }
                }
            }
            updateFooterState(state);
        }
    }

    /**
     * Null-checked because the scan path can call it before or without the loading layout.
     */
    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the path list written by saveLocalApks from the same cache file. It appends to the
     * in-process cache without removing duplicates; addScannedFile later skips repeats through
     * apkList.contains.
     */
    private void loadSavedApks() {
        SerializedObjectFile<ArrayList<String>> local = new SerializedObjectFile<ArrayList<String>>(
                StorageUtils.getCachePath(".ApkManagementInfo"));
        ArrayList<String> apks = local.readObject();
        // A missing, unreadable or empty cache file leaves the in-process cache untouched.
        if (apks != null && !apks.isEmpty()) {
            copyList(ApkManagementProvider.getInstance().getLocalApks(), apks);
        }
    }

    /**
     * Quick scan: lists package-manager tasks and previously cached paths without walking
     * directories, then signals MSG_DATA_READY.
     */
    private class ScanApksTask extends AsyncTask<Void, ApkDetail, Void> {

        /**
         * Adds one entry per package-manager task that has a base module file of type 0 or 1.
         * Tasks without such a file are skipped.
         */
        private void scanPackageManagerTasks() {
            Module pmModule = ComponentRepository.getRepository().lookup("PackageManager");
            if (pmModule == null) {
                return;
            }
            PackageManagerApi pmApi = pmModule.create(PackageManagerApi.class);
            if (pmApi == null) {
                return;
            }
            // Entries get the package name and the byte count computed here, and are marked as
            // coming from the package manager.
            List<ManagerTask> managerTasks = pmApi.getManagerTasks(getApplicationContext());
            for (ManagerTask task : managerTasks) {
                // bytes is overwritten for each listed file, so it ends as the length of the last
                // file in the task's list, not a total; a missing file gives 0.
                long bytes = 0;
                String basePath = "";
                List<InstallRequest.ApkInfo> filess = task.apkInfos;
                if (filess != null) {
                    for (InstallRequest.ApkInfo appFile : filess) {
                        if ("base".equals(appFile.moduleName)) {
                            // Only the "base" split of file type 0 or 1 gives the path. A task
                            // without such an entry is not listed.
                            if (appFile.fileType == 0 || appFile.fileType == 1) {
                                basePath = appFile.filePath;
                            }
                        }
                        bytes = new File(appFile.filePath).length();
                    }
                }
                if (!TextUtils.isEmpty(basePath)) {
                    addScannedFile(basePath, true, task.packageName, bytes);
                }
            }
        }

        /**
         * On Android M and later it first checks storage permission, passing the scan request code
         * that onPermissionGranted maps back to startScanTask. Without permission it stops early,
         * and onPostExecute still hides the spinner and refreshes.
         */
        @Override
        protected Void doInBackground(Void... paras) {
            // When the activity is already unavailable, the check is skipped and the scan
            // continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!ActivityUtil.isActivityUnavailable(ApkManagementActivity.this)) {
                    if (!ApkScanDirUtils.checkPermission(ApkManagementActivity.this, REQUEST_STORAGE_PERMISSION_FROM_SCAN)) {
                        ApkManagementLog.LOG.w(TAG, "no permission");
                        return null;
                    }
                }
            }
            ApkManagementLog.LOG.i(TAG, "----->>localApk.size() : " + ApkManagementProvider.getInstance().getLocalApks().size());

            //先获取PackageManager中已有的APK
            scanPackageManagerTasks();

            // 先加载上一次保留的本地软件列表
            loadSavedApks();

            // 添加扫描到的本地安装包文件
            ArrayList<String> allApkPaths = new ArrayList<>();
            // Copies the cache before iterating so entries added to it meanwhile, for example by a
            // later loadSavedApks, do not disturb this loop.
            copyList(allApkPaths, ApkManagementProvider.getInstance().getLocalApks());
            for (int i = 0, len = allApkPaths.size(); i < len; i++) {
                addScannedFile(allApkPaths.get(i), false, "", 0);
            }

            return null;
        }

        /**
         * Resolves the canonical path, skips entries already listed or files that are not regular
         * files, and passes the rest to addParsedApk. An empty name or a failed path lookup adds
         * nothing.
         */
        private void addScannedFile(String filename, boolean fromPackageManager, String packageName, long length) {
            if (TextUtils.isEmpty(filename)) {
                return;
            }
            String absolutePath = null;
            File file = new File(filename);
            try {
                absolutePath = file.getCanonicalPath();
            } catch (IOException e) {
                ApkManagementLog.LOG.e(TAG, "can not getCanonicalPath");
            }
            if (TextUtils.isEmpty(absolutePath)) {
                return;
            }
            ApkDetail apkInfo = new ApkDetail();
            apkInfo.setSelfFile(fromPackageManager);
            apkInfo.setPackageName(packageName);
            apkInfo.setApkPath(absolutePath);
            // Duplicate detection relies on ApkDetail's equality over the fields set just above.
            if (apkList.contains(apkInfo)) {
                //列表中已有apk文件
                return;
            }

            // Cached paths whose files were deleted or replaced by a directory are skipped here
            // without being removed from the cache.
            if (!file.isFile()) {
                return;
            }

            addParsedApk(apkInfo, file, filename, fromPackageManager, length);
        }

        /**
         * Skips all UI work when the task was cancelled or the activity is unavailable; otherwise
         * hides the spinner and posts MSG_DATA_READY, which also refreshes the list.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);
            if (isCancelled()) {
                return;
            }

            if (ActivityUtil.isActivityUnavailable(ApkManagementActivity.this)) {
                return;
            }
            hideLoading();
            if (handler != null) {
                handler.sendEmptyMessage(ActivityHandler.MSG_DATA_READY);
            }
        }
    }

    /**
     * Shown while a walk or deletion runs; showContent restores the content view.
     */
    private void showLoadingPlaceholder() {
        // 显示加载占位页面
        contentLayout.setVisibility(View.GONE);
        loadingPlaceholder.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        // 显示内容
        contentLayout.setVisibility(View.VISIBLE);
        loadingPlaceholder.setVisibility(View.GONE);
    }

    /**
     * Counterpart of showLoading, with the same null check.
     */
    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 异步扫描本地apk文件，并更新界面
     */
    private class RefreshLocalApksTask extends AsyncTask<Void, String, Void> {
        /**
         * Raw paths recorded during this walk; they become the new path cache and also prevent the
         * same path from being handled twice.
         */
        private List<String> addedPaths = new ArrayList<>();

        /**
         * Full walk: gets the directories to search, lists package-manager tasks and found APKs as
         * it goes, then replaces the in-process and file caches with the paths it recorded.
         */
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        protected Void doInBackground(Void... paras) {
            ApkManagementLog.LOG.i(TAG, "RefreshLocalApksTask begin:" + System.currentTimeMillis());
            // searchDirs holds the directories still to visit; excludeDirs lists those the walk
            // must skip.
            Stack<String> searchDirs = new Stack<>();
            ArrayList<String> excludeDirs = new ArrayList<>();

            // 获取扫描目录
            if (!ApkScanDirUtils.prepareScanDir(ApkManagementActivity.this, searchDirs, excludeDirs)) {
                // When prepareScanDir returns false, the task ends at once, leaving the caches as
                // they were; onPostExecute still shows the content and sends MSG_DATA_READY.
                ApkManagementLog.LOG.i(TAG, "RefreshLocalApksTask end without storage permission:" + System.currentTimeMillis());
                return null;
            }

            // A call with no arguments reaches onProgressUpdate with zero values, which maps to
            // MSG_LOCAL_FILE_ADD and so refreshes the list right after scanStorage clears it.
            publishProgress();

            // 搜索本地apk文件
            scanStorage(searchDirs, excludeDirs);

            List<String> oldList = ApkManagementProvider.getInstance().getLocalApks();
            // A walk stopped by onDestroy may be partial. Example: the cache holds 12 paths and
            // the walk found 5, so the cache is kept; had it found 15, the cache would be
            // replaced.
            if (destroyed && oldList.size() >= addedPaths.size()) {
                ApkManagementLog.LOG.i(TAG, "RefreshLocalApksTask end:" + System.currentTimeMillis());
                return null;
            }
            // Clears before copying so the cache holds exactly this walk's paths, then writes them
            // to the cache file.
            ApkManagementProvider.getInstance().getLocalApks().clear();
            // 写到进程内缓存
            copyList(ApkManagementProvider.getInstance().getLocalApks(), addedPaths);
            // 写到缓存文件
            saveLocalApks();
            ApkManagementLog.LOG.i(TAG, "RefreshLocalApksTask end:" + System.currentTimeMillis());
            return null;
        }

        /**
         * Starts from an empty apkList and addedPaths, adds package-manager entries first, then
         * visits directories until none remain or the activity is destroyed.
         */
        private void scanStorage(Stack<String> searchDirs, ArrayList<String> excludeDirs) {
            apkList.clear();
            addedPaths.clear();
            //搜索PackageManager中安装的APK
            collectPackageManagerTasks();
            // loopDirectory is called repeatedly while the stack is non-empty; the destroyed check
            // between calls ends the walk soon after onDestroy.
            while (searchDirs.size() > 0 && !destroyed) {
                ApkSearchUtils.loopDirectory(searchDirs, excludeDirs, new ApkSearchCallback() {
                    @Override
                    public void findApk(File apk, String info) {
                        // Progress is published only for a newly recorded path, so duplicates do
                        // not trigger list refreshes.
                        if (addLocalApk(apk, info, false, "", 0L)) {
                            // 更新界面
                            publishProgress();
                        }
                    }

                    @Override
                    public void findingDirectory(String message) {
                        // 更新界面
                        publishProgress(message);
                    }
                });
            }
        }

        /**
         * Same base-file selection and byte count as scanPackageManagerTasks, but entries go
         * through addLocalApk so their paths are also written to the cache.
         */
        private void collectPackageManagerTasks() {
            Module pmModule = ComponentRepository.getRepository().lookup("PackageManager");
            if (pmModule == null) {
                return;
            }
            PackageManagerApi pmApi = pmModule.create(PackageManagerApi.class);
            if (pmApi == null) {
                return;
            }

            // One progress update covers all package-manager entries instead of one per task.
            boolean added = false;
            List<ManagerTask> managerTasks = pmApi.getManagerTasks(getApplicationContext());
            for (ManagerTask task : managerTasks) {
                long bytes = 0;
                String basePath = "";
                List<InstallRequest.ApkInfo> filess = task.apkInfos;
                if (filess != null) {
                    for (InstallRequest.ApkInfo appFile : filess) {
                        if ("base".equals(appFile.moduleName)) {
                            if (appFile.fileType == 0 || appFile.fileType == 1) {
                                basePath = appFile.filePath;
                            }
                        }
                        bytes = new File(appFile.filePath).length();
                    }
                }
                if (!TextUtils.isEmpty(basePath)) {
                    added |= addLocalApk(new File(basePath), basePath, true, task.packageName, bytes);
                }
            }
            if (added) {
                // 更新界面
                ApkManagementLog.LOG.i(TAG, "find self apks:" + apkList.size());
                publishProgress();
            }
        }

        /**
         * 记录新发现的apk并解析加入列表
         */
        private boolean addLocalApk(File apk, String info, boolean fromPackageManager, String packageName, long length) {
            // Returns true once the path is recorded in addedPaths, even when addParsedApk then
            // adds nothing because the archive has no ApplicationInfo. It returns false when the
            // canonical path fails or the entry is a duplicate.
            String absolutePath = null;
            try {
                absolutePath = apk.getCanonicalPath();
            } catch (IOException e) {
                return false;
            }
            ApkDetail apkInfo = new ApkDetail();
            apkInfo.setApkPath(absolutePath);
            apkInfo.setPackageName(packageName);
            apkInfo.setSelfFile(fromPackageManager);
            // Checks the canonical entry against the list, while the next check compares the raw
            // path, so both forms of a path are caught.
            if (apkList.contains(apkInfo)) {
                //列表中已有apk文件
                return false;
            }

            if (addedPaths.contains(info)) {
                //列表中已有apk文件
                return false;
            }
            // The raw info path, not the canonical one, is what ends up in the path cache.
            addedPaths.add(info);
            addParsedApk(apkInfo, apk, info, fromPackageManager, length);
            return true;
        }

        /**
         * Runs on the UI thread before the walk. It shows the placeholder, enables footer
         * tracking, shows the portrait bars only in portrait on EMUI API level 26 or lower, and
         * disables the first menu item.
         */
        @Override
        protected void onPreExecute() {
            showLoadingPlaceholder();
            loadFinished = false;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    && EmuiVersion.getInstance().getApiLevel() <= 26) {
                portraitTopBar.setVisibility(View.VISIBLE);
                portraitBottomBar.setVisibility(View.VISIBLE);
            } else {
                portraitTopBar.setVisibility(View.GONE);
                portraitBottomBar.setVisibility(View.GONE);
            }

            if (optionsMenu != null) {
                // The first menu item stays disabled until onPostExecute, so the user cannot start
                // another walk through the menu while this one runs.
                optionsMenu.getItem(0).setEnabled(false);
            }
            super.onPreExecute();
        }

        /**
         * Turns progress calls into handler messages. Exactly one value means a directory text for
         * MSG_SHOW_ERROR; any other count, including none, means a file was added.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (handler != null) {
                if (values.length == 1) {
                    Message msg = handler.obtainMessage();
                    msg.what = ActivityHandler.MSG_SHOW_ERROR;
                    msg.obj = values[0];
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(ActivityHandler.MSG_LOCAL_FILE_ADD);
                }
            }
        }

        /**
         * Re-enables the first menu item and shows the content. MSG_DATA_READY then ends loading
         * mode and performs the final list refresh.
         */
        @Override
        protected void onPostExecute(Void params) {
            if (optionsMenu != null) {
                optionsMenu.getItem(0).setEnabled(true);
            }
            super.onPostExecute(params);
            showContent();
            if (handler != null) {
                ApkManagementLog.LOG.i(TAG, "get local apk end!" + addedPaths.size());
                handler.sendEmptyMessage(ActivityHandler.MSG_DATA_READY);
            }
        }
    }

    /**
     * 删除文件列表中的文件并更新UI
     */
    private class DeleteApksTask extends AsyncTask<ApkDetail, Void, Void> {

        /**
         * With no argument, every listed file is deleted; with one ApkDetail, only that file is
         * deleted. Each success removes the entry from apkList and publishes progress. A broadcast
         * to this package is sent afterwards.
         */
        @Override
        protected Void doInBackground(ApkDetail... paras) {
            ApkDetail deletePath = null;
            if (paras != null && paras.length > 0) {
                deletePath = paras[0];
            }
            if (deletePath == null) {
                //删除所有的apk文件
                List<ApkDetail> apks = new ArrayList<>();
                // Works on a copy so removing entries from apkList does not shift the indexes
                // being iterated.
                copyList(apks, apkList);
                for (int i = 0; i < apks.size(); i++) {
                    ApkDetail apkInfo = apks.get(i);
                    // A failed deletion keeps the entry in the list and only logs it.
                    if (deleteApkFile(apkInfo)) {
                        apkList.remove(apkInfo);
                        publishProgress();
                    } else {
                        ApkManagementLog.LOG.w(TAG, "delete apk failed!!!" + apkInfo.getApkPath());
                    }
                }
            } else {
                //删除单个apk文件
                if (deleteApkFile(deletePath)) {
                    apkList.remove(deletePath);
                    publishProgress();
                } else {
                    ApkManagementLog.LOG.e(TAG, "delete apk failed!!!" + deletePath.getApkPath());
                }
            }

            // The broadcast is sent whether or not any deletion succeeded, and setPackage limits
            // delivery to receivers in this package.
            Intent mediaScanIntent = new Intent();
            mediaScanIntent.setAction(DownloadReceiverNames.getReceiverName());
            mediaScanIntent.setPackage(ApkManagementDefine.getApkManagementContext().getPackageName());
            ApkManagementDefine.getApkManagementContext().sendBroadcast(mediaScanIntent);

            return null;
        }

        @Override
        protected void onPreExecute() {
            showLoadingPlaceholder();
            super.onPreExecute();
        }

        /**
         * Each deleted file posts MSG_LOCAL_FILE_ADD, so rapid deletions collapse into one refresh
         * 100 ms later.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            if (handler != null) {
                handler.sendEmptyMessage(ActivityHandler.MSG_LOCAL_FILE_ADD);
            }
            super.onProgressUpdate(values);
        }

        /**
         * When a storage walk is still running, the final refresh is left to that walk's
         * MSG_DATA_READY; otherwise it shows content, hides the spinner and posts MSG_DATA_READY
         * itself.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);
            if (isCancelled()) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            if (refreshTask != null && refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
                ApkManagementLog.LOG.d(TAG, "refreshLocalApksTask is running!!");
            } else {
                // 先显示内容，再更新数据
                showContent();
                hideLoading();
                if (handler != null) {
                    handler.sendEmptyMessage(ActivityHandler.MSG_DATA_READY);
                }
            }
        }
    }

    /**
     * Returns true when the file is gone, either missing already or deleted. It tries File.delete
     * up to three times, then falls back to deleting through MediaFileUtils and the content
     * resolver, whose result is returned as is.
     */
    private boolean deleteApkFile(ApkDetail apkItem) {
        boolean flag = false;
        if (apkItem == null || TextUtils.isEmpty(apkItem.getApkPath())) {
            return false;
        }
        ApkManagementLog.LOG.d(TAG, "begin to delete Apk:" + apkItem.getApkPath());
        File deleteFile = new File(apkItem.getApkPath());
        // A path that no longer exists or is not a regular file counts as deleted, so its entry is
        // still removed from the list and from the package manager.
        if (!deleteFile.exists() || !deleteFile.isFile()) {
            ApkManagementLog.LOG.d(TAG, "DELETE APK SUCCESSFUL,file not exist!!!PATH:" + apkItem);
            removeFromPackageManager(apkItem);
            return true;
        }
        // Stops at the first successful attempt; three failures lead to the resolver fallback
        // below.
        for (int i = 0; i < 3; i++) {
            flag = deleteFile.delete();
            if (flag) {
                ApkManagementLog.LOG.d(TAG, "DELETE APK SUCCESSFUL,PATH:" + apkItem);
                break;
            }
        }
        // Exceptions from the resolver fallback are logged and count as failure, leaving flag
        // false.
        if (!flag) {
            try {
                flag = MediaFileUtils.deleteFileByResolver(ApkManagementDefine.getApkManagementContext().getContentResolver(),
                        deleteFile);
                if (flag) {
                    ApkManagementLog.LOG.d(TAG, "DELETE APK SUCCESSFUL :MediaFile,PATH:" + apkItem);
                }
            } catch (Exception mediaFileException) {
                ApkManagementLog.LOG.w(TAG, "DELETE APK :MediaFile,IOException, " + mediaFileException.toString());
            }
            return flag;
        }
        removeFromPackageManager(apkItem);
        return true;
    }

    /**
     * Asks the package-manager module to remove the entry for this package name. It acts only when
     * isAnalyse() is true; addUnparsedApk sets it false, so unparsed files skip this step.
     */
    private void removeFromPackageManager(ApkDetail apkItem) {
        if (apkItem.isAnalyse()) {
            Module pmModule = ComponentRepository.getRepository().lookup("PackageManager");
            if (pmModule == null) {
                return;
            }
            PackageManagerApi pmApi = pmModule.create(PackageManagerApi.class);
            if (pmApi == null) {
                return;
            }
            pmApi.removePackage(getApplicationContext(), apkItem.getPackageName());
        }
    }

    /**
     * Skips when the activity is unavailable or a confirmation dialog is already showing, so a
     * double tap opens one dialog. Confirming deletes just this entry.
     */
    private void showDeleteDialog(final ApkDetail apkInfo) {
        if (ActivityUtil.isActivityUnavailable(ApkManagementActivity.this)) {
            return;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        // The message is built by inserting the entry's display name into a format string
        // resource, using English locale rules for formatting.
        confirmDialog = BaseAlertDialog.create(this, null,
                String.format(Locale.ENGLISH, getResources().getString(StringResIds.DELETE_SINGLE_MESSAGE_FORMAT), apkInfo.getName()));
        confirmDialog.show();

        confirmDialog.setButtonText(
                BaseAlertDialog.ButtonType.CONFIRM, getResources().getString(StringResIds.CONFIRM_BUTTON));
        confirmDialog.setListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                if (apkInfo != null) {
                    // Runs on the shared AsyncTask thread pool with this entry as the single
                    // argument, which selects the one-file branch of DeleteApksTask.
                    new DeleteApksTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apkInfo);
                }
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onNeutral() {
            }
        });
    }

    /**
     * Reads the archive's package information to fill in the list entry. Unreadable archives are
     * listed as unparsed entries; archives without ApplicationInfo are not listed at all.
     */
    private void addParsedApk(ApkDetail apkInfo, File apk, String info, boolean fromPackageManager, long length) {
        PackageManager pm = ApkManagementDefine.getApkManagementContext().getPackageManager();
        // 获取apk文件的PackageInfo对象
        PackageInfo packageInfo = pm.getPackageArchiveInfo(info, 0);
        // A null result means the file could not be parsed as a package archive.
        if (packageInfo == null) {
            addUnparsedApk(apkInfo);
            return;
        }
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        if (appInfo == null) {
            //如果没有ApplicationInfo信息则不显示
            return;
        }
        // The date shows the file's last-modified time in yyyy-MM-dd form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = sdf.format(new Date(apk.lastModified()));
        apkInfo.setLastModifyDate(date);
        apkInfo.setPackageName(appInfo.packageName);
        // Package-manager entries use the byte count passed in by the caller; files found on disk
        // use the file's own length.
        apkInfo.setSize(fromPackageManager ? StorageHelper.getStorageUnit(length) : StorageHelper.getStorageUnit(apk.length()));
        apkInfo.setVersionCode(String.valueOf(packageInfo.versionCode));
        // A missing version name is passed on as the string "null".
        apkInfo.setVersionName(ApkDetailUtils.getVersionName(getApplicationContext(),
                packageInfo.versionName == null ? "null" : packageInfo.versionName));
        apkInfo.setName(ApkDetailUtils.getLocalApkName(getApplicationContext(), appInfo, info));
        apkList.add(apkInfo);
    }

    /**
     * Lists a file that could not be parsed, named by the last part of its path and labelled with
     * the unparsed-APK string.
     */
    private void addUnparsedApk(ApkDetail unparsedApk) {
        // Example: "/sdcard/x.apk" splits into "", "sdcard" and "x.apk", so the name is "x.apk"; a
        // path without any "/" gives one part and is not listed.
        String[] splitPaths = unparsedApk.getApkPath().split("/");
        if (splitPaths.length <= 1) {
            return;
        }
        unparsedApk.setName(splitPaths[splitPaths.length - 1]);
        unparsedApk.setVersionName(ApkManagementDefine.getApkManagementContext().getString(StringResIds.UNPARSED_APK_LABEL));
        // Marked as not analysed, so removeFromPackageManager skips it when the file is deleted.
        unparsedApk.setAnalyse(false);
        apkList.add(unparsedApk);
    }

    /**
     * Explains the missing storage permission; the confirm button opens this app's system details
     * page so the user can grant it there.
     */
    private void showPermissionDialog() {
        BaseAlertDialogEx dialog = BaseAlertDialogEx.createInstance(this, BaseAlertDialogEx.class,
                getString(StringResIds.PERMISSION_TITLE),
                getString(StringResIds.PERMISSION_MESSAGE));
        dialog.setButtonText(-1, getString(StringResIds.SETTINGS_BUTTON));
        dialog.setActionListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                try {
                    // When no activity can handle the settings intent, the failure is only logged
                    // and the dialog closes.
                    Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                            Uri.fromParts("package", ApkManagementActivity.this.getPackageName(), null));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ApkManagementLog.LOG.i(TAG, "startActivity MANAGE_APP_PERMISSIONS failed! e = " + ex.getMessage());
                }
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onNeutral() {
            }
        });
        // Shown with TAG as its tag.
        dialog.showWithTag(this, TAG);
    }

    /**
     * Permission counts as granted when any returned entry for WRITE_EXTERNAL_STORAGE was granted;
     * the request code then picks the task to restart.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean bPermissionGranted = false;

        // Example: permissions [READ, WRITE] with results [denied, granted] counts as granted at
        // the second entry; empty results count as denied.
        if (permissions != null && grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions.length > i && permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    bPermissionGranted = true;
                    break;
                }
            }
        }
        if (bPermissionGranted) {
            onPermissionGranted(requestCode);
            return;
        }
        // After a denial, shouldShowRequestPermissionRationale is false when the system will no
        // longer prompt, so only then is the settings dialog posted.
        if (!isFinishing() && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (handler != null) {
                handler.sendEmptyMessage(ActivityHandler.MSG_PERMISSION_DENIED);
            }
        }
    }

    /**
     * The scan code restarts the quick scan; the refresh code cancels any running walk and starts
     * a new one; unknown codes do nothing.
     */
    private void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION_FROM_SCAN:
                startScanTask();
                break;
            case REQUEST_STORAGE_PERMISSION_FOR_REFRESH:
                if (refreshTask != null) {
                    refreshTask.cancel(true);
                }
                refreshTask = new RefreshLocalApksTask();
                refreshTask.executeOnExecutor(executor);
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the previous scan, then queues a new one; on the single-thread executor it starts
     * once the old task returns.
     */
    private void startScanTask() {
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        scanTask = new ScanApksTask();
        scanTask.executeOnExecutor(executor);
    }

    /**
     * Scan, refresh and rescan controls start a full storage walk, and list rows with an ApkDetail
     * tag open the single-delete dialog.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            int controlId = view.getId();
            if (ViewIds.SCAN_ICON == controlId || ViewIds.REFRESH_VIEW == controlId
                || ViewIds.RESCAN_ICON == controlId) {
                onRefreshClick();
            } else if (ViewIds.SHARE_ICON == controlId || ViewIds.DELETE_BUTTON == controlId) {
                // The share icon and the delete button both lead to the delete-all dialog.
                onDeleteAllClick();
            } else if (ApkIds.apk_button == controlId) {
                Object tagObj = view.getTag();
                // Only item buttons tagged with an ApkDetail open the delete dialog.
                if (tagObj != null && tagObj instanceof ApkDetail) {
                    showDeleteDialog((ApkDetail) tagObj);
                }
            }
        }
    }

    /**
     * Writes the in-process path list to the file that loadSavedApks reads. The cast requires
     * getLocalApks to return an ArrayList; any other List type throws ClassCastException here.
     */
    private void saveLocalApks() {
        SerializedObjectFile<ArrayList<String>> local = new SerializedObjectFile<ArrayList<String>>(
                StorageUtils.getCachePath(".ApkManagementInfo"));
        local.writeObject((ArrayList<String>) ApkManagementProvider.getInstance().getLocalApks());
    }

    /**
     * Setting destroyed before anything else lets a running walk see it early and stop looping.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        // Dismissing the dialog keeps it from outliving the activity.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (apkRemovedReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(apkRemovedReceiver);
        }
        // shutdownNow interrupts the running task and drops any queued ones; a task submitted to
        // this executor afterwards is rejected.
        executor.shutdownNow();
        // The scan task is cancelled explicitly; a running walk ends through the destroyed flag
        // and the interrupt instead.
        if (scanTask != null && !scanTask.isCancelled()) {
            scanTask.cancel(true);
        }
    }

    /**
     * Binds the header controls, then picks the header style by EMUI API level: above 26 the
     * system action bar with up navigation and title, otherwise the custom back button with the
     * system bar hidden.
     */
    private void initActionBar() {
        // 头部菜单
        portraitHeader = findViewById(ViewIds.PORTRAIT_HEADER);
        ScreenUiHelper.addStartEndPadding(portraitHeader);
        landscapeHeader = findViewById(ViewIds.LANDSCAPE_HEADER);
        ScreenUiHelper.addStartEndPadding(landscapeHeader);
        View refreshView = findViewById(ViewIds.REFRESH_VIEW);
        deleteButton = findViewById(ViewIds.DELETE_BUTTON);
        deleteImage = (ImageView) findViewById(ViewIds.DELETE_IMAGE);
        refreshView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        if (EmuiVersion.getInstance().getApiLevel() > 26) {
            ActionBar actionBar = getActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(StringResIds.ACTION_BAR_TITLE));
                // optionsMenu is usually still null here, so initActionBarMenu only hides the
                // portrait bars; the menu itself is filled later by initOptionsMenu.
                actionBar.show();
                // 更新Action bar菜单项
                initActionBarMenu(optionsMenu);
            } else {
                // Without a system action bar, the custom header is used as on older levels.
                initBackButton();
            }
        } else {
            initBackButton();
            ActionBar ab = getActionBar();
            if (ab != null) {
                ab.hide();
            }
        }
    }

    /**
     * Shows the landscape header and hides the portrait bars in landscape, or the portrait header
     * and bars otherwise, and binds the visible back button through ThrottledClickListener.
     */
    private void initBackButton() {
        if (getApplicationContext().getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            portraitTopBar.setVisibility(View.GONE);
            portraitBottomBar.setVisibility(View.GONE);
            portraitHeader.setVisibility(View.GONE);
            landscapeHeader.setVisibility(View.VISIBLE);
            LinearLayout backButton = (LinearLayout) landscapeHeader.findViewById(ViewIds.BACK_BUTTON);
            backButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            }));
        } else {
            // 竖屏
            portraitHeader.setVisibility(View.VISIBLE);
            landscapeHeader.setVisibility(View.GONE);
            LinearLayout backButton = (LinearLayout) portraitHeader.findViewById(ViewIds.BACK_BUTTON);
            backButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            }));
            portraitTopBar.setVisibility(View.VISIBLE);
            portraitBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the portrait bars, then rebuilds the given menu and stores it in optionsMenu; the
     * delete item is greyed out while the list is empty.
     */
    private void initActionBarMenu(Menu menu) {
        portraitTopBar.setVisibility(View.GONE);
        portraitBottomBar.setVisibility(View.GONE);
        if (menu != null) {
            menu.clear();
            getMenuInflater().inflate(ResIds4.themeStyleId, menu);
            if (ListUtils2.isEmpty(apkList)) {
                disableDeleteMenuItem(menu);
            }
            optionsMenu = menu;
        }
    }

    /**
     * Requires the menu to contain DELETE_ICON, since findItem returning null would make the next
     * line throw.
     */
    private void disableDeleteMenuItem(Menu menu) {
        MenuItem item = menu.findItem(ViewIds.DELETE_ICON);
        item.setEnabled(false);
        SpannableString spanTitle = new SpannableString(item.getTitle());
        int itemColor = getResources().getColor(UpdateResIds.EMUI_TEXT_PRIMARY_INVERSE_THIRD);
        // The span covers the whole title so the entire label takes the tertiary inverse text
        // color.
        spanTitle.setSpan(new ForegroundColorSpan(itemColor), 0, spanTitle.length(), 0);
        item.setTitle(spanTitle);
    }

    /**
     * On EMUI API level 26 or lower it leaves the menu empty, since the custom toolbar icons carry
     * those actions there.
     */
    private void initOptionsMenu(Menu menu) {
        if (EmuiVersion.getInstance().getApiLevel() > 26 && menu != null) {
            menu.clear();
            getMenuInflater().inflate(ResIds4.themeStyleId, menu);
            if (ListUtils2.isEmpty(apkList)) {
                disableDeleteMenuItem(menu);
            }
            optionsMenu = menu;
        }
    }

    /**
     * Returns the landscape or portrait resource by the current orientation; the result is passed
     * as the last argument of setBarColors.
     */
    private int getColumnCount() {
        return Configuration.ORIENTATION_LANDSCAPE
            == getResources().getConfiguration().orientation
            ? UpdateResIds.UI_EXTEND_DEFAULT_BACKGROUND_COLOR : UpdateResIds.PORTRAIT_BAR_COLOR;
    }

    /**
     * Requires the icon's layout params to be LinearLayout params, otherwise the cast throws.
     */
    private void setIconWidth(ToolBarIcon icon, int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.width = width;
        icon.setLayoutParams(params);
    }

    /**
     * Runs on the UI thread for every ActivityHandler message and ignores all of them once
     * ActivityUtil reports the activity unavailable.
     */
    @Override
    public void handlerMessage(Message msg, Handler handler) {
        if (ActivityUtil.isActivityUnavailable(this)) {
            return;
        }
        switch (msg.what) {
            case ActivityHandler.MSG_LOCAL_FILE_ADD:
                // Removes any other pending add notices and schedules one MSG_REFRESH_LIST 100 ms
                // later, so a burst of found or deleted files costs a few list rebuilds, not one
                // each.
                handler.removeMessages(ActivityHandler.MSG_LOCAL_FILE_ADD);
                handler.sendEmptyMessageDelayed(ActivityHandler.MSG_REFRESH_LIST, 100);
                break;
            case ActivityHandler.MSG_SHOW_ERROR:
                String error = (String) msg.obj;
                // The text is shown only while loading is unfinished, so a late message after
                // MSG_DATA_READY does not overwrite the finished screen.
                if (!loadFinished && !TextUtils.isEmpty(error)) {
                    footerView.setmSubPrompt(error);
                    promptText.setText(error);
                    emptyText.setText(error);
                }
                break;
            case ActivityHandler.MSG_PERMISSION_DENIED:
                showPermissionDialog();
                break;
            case ActivityHandler.MSG_DATA_READY:
                // Ends loading mode, hides both footers and drops pending refreshes, then falls
                // through to MSG_REFRESH_LIST so refreshList still runs once with the final data.
                loadFinished = true;
                updateFooterState(1);
                handler.removeMessages(ActivityHandler.MSG_REFRESH_LIST);
                handler.removeMessages(ActivityHandler.MSG_LOCAL_FILE_ADD);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                        && EmuiVersion.getInstance().getApiLevel() <= 26) {
                    portraitTopBar.setVisibility(View.VISIBLE);
                    portraitBottomBar.setVisibility(View.VISIBLE);
                }
                // 继续执行刷新列表
            case ActivityHandler.MSG_REFRESH_LIST:
                // Rebuilds the visible list from the current apkList.
                refreshList();
                break;
            default:
                break;
        }
    }
}

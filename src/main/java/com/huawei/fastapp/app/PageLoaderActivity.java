/*
 * Opens a page whose address arrives in the intent's "uri" extra. onCreate checks the intent, sets
 * the action bar's back arrow, parses optional JSON params, fills the shared loaderInfo and starts
 * loadPage. It then runs a background task that fills the app id, package name and hash into
 * loaderInfo through mSyncInfoCallback. onSaveInstanceState stores the process name, package and
 * app id, and onLoadError reads them back to relaunch the loader activity when this instance was
 * recreated from saved state.
 */
package com.huawei.fastapp.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.bean.PageInfo;
import com.huawei.fastapp.app.bi.MaintainDataHianalytics;
import com.huawei.fastapp.app.processManager.GetLoaderInfoTask;
import com.huawei.fastapp.app.processManager.SyncInfoFromDBCallback;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.PageStatus;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.CloudTestAnalyzer;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.DeviceInfoUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;

public class PageLoaderActivity extends BaseLoaderActivity {
    /**
     * TAG 日志标识
     */
    private static final String TAG = "PageLoaderActivity";

    private Bundle savedInstanceState;

    private static final String PROCESS = "rpk_load_process";

    private long onCreateTime;

    /**
     * Copies the uri, app id, package name and hash from the looked-up record into loaderInfo; a
     * null record leaves loaderInfo as it was. The field and status callbacks do nothing here.
     */
    private final SyncInfoFromDBCallback mSyncInfoCallback = new SyncInfoFromDBCallback() {

        @Override
        public void onSyncLoaderInfo(LoaderInfo loader) {
            FastLogUtils.d(TAG, "OnGetLoaderPath: loader=" + loader);
            if (loader != null) {
                loaderInfo.setUri(loader.getUri());
                loaderInfo.setAppId(loader.getAppId());
                loaderInfo.setPackageName(loader.getPackageName());
                loaderInfo.setHash(loader.getHash());
            }
        }

        @Override
        public void onSyncField(String appId, String uri) {

        }

        @Override
        public void onSyncStatus(String appId, boolean isDebug) {
        }
    };

    /**
     * The lookup is keyed by the current process name and runs on a worker thread, so its result
     * reaches loaderInfo only after onCreate has already called loadPage.
     */
    private void getCurrentLoadInfo() {
        GetLoaderInfoTask task = new GetLoaderInfoTask(getApplicationContext(), AppLifecycleManager.instance.getProcessName(),
                mSyncInfoCallback);
        ThreadUtil.INST.excute(task);
    }

    @Override
    protected boolean interceptLoadSuccess(PageInfo pageInfo, AppInfo appInfo) {
        return super.interceptLoadSuccess(pageInfo, appInfo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts only when the activity was recreated from a saved state; on a fresh launch
     * savedInstanceState is null and load errors are not handled here. It finds the loader class
     * from the saved process name and package, and a null class stops the relaunch.
     */
    @Override
    protected <E> void onLoadError(int code, E msg) {
        if (savedInstanceState != null) {
            FastLogUtils.d(TAG, "restart activity from exception");
            Class<?> targetClass = ProcessUtils.getLoaderClass(savedInstanceState
                    .getString(PROCESS), savedInstanceState.getString("rpk_load_package"));
            if (targetClass == null) {
                FastLogUtils.e(TAG, "target class is null");
                return;
            }
            String packageName = savedInstanceState.getString("rpk_load_package");
            String appId = savedInstanceState.getString("rpk_load_app_id");
            try {
                Intent intent = new Intent();
                intent.setClass(this, targetClass);
                intent.putExtra("rpk_load_package", packageName);
                intent.putExtra("rpk_load_app_id", appId);
                // NEW_TASK together with CLEAR_TASK replaces the whole current task with a fresh
                // loader activity, so the failed instance is not kept on the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "startActivity failed");
            }
        }
    }

    @Override
    protected void notifyRenderDone() {
        // The page is identified by its creation time, as WebViewActivity identifies its page.
        CloudTestAnalyzer.reportEvent("007", this.getFastSDKInstance(), onCreateTime, onCreateTime,
                System.currentTimeMillis());
        super.notifyRenderDone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The time is taken before super.onCreate so that the render-done report counts the base
        // class's setup as well.
        onCreateTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        super.onCreateOthers();
        // Kept only for onLoadError; it is null unless the system is recreating the activity.
        this.savedInstanceState = savedInstanceState;
        Intent intent = getIntent();

        // A missing or unparsable intent is reported to analytics, with the page path when a page
        // info setter exists, before the activity is finished.
        if (intent == null || CommonUtils.hasIntentParseError(intent)) {
            FastLogUtils.eF(TAG, "IntentError safeFinish");
            FastSDKInstance instance = getFastSDKInstance();
            String activityPagePath = null;
            if (instance.getActivityPageInfoSetter() != null) {
                activityPagePath = instance.getActivityPageInfoSetter().getPagePath();
            }

            MaintainDataHianalytics.getInstance().reportJsExceptionToBI(instance.getContext(),
                    instance.getPackageInfo().getPackageName(), activityPagePath,
                    TAG, "3", "intent error");
            CommonUtils.finishActivity(this);
            return;
        }

        String uri = intent.getStringExtra("uri");
        // An empty uri ends the activity quietly, with no analytics report.
        if (TextUtils.isEmpty(uri)) {
            finish();
            return;
        }
        if (!DeviceInfoUtil.isAutoDevice(this)) {
            // 读取"返回按钮"属性
            boolean homeUp = intent.getBooleanExtra("home_up", true);
            final ActionBar actionBar = getSupportActionBar();
            // The homeUp field changes only when an action bar exists; on auto devices this whole
            // step is skipped.
            if (null != actionBar) {
                actionBar.setDisplayHomeAsUpEnabled(homeUp);
                this.homeUp = homeUp;
            }
        }
        String paramJson = intent.getStringExtra("params");
        JSONObject params = null;
        // Invalid JSON is logged and params stays null, so the page still loads, just without
        // extra params.
        if (!TextUtils.isEmpty(paramJson)) {
            try {
                params = JSON.parseObject(paramJson);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "ignore");
            }
        }
        // The same uri serves as both the app uri and the page uri; the later lookup may overwrite
        // the app uri.
        loaderInfo.setUri(uri);
        loaderInfo.setPageUri(uri);
        loaderInfo.setExtraParams(params);
        loadPage(false);
        getCurrentLoadInfo();
        PageStatus pageStatus = PageStatus.getInstance();
        // A pending replace-page marker for this exact uri is used up by resetting it to false and
        // an empty uri.
        if (pageStatus.hasReplacePage() && uri.equals(pageStatus.getReplacePageUri())) {
            pageStatus.setHasReplacePage(false);
            pageStatus.setReplacePageUri("");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        FastLogUtils.d(TAG, "save data for exception exit");
        //save process name and rpk info.
        outState.putString(PROCESS, ActivityTracker.INSTANCE.getProcessName());
        outState.putString("rpk_load_package", loaderInfo.getPackageName());
        outState.putString("rpk_load_app_id", loaderInfo.getAppId());
        super.onSaveInstanceState(outState);
    }
}

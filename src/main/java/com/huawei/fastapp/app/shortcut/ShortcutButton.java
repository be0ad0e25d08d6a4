/*
 * Quick-app button component that, when fired, tries to add a home-screen shortcut for the app
 * loaded in a BaseLoaderActivity. It reports the outcome as a map holding eventStatusCode and
 * eventMessage. buttonFireEvent marks the package as attempted, checks whether the shortcut
 * already exists and then asks ShortcutUtils to create it. After a successful creation,
 * updateDatabase runs on the IO executor to do the database and reporting work. createViewImpl
 * supplies the FlexButton that renders the component.
 */
package com.huawei.fastapp.app.shortcut;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.api.component.input.Button;
import com.huawei.fastapp.api.view.text.FlexButton;
import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.ReportOperationUtils;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.tortetia.litegames.ExecutorManager;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * add ShortCut for application
 *
 */
public class ShortcutButton extends Button {
    private static final String EVENTS_CLICK = "click";
    private static final String STATUS_CODE = "eventStatusCode";
    private static final String MESSAGE = "eventMessage";
    private static final String SUCCESS_MESSAGE = "createShortCut success.";
    private static final String EXISTENCE_MESSAGE = "shortcut already exists.";
    private static final String FAILURE_MESSAGE = "createShortCut failed.";
    /**
     * The response uses 0 for success and 200 both when the shortcut already exists and when
     * creation fails; the message string tells those two cases apart.
     */
    private static final int FAILURE_CODE = 200;
    private static final int SUCCESS_CODE = 0;
    private static final String TAG = "ShortcutButton";

    /**
     * Creates the shortcut button component
     *
     * @param instance QASDKInstance
     * @param ref ref
     * @param parent QAVContainer
     */
    public ShortcutButton(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    @Override
    public Map<String, Object> buttonFireEvent(QAComponent.ButtonCallBack callBack) {
        Context context = this.mContext;
        // Stays null, and is returned as null, when the context is not a BaseLoaderActivity; the
        // callback is then never called.
        Map<String, Object> response = null;
        if (context != null && context instanceof BaseLoaderActivity) {
            BaseLoaderActivity activity = (BaseLoaderActivity) context;
            final AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
            LoaderInfo loaderInfo = activity.loaderInfo;
            // No shortcut is attempted without loader info, so the method returns null before
            // marking any attempt.
            if (loaderInfo == null) {
                FastLogUtils.eF(TAG, "loaderInfo is null.");
                return null;
            }
            response = new HashMap<>();
            // The attempt is recorded before the existence check, so it is marked even when the
            // shortcut already exists.
            ShortcutUtils.setShortcutAttempted(loaderInfo.getPackageName(), true);

            // Passes the app name and an intent built from the same loader info that
            // addShortcutFromLoaderInfo receives below.
            boolean shortcutExists = ShortcutUtils.isShortcutExist(mContext, appInfo.getName(),
                    ShortcutUtils.buildRpkShortcutIntent(mContext, loaderInfo));
            if (shortcutExists) {
                Context appCxt = mContext;
                Toast.makeText(appCxt, appCxt.getString(StringIds.shortcut_already_exists, appInfo.getName()), Toast.LENGTH_SHORT).show();
                response.put(STATUS_CODE, FAILURE_CODE);
                response.put(MESSAGE, EXISTENCE_MESSAGE);
                callBack.onReturn(response);
                return response;
            }

            boolean created = ShortcutUtils.addShortcutFromLoaderInfo(mContext, appInfo, loaderInfo);

            // On success the callback is not invoked here; callers get the success map only from
            // the return value.
            if (created) {
                response.put(STATUS_CODE, SUCCESS_CODE);
                response.put(MESSAGE, SUCCESS_MESSAGE);

                final BaseLoaderActivity currentActivity = activity;
                Runnable finalizeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // loaderInfo is read from the activity when the runnable runs, not when it
                        // is queued.
                        updateDatabase(currentActivity.loaderInfo);
                    }
                };
                // The database writes and report calls run on the IO executor, off the thread that
                // fired the event.
                ExecutorManager.ioExecutor().execute(finalizeRunnable);
            } else {
                FastLogUtils.eF(TAG, "the app do not have permission to create shortcut.");
                response.put(STATUS_CODE, FAILURE_CODE);
                response.put(MESSAGE, FAILURE_MESSAGE);
                callBack.onReturn(response);
            }
        }
        return response;
    }

    /**
     * Sets the package's shortcut-exist flag to 1 and sends the creation reports with source
     * FROM_SHORTCUT_BUTTON. It then passes the newly queried installed-app record to
     * reportCreateShortcutToPps. It returns without doing anything when either context is null.
     */
    private void updateDatabase(LoaderInfo loaderInfo) {
        if (loaderInfo == null) {
            FastLogUtils.eF(TAG, "updateDatabase loadInfo is null.");
            return;
        }
        Context context = this.mContext;
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                // Uses the application context rather than mContext itself.
                FastAppDBManager dbManager = new FastAppDBManager(appContext);
                dbManager.updateShortcutExistInfo(loaderInfo.getPackageName(), 1);
                OperationDataReporter.getInstance().reportCreateShortCut(this.mContext, OperationDataReporter.ShortCutSource.FROM_SHORTCUT_BUTTON, "true");
                ReportOperationUtils.reportTypeTwentySix(this.mContext);
                ShortcutUtils.reportCreateShortcutToPps(appContext, dbManager.queryInstalledAppByName(loaderInfo.getPackageName()));
            }
        }
    }

    @Override
    protected TextView createViewImpl() {
        flexButton = new FlexButton(mContext);
        flexButton.setComponent(this);
        initDefaultView(flexButton);
        // Turns off all-caps so the label keeps the casing it was given.
        flexButton.setAllCaps(false);
        return flexButton;
    }

    private FlexButton flexButton;
}

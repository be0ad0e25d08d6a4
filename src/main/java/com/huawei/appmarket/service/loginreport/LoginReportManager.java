/*
 * Sends a login report to the server once per login, and again on a later calendar day while the
 * same login lasts. init registers with AccountTrigger; account results are re-posted to the main
 * looper, where code 102 resets state and may report and code 103 only resets. reportIfNeeded lets
 * an activity resume run the same check. Each report runs a LoginReportTask whose onSuccess or
 * onFailed callback moves the state out of reporting, and reset cancels any task still in flight.
 */
package com.huawei.appmarket.service.loginreport;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;

import com.huawei.appgallery.foundation.account.bean.AccountResultBean;
import com.huawei.appgallery.foundation.account.listener.AccountObserver;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.account.AccountTrigger;

import java.util.Calendar;
import java.util.Locale;

public class LoginReportManager implements AccountObserver, LoginReportTask.CallBack {

    private static final String KEY_LOGIN_REPORT = "login_report_key";
    private static final String LOGIN_URI = "LOGIN";
    /**
     * Report state: 0 means nothing reported or the last try failed, 1 means a task is running, 2
     * means the last report succeeded at mLastReportTime.
     */
    private static final int STATUS_REPORTED = 2;
    private static final int STATUS_REPORTING = 1;
    private static final int STATUS_UNREPORTED = 0;
    private static final String TAG = "LoginReportManager";
    private static final LoginReportManager OUR_INSTANCE = new LoginReportManager();
    private boolean mIsLoggedIn;
    private Calendar mLastReportTime;
    private Handler mHandler;
    private int mReportStatus = STATUS_UNREPORTED;
    private LoginReportTask mTask;

    private LoginReportManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void doReport(int cId) {
        // Marking the state as reporting before the task starts makes needReport return false
        // until the task calls back, so overlapping resumes do not send twice.
        mReportStatus = STATUS_REPORTING;
        mTask = new LoginReportTask(this);
        mTask.execute(String.valueOf(9), LOGIN_URI, cId);
    }

    public static LoginReportManager getInstance() {
        return OUR_INSTANCE;
    }

    /**
     * Compares year and day of year: a last report on day 45 and now day 45 of the next year gives
     * true, the same year and day gives false. A missing last time or now counts as a new day.
     */
    private boolean isAnotherDay(Calendar now) {
        if (mLastReportTime == null || now == null) {
            return true;
        }
        int yearDay = mLastReportTime.get(Calendar.DAY_OF_YEAR);
        int year = mLastReportTime.get(Calendar.YEAR);
        int currYearDay = now.get(Calendar.DAY_OF_YEAR);
        return (year != now.get(Calendar.YEAR) || yearDay != currYearDay) ? true : false;
    }

    private boolean needReport(Activity activity) {
        boolean result = false;
        // True only with a current activity and a logged-in account, and either nothing reported
        // yet or the last success on another day; while a task runs (status 1) it is always false.
        if (activity != null && mIsLoggedIn
                && (mReportStatus == STATUS_UNREPORTED || (mReportStatus == STATUS_REPORTED && isAnotherDay(Calendar.getInstance())))) {
            result = true;
        }
        if (HiAppLog.isDebug()) {
            HiAppLog.i(TAG, String.format(Locale.ENGLISH, "activity exists:%s mIsLoggedIn:%s mReportStatus:%s result:%s", new Object[]{Boolean.valueOf(activity != null), Boolean.valueOf(mIsLoggedIn), Integer.valueOf(mReportStatus), Boolean.valueOf(result)}));
        }
        return result;
    }

    private void onLoggedIn() {
        // reset cancels any earlier task and clears the last report time first, so each fresh
        // login reports again even on the same day, provided an activity is current.
        reset();
        mIsLoggedIn = true;
        Activity activity = AbstractBaseActivity.getCurrentActivity();
        if (needReport(activity)) {
            HiAppLog.i(TAG, "report by account login");
            doReport(AppFrameworkUtils.getServiceType(activity));
        }
    }

    private void onLoggedOut() {
        reset();
    }

    private void reset() {
        mIsLoggedIn = false;
        mReportStatus = STATUS_UNREPORTED;
        mLastReportTime = null;
        // The task is cancelled and dropped so it cannot be reused by a later report.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    @MainThread
    public void init() {
        AccountTrigger.getInstance().registerObserver(KEY_LOGIN_REPORT, this);
    }

    @Override
    public void onAccountBusinessResult(final AccountResultBean accountResult) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any result code other than 102 or 103 is ignored.
                switch (accountResult.resultCode) {
                    case 102:
                        LoginReportManager.this.onLoggedIn();
                        return;
                    case 103:
                        LoginReportManager.this.onLoggedOut();
                        return;
                    default:
                        return;
                }
            }
        });
    }

    @Override
    public void onFailed(RequestBean requestBean, ResponseBean responseBean) {
        // A failed report goes back to unreported, so the next resume or login retries it.
        mReportStatus = STATUS_UNREPORTED;
        mLastReportTime = null;
    }

    @Override
    public void onSuccess(RequestBean request, ResponseBean response) {
        // Recording the success time starts the one-per-day window checked by isAnotherDay.
        mReportStatus = STATUS_REPORTED;
        mLastReportTime = Calendar.getInstance();
    }

    @MainThread
    public void reportIfNeeded(Activity activity) {
        if (needReport(activity)) {
            HiAppLog.i(TAG, "report by activity resume");
            doReport(AppFrameworkUtils.getServiceType(activity));
        }
    }
}

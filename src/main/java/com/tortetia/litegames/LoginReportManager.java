/*
 * Sends a "LOGIN" operation report at most once per calendar day while a user is logged in.
 * subscribeLoginResult subscribes to the Account service's login results. Each result arrives as
 * JSON and is handled on the main thread: code 102 resets state, marks the user logged in and may
 * report at once, and 103 only resets state. onActivityResume gives another chance to report.
 * reportStatus and lastReportDate together decide in shouldReport whether a new report may start,
 * and the reporter's success or failure callback moves reportStatus to success or back to default.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.hmf.taskstream.Consumer;
import com.huawei.hmf.taskstream.TaskStream;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginReportManager implements Consumer<InvokeResult>, OperReportCallback.ResultListener {

    private static final LoginReportManager INSTANCE = new LoginReportManager();

    private static final int REPORT_STATUS_DEFAULT = 0;

    private static final int REPORT_STATUS_ING = 1;

    private static final int REPORT_STATUS_SUCCESS = 2;

    /**
     * DEFAULT allows a report, ING blocks a second one while a request is pending, and SUCCESS
     * blocks until the calendar day changes.
     */
    private int reportStatus = REPORT_STATUS_DEFAULT;

    private boolean isLoggedIn;

    private OperReportCallback reporter;

    /**
     * Set on success and cleared on failure or reset; a null value always counts as a different
     * day.
     */
    private Calendar lastReportDate;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private LoginReportManager() {
    }

    private void startReport(int devType) {
        // The status moves to ING before the request is sent, so a resume that arrives meanwhile
        // cannot start a second report.
        reportStatus = REPORT_STATUS_ING;
        reporter = new OperReportCallback(this);
        reporter.reportOperation("9", "LOGIN", devType);
    }

    public static LoginReportManager getInstance() {
        return INSTANCE;
    }

    /**
     * Compares the year and the day of year. Two times on the same date, such as 09:00 and 23:00,
     * count as the same day, while day 10 of one year and day 10 of the next differ because the
     * years differ.
     */
    private boolean isDifferentDay(Calendar now) {
        if (lastReportDate == null || now == null) {
            return true;
        }

        int lastDay = lastReportDate.get(Calendar.DAY_OF_YEAR);
        int lastYear = lastReportDate.get(Calendar.YEAR);

        int nowDay = now.get(Calendar.DAY_OF_YEAR);
        int nowYear = now.get(Calendar.YEAR);

        return (lastYear != nowYear || lastDay != nowDay);
    }

    private boolean shouldReport(Activity activity) {
        // Needs an activity and a logged-in user. With status ING it never reports, and with
        // SUCCESS it reports only on a new day.
        boolean result = activity != null && isLoggedIn
                && (reportStatus == REPORT_STATUS_DEFAULT
                || (reportStatus == REPORT_STATUS_SUCCESS && isDifferentDay(Calendar.getInstance())));

        // The message is built only when logging is enabled, so String.format costs nothing
        // otherwise.
        if (AppLogger2.isEnabled()) {
            AppLogger2.logInfo("LoginReportManager", String.format(Locale.ENGLISH, "activity exists:%s mIsLoggedIn:%s mReportStatus:%s result:%s",
                    activity != null, isLoggedIn, reportStatus, result));
        }

        return result;
    }

    private void onLoginSuccess() {
        // The reset comes first so a new login always starts from DEFAULT with no earlier
        // reporter, which lets it report at once.
        resetState();

        isLoggedIn = true;
        Activity activity = AbstractBaseActivity.getCurrentActivity();
        if (shouldReport(activity)) {
            AppLogger2.logInfo("LoginReportManager", "report by account login");
            startReport(AppFrameworkUtils.getServiceType(activity));
        }
    }

    private void onLogout() {
        resetState();
    }

    private void resetState() {
        isLoggedIn = false;
        reportStatus = REPORT_STATUS_DEFAULT;
        lastReportDate = null;
        // Any earlier reporter is released before its reference is dropped.
        if (reporter != null) {
            reporter.release();
            reporter = null;
        }
    }

    @Override
    public void onSuccess(RequestBean requestBean, ResponseBean responseBean) {
        reportStatus = REPORT_STATUS_SUCCESS;
        // The success time becomes the date that isDifferentDay compares against.
        lastReportDate = Calendar.getInstance();
    }

    @Override
    public void onFailure(RequestBean requestBean, ResponseBean responseBean) {
        // On failure the status goes back to DEFAULT so the next resume or login retries at once.
        reportStatus = REPORT_STATUS_DEFAULT;
        lastReportDate = null;
    }

    @Override
    public void accept(InvokeResult consentResponse) throws Exception {
        try {
            // The result is parsed from its toString form. A missing resultCode defaults to 101,
            // which matches neither branch below, so it is ignored.
            JSONObject resultJs = new JSONObject(consentResponse.toString());
            int resultCode = resultJs.optInt("resultCode", 101);
            // Handling is posted to the main handler so the state changes run on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultCode == 102) {
                        LoginReportManager.this.onLoginSuccess();
                    } else if (resultCode == 103) {
                        LoginReportManager.this.onLogout();
                    }
                }
            });
        } catch (JSONException e) {
            // A result that is not valid JSON is logged and dropped, with no change to state.
            AppLogger2.logError("LoginReportManager", "DInvoke getLoginResult JSONException");
        }
    }

    @MainThread
    public void subscribeLoginResult() {
        TaskStream<InvokeResult> loginResults = ServiceCallRouter.getInstance().callUri("api://Account/IAccountManager/getLoginResult").asTaskStream();
        // When the call gives no task stream, nothing is subscribed and login results never reach
        // accept.
        if (loginResults != null) {
            loginResults.subscribe(this);
        } else {
            AppLogger2.logWarning("LoginReportManager", "DInvoke getLoginResult failed");
        }

    }

    /**
     * A resume while logged in can report when a report failed earlier, or on a new day after a
     * success.
     */
    @MainThread
    public void onActivityResume(Activity activity) {
        if (shouldReport(activity)) {
            AppLogger2.logInfo("LoginReportManager", "report by activity resume");
            startReport(AppFrameworkUtils.getServiceType(activity));
        }
    }
}

/*
 * Entry point for raw push payloads. On the first message it loads a setup class named in the
 * app's manifest metadata and repeats that on later messages until one attempt succeeds. It then
 * reads the cmd field from the JSON and hands the whole payload to the handler that
 * PushMessageCenter returns. Every call that gets past the cmd check ends in doDailyReport, which
 * logs an analytics event and, when online, sends a server request, but only when
 * DailyActiveReportContext reports a first push activation.
 */
package com.huawei.appgallery.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.appgallery.foundation.application.AppStoreType;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.push.api.IPushInit;
import com.huawei.appgallery.push.api.handler.BasePushMsgHandler;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportCallback;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportContext;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportReqBean;
import com.huawei.appmarket.sdk.foundation.utils.device.DeviceUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageManager
{
    private static String TAG = "PushMessageManager";
    /**
     * Set to true only after initPushMsgHandlers succeeds, so a failed setup is tried again on the
     * next message.
     */
    private static boolean isInit = false;

    /**
     * The analytics event is logged whenever the first-activation check passes, while the server
     * request additionally needs a network connection.
     */
    private static void doDailyReport()
    {
        if (DailyActiveReportContext.getInstance().isFirstActive("push"))
        {
            LinkedHashMap<String, String> eventMap = new LinkedHashMap<>(2);
            eventMap.put("start_type", "push");
            eventMap.put("service_type", String.valueOf(AppStoreType.getDefaultServiceType()));
            AnalyticsUtils.onEventWithMap("action_start_by_type", eventMap);
            if (DeviceUtil.isConnectNet())
            {
                // The request carries "push|" plus the default service type, so a service type of
                // 7 gives "push|7".
                DailyActiveReportReqBean reqBean = new DailyActiveReportReqBean("push|" + AppStoreType.getDefaultServiceType());
                ServerAgent.invokeServer(reqBean, new DailyActiveReportCallback(TAG));
            }
        }
    }

    /**
     * Returns true only when the metadata names a class that loads, instantiates and whose init
     * returns normally; every failure is logged and gives false instead of throwing.
     */
    private static boolean initPushMsgHandlers(Context context)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // GET_META_DATA is needed for appInfo.metaData to be filled in at all.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo == null)
            {
                PushLog.LOG.i(TAG, "appInfo is null");
                return false;
            }
            Bundle metaData = appInfo.metaData;
            if (metaData == null)
            {
                PushLog.LOG.i(TAG, "appInfo.metaData is null");
                return false;
            }
            // The named class needs a public no-arg constructor and must implement IPushInit; a
            // class of another type ends in the generic Exception branch below.
            String pushInitClass = metaData.getString("com.huawei.appgallery.push.init.classname");
            if (pushInitClass == null)
            {
                PushLog.LOG.e(TAG, "pushInitClass is null");
                return false;
            }
            ((IPushInit)Class.forName(pushInitClass).newInstance()).init();
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            PushLog.LOG.e(TAG, "initPushMsgHandlers error: NameNotFoundException: " + e.toString());
            return false;
        }
        catch (ClassNotFoundException e)
        {
            PushLog.LOG.e(TAG, "initPushMsgHandlers error: ClassNotFoundException: " + e.toString());
            return false;
        }
        catch (IllegalAccessException e)
        {
            PushLog.LOG.e(TAG, "initPushMsgHandlers error: IllegalAccessException: " + e.toString());
            return false;
        }
        catch (InstantiationException e)
        {
            PushLog.LOG.e(TAG, "initPushMsgHandlers error: InstantiationException: " + e.toString());
            return false;
        }
        catch (Exception e)
        {
            // Also catches a ClassCastException from a non-IPushInit class and any exception
            // thrown by init itself.
            PushLog.LOG.e(TAG, "initPushMsgHandlers error: Exception: " + e.toString());
            return false;
        }
    }

    public static void onMessageReceived(Context context, String pushMsg)
    {
        // Setup is attempted before the handler lookup, so registrations that init performs are in
        // place for this same message.
        if (!isInit)
            isInit = initPushMsgHandlers(context);
        PushLog.LOG.i(TAG, "onReceive() pushMsg=" + pushMsg);
        try
        {
            JSONObject jsonObject = new JSONObject(pushMsg);
            // A payload without cmd returns here and skips doDailyReport, unlike malformed JSON,
            // which is caught below and still reported.
            if (!jsonObject.has("cmd"))
                return;
            // optString turns a non-string cmd into its string form, so a numeric 5 is looked up
            // as "5".
            String cmd = jsonObject.optString("cmd");
            BasePushMsgHandler pushMsgHandler = PushMessageCenter.getInstance().getPushMsgHandler(cmd);
            if (pushMsgHandler != null)
            {
                // The handler receives the full original string, cmd field included.
                pushMsgHandler.handlePushMessage(context, pushMsg);
            }
            else
            {
                PushLog.LOG.i(TAG, "can not find push msg Handler, cmd: " + cmd);
            }
        }
        catch (JSONException e)
        {
            PushLog.LOG.w(TAG, "PushMessageManager onMessageReceived() JSONException : " + e.toString());
        }
        catch (Exception e)
        {
            // Exceptions thrown by the handler are caught here too, so doDailyReport still runs
            // after a failing handler.
            PushLog.LOG.w(TAG, "PushMessageManager onMessageReceived() Exception : " + e.toString());
        }
        doDailyReport();
    }
}

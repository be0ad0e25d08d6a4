/*
 * Shows a scheduled notification and then removes this job's id from the package's stored job
 * list. The "message" extra is JSON carrying the title, text, package name and an optional
 * clickAction.uri. The "jobserviceid" config holds a comma-separated list of job ids and is
 * rewritten without this job's id.
 */
package com.huawei.fastapp.api.module.notification;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationJobService extends JobService {
    private static final String TAG = "NotificationJobService";

    @Override
    public boolean onStartJob(JobParameters jobParams) {
        FastLogUtils.i(TAG, "onStartJob");
        int jobId = jobParams.getJobId();
        String message = jobParams.getExtras().getString("message");
        JSONObject messageJson = JSON.parseObject(message);
        String contentTitle = messageJson.getString("contentTitle");
        String contentText = messageJson.getString("contentText");
        String packageName = messageJson.getString("packageName");
        JSONObject clickAction = messageJson.getJSONObject("clickAction");
        String uri = "";
        if (clickAction != null) {
            uri = clickAction.getString("uri");
        }
        ActivityTracker activityTracker = ActivityTracker.INSTANCE;
        NotificationTool.sendNotification(activityTracker.getApplication(), packageName, uri, contentTitle,
                contentText);

        // drop this job's id from the comma-separated list stored for the package
        String jobServiceStringId = activityTracker.getStringConfig(packageName, "jobserviceid");
        List<String> jobServiceList = new ArrayList<>();
        // When no list is stored, the list stays empty and an empty value is written back.
        if (jobServiceStringId != null) {
            Collections.addAll(jobServiceList, jobServiceStringId.split(","));
        }
        // Removes only the first matching id. For example, stored "3,7,9" with job 7 becomes
        // "3,9"; an absent id leaves the list unchanged.
        jobServiceList.remove(String.valueOf(jobId));
        StringBuilder jobServiceBuilder = new StringBuilder();
        // Joins the ids with commas but no trailing comma after the last one.
        for (int i = 0; i < jobServiceList.size(); i++) {
            if (i != jobServiceList.size() - 1) {
                jobServiceBuilder.append(jobServiceList.get(i)).append(",");
            } else {
                jobServiceBuilder.append(jobServiceList.get(i));
            }
        }
        ActivityTracker.INSTANCE.setConfigValueInScope(packageName, "jobserviceid",
                jobServiceBuilder.toString());
        // Returning false tells JobScheduler the work finished synchronously within this call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}

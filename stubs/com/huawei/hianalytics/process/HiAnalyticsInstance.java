// Stand-in for the analytics SDK's HiAnalyticsInstance: records events locally. onEvent queues
// an event of a report type (0 operation, 1 maintenance, ...) with the instance's user and device
// properties; onReport appends the queued events of that type, one JSON object a line, to
// files/hianalytics/<tag>_<type>.log of the app.
package com.huawei.hianalytics.process;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hianalytics.util.HiAnalyticTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalytics";

    private final Context context;
    private final String tag;
    private final SparseArray<HiAnalyticsConfig> configs = new SparseArray<>();
    private final SparseArray<List<JSONObject>> pending = new SparseArray<>();
    private final SparseArray<String> upids = new SparseArray<>();
    private final SparseArray<String> oaids = new SparseArray<>();
    private final Map<String, String> properties = new LinkedHashMap<>();

    HiAnalyticsInstance(Context context, String tag) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.tag = tag;
    }

    synchronized void setConfig(int type, HiAnalyticsConfig config) {
        if (config != null) {
            configs.put(type, config);
        }
    }

    public synchronized void setUpid(int type, String upid) {
        upids.put(type, upid);
    }

    public synchronized void setOAID(int type, String oaid) {
        oaids.put(type, oaid);
    }

    public synchronized void setAccountBrandId(String id) {
        properties.put("accountBrandId", id);
    }

    public synchronized void setAppBrandId(String id) {
        properties.put("appBrandId", id);
    }

    public synchronized void setHandsetManufacturer(String manufacturer) {
        properties.put("handsetManufacturer", manufacturer);
    }

    public synchronized void setHansetBrandId(String id) {
        properties.put("handsetBrandId", id);
    }

    public void onEvent(String eventId, LinkedHashMap<String, String> params) {
        onEvent(0, eventId, params);
    }

    public synchronized void onEvent(int type, String eventId, LinkedHashMap<String, String> params) {
        if (eventId == null) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("time", System.currentTimeMillis());
            event.put("type", type);
            event.put("event", eventId);
            event.put("params", new JSONObject(params == null ? new LinkedHashMap<String, String>() : params));
            event.put("upid", upids.get(type, ""));
            event.put("oaid", oaids.get(type, ""));
            HiAnalyticsConfig config = configs.get(type);
            if (config != null && config.deviceId != null) {
                event.put("deviceId", config.deviceId);
            }
            for (Map.Entry<String, String> e : properties.entrySet()) {
                event.put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            Log.e(TAG, "onEvent: " + e.getMessage());
            return;
        }
        List<JSONObject> list = pending.get(type);
        if (list == null) {
            list = new ArrayList<>();
            pending.put(type, list);
        }
        list.add(event);
        if (HiAnalyticTools.isLogEnabled()) {
            Log.d(TAG, tag + " event " + event);
        }
    }

    public synchronized void onReport(int type) {
        List<JSONObject> list = pending.get(type);
        if (list == null || list.isEmpty()) {
            return;
        }
        File dir = new File(context.getFilesDir(), "hianalytics");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "onReport: cannot make " + dir);
            return;
        }
        StringBuilder lines = new StringBuilder();
        for (JSONObject event : list) {
            lines.append(event).append('\n');
        }
        // In this stub onReport appends the type's queued events to a file in the app's files
        // folder and never reads the collect URL set for that type, unlike the HiAnalytics SDK,
        // whose onReport uploads that type's cached events to its collect URL.
        try (FileOutputStream out = new FileOutputStream(new File(dir, tag + "_" + type + ".log"), true)) {
            out.write(lines.toString().getBytes(StandardCharsets.UTF_8));
            list.clear();
        } catch (IOException e) {
            Log.e(TAG, "onReport: " + e.getMessage());
        }
    }

    /** Drops the queued events and deletes what was recorded. */
    synchronized void clearData() {
        pending.clear();
        File[] files = new File(context.getFilesDir(), "hianalytics").listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(tag + "_") && !f.delete()) {
                    Log.w(TAG, "cannot delete " + f);
                }
            }
        }
    }

    public static final class Builder {
        private final Context context;
        private HiAnalyticsConfig operConf;
        private HiAnalyticsConfig maintConf;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            this.operConf = config;
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig config) {
            this.maintConf = config;
            return this;
        }

        /** Makes the instance of tag; an instance that is already there is returned as it is. */
        public HiAnalyticsInstance create(String tag) {
            HiAnalyticsInstance existing = HiAnalyticsManager.getInstanceByTag(tag);
            return existing != null ? existing : refresh(tag);
        }

        /** Makes the instance of tag, or gives the one already there these settings. */
        public HiAnalyticsInstance refresh(String tag) {
            if (context == null || tag == null) {
                return null;
            }
            HiAnalyticsInstance instance = HiAnalyticsManager.getOrAdd(context, tag);
            instance.setConfig(0, operConf);
            instance.setConfig(1, maintConf);
            return instance;
        }
    }
}

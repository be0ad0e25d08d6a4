/*
 * A base fragment that times how long items stay exposed and queues those shown long enough.
 * startExposure records a start time per id. finishExposure removes the id, computes the duration
 * and queues the item in pendingItems when it reaches getMinExposureTime. Stop, configuration
 * change and becoming invisible end every open exposure at once. exposureMap is a concurrent map,
 * while pendingItems and map writes are guarded by lock.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ExposureTracker extends BaseFragment implements SignalChangeListener {

    /**
     * Holds open exposures keyed by id. An entry lives from startExposure until finishExposure
     * removes it.
     */
    protected ConcurrentHashMap<String, ExposureItem> exposureMap = new ConcurrentHashMap<>();
    /**
     * Holds finished exposures awaiting reporting. It is a plain ArrayList, so the helpers here
     * touch it only under lock.
     */
    protected List<ExposureItem> pendingItems = new ArrayList<>();
    protected long lastTimestamp = 0;
    protected ExposureChecker checker = null;
    protected ExposureListener listener = null;
    protected ExposureHelper helper = null;
    protected ExposureCallback exposureCallback = null;
    protected final Object lock = new Object();
    private String logTag;

    @Override
    public void onConfigurationChanged() {
        super.onConfigurationChanged();
        // A configuration change ends all open exposures but, unlike onStop, does not follow with
        // onChanged(true).
        endAllExposures("onConfigurationChanged");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ending exposures first means they are already queued when onChanged(true) runs.
        endAllExposures("onStop");
        onChanged(true);
    }

    @Override
    public void onUserVisibleHint(boolean isVisibleToUser) {
        super.onUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            endAllExposures("onUserVisibleHint");
            onChanged(true);
        }
    }

    protected void addPendingItem(ExposureItem item) {
        synchronized (lock) {
            pendingItems.add(item);
        }
    }

    protected void clearPendingItems() {
        synchronized (lock) {
            pendingItems.clear();
        }
    }

    protected abstract long getMinExposureTime();

    public void endExposure(String id, String caller) {
        finishExposure(id, true, caller);
    }

    public void startExposure(String id, int position, JSONObject originInfo, String caller) {
        if (TextUtils.isEmpty(id)) {
            FastLogUtils.e(getLogTag(), "exposureStart id is null return ..." + caller);
            return;
        }
        ExposureItem itemBean = null;
        // A repeat start for an open id only refreshes originInfo and keeps the first start time.
        // If the entry vanished between containsKey and get, a new one is created.
        if (exposureMap.containsKey(id)) {
            itemBean = exposureMap.get(id);
            if (itemBean != null) {
                itemBean.setOriginInfo(originInfo);
                return;
            }
        }
        itemBean = new ExposureItem();
        itemBean.setId(id);
        itemBean.setOriginInfo(originInfo);
        itemBean.setStartTime(System.currentTimeMillis());
        itemBean.setPosition(position);
        synchronized (lock) {
            exposureMap.put(id, itemBean);
        }

        FastLogUtils.d(getLogTag(), "exposureStart-->:,itemInfo:" + id + " originInfo:" + originInfo + ",position:" + position + ",caller:" + caller
                + ",exposureMap:" + exposureMap);
    }

    @NonNull
    public String getLogTag() {
        // When no tag has been set, the runtime subclass's simple name is used.
        if (logTag == null) {
            return this.getClass().getSimpleName();
        }
        return logTag;
    }

    protected void endAllExposures(String caller) {
        // Iterating ConcurrentHashMap keys does not fail on the removals that finishExposure makes
        // during the loop.
        for (String id : exposureMap.keySet()) {
            finishExposure(id, true, caller);
        }
    }

    public void finishExposure(String id, boolean notify, String caller) {
        if (!TextUtils.isEmpty(id)) {
            // remove returns null for an unknown or already finished id, so ending the same id
            // twice does nothing the second time.
            ExposureItem bean = exposureMap.remove(id);
            if (bean != null) {
                bean.setDuration(System.currentTimeMillis() - bean.getStartTime());
                // Only exposures that lasted at least the minimum time are kept for reporting
                boolean result = false;
                // Example: with a 1000 ms minimum, an item shown for 800 ms is dropped and one
                // shown for 1200 ms is queued.
                if (bean.getDuration() >= getMinExposureTime()) {
                    addPendingItem(bean);
                    if (notify) {
                        onChanged(false);
                    }
                    result = true;
                }
                FastLogUtils.d(getLogTag(), "exposureEnd: ,caller:" + caller + ",id:" + id + ",result:" + result + ",bean:" + bean);
            }
        }
    }

    public void setExposureCallback(ExposureCallback callback) {
        this.exposureCallback = callback;
    }

    public void setLogTag(@NonNull String tag) {
        logTag = tag;
    }

    public void setListener(ExposureListener listener) {
        this.listener = listener;
    }

    public interface ExposureChecker {
        boolean check();
    }
}

/*
 * Keeps the shared bookkeeping for exposure tracking. startExposureWithInfo records a timed bean
 * per id in exposureMap. finishExposure removes that bean, measures how long it was shown and, if
 * this reaches getMinDuration, moves it into exposureList, which subclasses send through
 * uploadExposure. Fragment callbacks end all open exposures on configuration change, on stop and
 * when the fragment becomes hidden; the last two then force an upload. Adds to exposureList,
 * clears of it and puts into exposureMap run under lock, while removals rely on the concurrent map
 * alone.
 */
package com.huawei.fastapp.utils.monitor.container.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.base.interfac.SimpleFragmentLifecycle;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 曝光埋点公共逻辑
 */
public abstract class ExposureLogic extends SimpleFragmentLifecycle implements IExposureLogic {
    /**
     * Open exposures keyed by id; being concurrent, the map lets endAllExposures remove entries
     * while it iterates the key set.
     */
    protected ConcurrentHashMap<String, FastAppExposureBean> exposureMap = new ConcurrentHashMap<>();
    /**
     * Ended exposures waiting for upload; adds and clears made in this class go through lock.
     */
    protected List<FastAppExposureBean> exposureList = new ArrayList<>();
    /**
     * Zero means unset; getMinDuration replaces it with 1000 ms on its first call.
     */
    protected long minDuration = 0;

    protected IFragmentUserVisibleHint visibleHintListener = null;
    protected ISlotIdCorrection slotIdCorrection = null;

    protected IExposureIdLoader idLoader = null;

    protected IExposureOriginInfo originInfoProvider = null;
    private String tag;

    protected final Object lock = new Object();

    @Override
    public void onConfigurationChanged() {
        super.onConfigurationChanged();
        // Ends every open exposure; each one long enough is queued and a non-forced upload is
        // attempted.
        endAllExposures("onConfigurationChanged");
    }


    @Override
    public void startExposure(String id, int slotId, String caller) {
        startExposureWithInfo(id, slotId, null, caller);
    }

    protected void addToExposureList(FastAppExposureBean bean) {
        synchronized (lock) {
            exposureList.add(bean);
        }
    }

    @Override
    public void endExposure(String id, String caller) {
        finishExposure(id, true, caller);
    }

    protected void clearExposureList() {
        synchronized (lock) {
            exposureList.clear();
        }
    }

    /**
     * 开始曝光
     *
     * @param id           曝光组件id
     * @param slotId       组件坑位id
     * @param originInfo   组件原始描述信息
     * @param exposureType 曝光类型
     */
    public void startExposureWithInfo(final String id, int slotId, JSONObject originInfo, String exposureType) {
        if (TextUtils.isEmpty(id)) {
            FastLogUtils.e(getTag(), "exposureStart id is null return ..." + exposureType);
            return;
        }
        // A second start for an id that is already open only replaces its originInfo, keeping the
        // first start time and slot, so repeated starts do not restart the timer.
        if (exposureMap.containsKey(id)) {
            FastAppExposureBean bean = exposureMap.get(id);
            if (bean != null) {
                bean.setOriginInfo(originInfo);
                return;
            }
        }
        FastAppExposureBean fastAppExposureBean = new FastAppExposureBean();
        fastAppExposureBean.setId(id);
        fastAppExposureBean.setOriginInfo(originInfo);
        fastAppExposureBean.setStartTime(System.currentTimeMillis());
        fastAppExposureBean.setSlotId(slotId);
        synchronized (lock) {
            exposureMap.put(id, fastAppExposureBean);
        }
        FastLogUtils.d(getTag(), "exposureStart-->:" + ",itemInfo:" + id + " originInfo:" + originInfo
                + ",position:" + slotId + ",caller:" + exposureType + ",exposureMap:" + exposureMap);
    }

    /**
     * get 曝光事件
     *
     * @param id id
     * @return FastAppExposureBean 曝光事件
     */
    public FastAppExposureBean getExposureBean(String id) {
        if (TextUtils.isEmpty(id)) {
            FastLogUtils.e(getTag(), "containId id is null return ...");
            return null;
        }
        if (exposureMap.containsKey(id)) {
            return exposureMap.get(id);
        }
        return null;
    }

    protected long getMinDuration() {
        if (minDuration == 0) {
            minDuration = 1000L;
        }
        return minDuration;
    }

    @NonNull
    public String getTag() {
        // Falls back to the runtime class's simple name, so subclasses log under their own name
        // until setTag is called.
        return this.tag == null ? this.getClass().getSimpleName() : this.tag;
    }


    /**
     * end已存在曝光
     *
     * @param exposureType 曝光类型
     */
    protected void endAllExposures(String exposureType) {
        // finishExposure removes each id during this loop, which the concurrent map's key set
        // tolerates.
        for (String id : ((AbstractMap<String, FastAppExposureBean>) exposureMap).keySet()) {
            finishExposure(id, true, exposureType);
        }
    }

    /**
     * end已存在曝光
     *
     * @param id           id
     * @param immediately  立即上报通知
     * @param exposureType 曝光类型
     */
    public void finishExposure(String id, boolean immediately, String exposureType) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Removing before measuring means a second end for the same id finds nothing and is
        // ignored.
        FastAppExposureBean exposureBean = exposureMap.remove(id);
        boolean handle = false;
        if (exposureBean != null) {
            exposureBean.setDuration(System.currentTimeMillis() - exposureBean.getStartTime());
            // With the 1000 ms default, a bean shown for 800 ms is dropped and one shown for 1200
            // ms is queued; with immediately set, uploadExposure(false) leaves it to the subclass
            // whether the queue is large enough to send.
            if (exposureBean.getDuration() >= getMinDuration()) {
                handle = true;
                addToExposureList(exposureBean);
                if (immediately) {
                    uploadExposure(false);
                }
            }
            FastLogUtils.d(getTag(),
                    "exposureEnd: ,caller:" + exposureType + ",id:" +
                            id + ",result:" + handle + ",bean:" + exposureBean);
        }
    }

    public void removeExposure(String id) {
        if (TextUtils.isEmpty(id)) {
            FastLogUtils.e(getTag(), "remove id is null return ...");
            return;
        }
        // Drops an open exposure without measuring or queuing it.
        exposureMap.remove(id);
    }

    public void setOriginInfoProvider(IExposureOriginInfo provider) {
        this.originInfoProvider = provider;
    }

    public void setVisibleHintListener(IFragmentUserVisibleHint listener) {
        this.visibleHintListener = listener;
    }

    public void setTag(@NonNull String tag) {
        this.tag = tag;
    }

    public void setSlotIdCorrection(ISlotIdCorrection correction) {
        this.slotIdCorrection = correction;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ending first moves qualifying beans into the list, so the forced upload that follows
        // sends them.
        endAllExposures("onStop");
        uploadExposure(true);
    }

    @Override
    public void onUserVisibleHint(boolean isVisibleToUser) {
        super.onUserVisibleHint(isVisibleToUser);
        // Only the change to hidden ends and uploads; becoming visible again starts nothing here.
        if (!isVisibleToUser) {
            endAllExposures("onUserVisibleHint");
            uploadExposure(true);
        }
    }

    public interface IFragmentUserVisibleHint {
        boolean isVisibleHint();
    }
}

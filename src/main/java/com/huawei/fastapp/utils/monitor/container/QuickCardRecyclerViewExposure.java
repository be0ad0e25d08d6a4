/*
 * Adapts RecyclerView exposure tracking to quick app components. Items are judged visible by the
 * configured calculator, or else by the half-area rule of StatusMonitorManager.isViewShow.
 * Collected exposures go to the bound component as a seereport event. attach must run first, since
 * uploadExposure does nothing while no component is set.
 */
package com.huawei.fastapp.utils.monitor.container;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.monitor.StatusMonitorManager;
import com.huawei.fastapp.utils.monitor.container.common.IExposureCalculator;
import com.huawei.fastapp.utils.monitor.container.common.IExposureIdLoader;
import com.huawei.fastapp.utils.monitor.container.common.RecyclerViewExposure;
import com.huawei.quickapp.framework.ui.component.QAComponent;

/**
 * RecyclerView曝光类
 */
public class QuickCardRecyclerViewExposure extends RecyclerViewExposure {
    /**
     * Batch threshold: a non-forced upload sends only once more than 50 exposures are queued, that
     * is at 51.
     */
    private static final int CACHED_MAX_NUM = 50;

    private QAComponent component = null;

    /**
     * 注入需要配置的参数，调用方法确保参数非空
     *
     * @param component wxcomponent
     * @param rv recyclerView 监听的recycleriew
     * @param adapter recyclerView的adapter
     * @param exposureIdLoader idLoader
     */
    public void attach(@NonNull QAComponent component, RecyclerView rv, RecyclerView.Adapter adapter,
        @NonNull IExposureIdLoader exposureIdLoader) {
        this.component = component;
        super.attach(rv, adapter, exposureIdLoader);
    }

    @Override
    protected boolean isItemVisibleEnough(View view) {
        // Reads the field into a local once so the null check and the call use the same
        // calculator.
        IExposureCalculator exposureCalculator = this.exposureCalculator;
        return exposureCalculator != null
            ? exposureCalculator.isExposed(recyclerView, view)
            : StatusMonitorManager.isViewShow(view);
    }

    @Override
    protected long getMinDuration() {
        return 0L;
    }

    @Override
    public void onViewDetached(View v) {
        // Closes every running exposure before the forced upload so the queue holds them when it
        // is sent.
        endAllExposures("onViewDetachedFromWindow");
        uploadExposure(true);
    }

    /**
     * 上报队列内的曝光数据
     *
     * @param immediate 是否强制上报；false时仅在缓存数量超过上限时上报
     */
    @Override
    public void uploadExposure(boolean immediate) {
        FastLogUtils.d(getTag(), "exposure call  uploadExposure start   force : " + immediate);
        if (component == null) {
            FastLogUtils.w(getTag(), "exposure call uploadExposure component is null");
            return;
        }
        if (FastUtils.isListEmpty(this.exposureList)) {
            FastLogUtils.w(getTag(), "exposure call uploadExposure exposureList is empty");
            return;
        }
        // The list is cleared under the shared lock only after fireEvent returns; a missing
        // component or an empty list returns early without firing.
        if (immediate || this.exposureList.size() > CACHED_MAX_NUM) {
            JSONObject params = new JSONObject(1);
            params.put(StatusMonitorManager.EXPOSURE_BEAN_LIST_KEY, this.exposureList);
            component.fireEvent("seereport", params);
            synchronized (lock) {
                this.exposureList.clear();
            }
        }
    }
}

/*
 * Tracks which items of a RecyclerView list are exposed and hands ended exposures to a bound
 * IExposureComponent. bind must run first: it stores the component and attaches the list, adapter
 * and id loader through the parent class, and until then uploadExposure returns without sending
 * anything. Each scroll event is passed to the inherited postExposure. An item counts as visible
 * through a set calculator, or else by the 50 percent area check. A zero minimum duration lets
 * finishExposure queue even briefly shown items.
 */
package com.huawei.fastapp.utils.monitor.container;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.monitor.component.ComponentExposureManager;
import com.huawei.fastapp.utils.monitor.component.ScrollListener;
import com.huawei.fastapp.utils.monitor.container.common.IExposureCalculator;
import com.huawei.fastapp.utils.monitor.container.common.IExposureIdLoader;
import com.huawei.fastapp.utils.monitor.container.common.RecyclerViewExposure;
import com.huawei.fastapp.utils.monitor.support.IExposureComponent;

/**
 * 监听列表的曝光，同可见的item曝光埋点
 */
public class QuickCardListExposure extends RecyclerViewExposure implements ScrollListener {
    /**
     * Used twice: as the minimum visible-area percent for an item, and as the queue size that must
     * be exceeded before an upload that is not forced.
     */
    private static final int EXPOSURE_THRESHOLD = 50;

    private IExposureComponent component = null;


    @Override
    public void onScroll() {
        postExposure("onScroll");
    }

    @Override
    public void uploadExposure(boolean immediately) {
        FastLogUtils.d(getTag(), "exposure call  uploadExposure start   force : " + immediately);
        if (this.component == null) {
            FastLogUtils.w(getTag(), "exposure call uploadExposure component is null");
            return;
        }
        if (FastUtils.isListEmpty(exposureList)) {
            FastLogUtils.w(getTag(), "exposure call uploadExposure exposureList is empty");
            return;
        }

        // A forced call sends whatever is queued; otherwise the queue must grow past the
        // threshold, e.g. 50 queued beans wait, 51 are sent and then cleared.
        if (immediately || exposureList.size() > EXPOSURE_THRESHOLD) {
            this.component.uploadExposure(exposureList);
            clearExposureList();
        }
    }

    public void bind(@NonNull IExposureComponent component,
                     RecyclerView recyclerView, RecyclerView.Adapter mAdapter,
                     @NonNull IExposureIdLoader idLoader) {
        this.component = component;
        super.attach(recyclerView, mAdapter, idLoader);
    }

    /**
     * 检测item曝光状态
     *
     * @param view 被检测的item
     * @return 是否曝光
     */
    @Override
    protected boolean isItemVisibleEnough(View view) {
        IExposureCalculator calculator = this.exposureCalculator;
        if (calculator != null) {
            return calculator.isExposed(recyclerView, view);
        }
        // Fallback when no calculator is set: an item showing 50 percent of its area counts as
        // visible, 49 percent does not.
        return ComponentExposureManager.getVisibleAreaPercent(view) >= EXPOSURE_THRESHOLD;
    }

    /**
     * Overrides the 1000 ms default of ExposureLogic, so a measured duration of 0 ms or more is
     * long enough to be queued.
     */
    @Override
    protected long getMinDuration() {
        //快应用卡片列表暂时不区分曝光计时
        return 0;
    }
}

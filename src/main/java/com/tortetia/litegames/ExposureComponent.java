/*
 * Collects exposure records through the base tracker and forwards them to an uploader in batches.
 * bindExposure stores the uploader, then attaches the tracker to the RecyclerView and its adapter.
 * onResult uploads and clears the list only when the screen is locked or more than 50 records are
 * pending. An item counts as visible when a custom checker accepts it or, without one, when its
 * exposure ratio is at least 50.
 */
package com.tortetia.litegames;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.utils.FastLogUtils;

public class ExposureComponent extends BaseExposureTracker implements ExposureResultListener {

    private ExposureUploader uploader = null;

    public void bindExposure(@NonNull ExposureUploader uploader, RecyclerView recyclerView, RecyclerView.h wrapperAdapter,
            @NonNull ExposureCallback exposureCallback) {
        this.uploader = uploader;
        super.attach(recyclerView, wrapperAdapter, exposureCallback);
    }

    @Override
    public void onResult(boolean isScreenLock) {
        FastLogUtils.d(getTag(), "exposure call  uploadExposure start   force : " + isScreenLock);
        if (null == uploader) {
            FastLogUtils.w(getTag(), "exposure call uploadExposure component is null");
            return;
        }

        if (FastUtils.isEmpty(exposureList)) {
            FastLogUtils.w(getTag(), "exposure call uploadExposure exposureList is empty");
            return;
        }

        // Forced by a screen lock, otherwise size-triggered: 51 pending records upload, 50 wait
        // for the next result.
        if (isScreenLock || exposureList.size() > 50) {
            uploader.uploadExposure(exposureList);
            clearExposureList();
        }
    }

    @Override
    protected long getMinExposureTime() {
        // No minimum duration is required before an item counts as exposed.
        return 0L;
    }

    @Override
    protected boolean isItemVisibleEnough(View view) {
        return visibilityChecker != null ? visibilityChecker.accept(recyclerView, view)
                : ExposureMonitor.calcExposureRatio(view) >= 50;
    }
}

/*
 * Collects exposure details and sends them as one upload task when the bucket's timer fires. The
 * constructor wires the bucket callback to uploadNow. uploadNow snapshots the pending list and
 * passes it, with pendingCount and uploadConfig, to a new ExposureUploadTask. It then clears the
 * list, zeroes the count and resets the bucket, so the next batch starts fresh.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;

import java.util.ArrayList;
import java.util.List;

public class ExposureUploader2 {

    private CardKey uploadConfig;

    private int pendingCount = 0;

    /**
     * 待上传的曝光记录
     */
    private final List<ExposureDetail> pendingDetails = new ArrayList<>(0);

    /**
     * 计时到期后触发上传
     */
    private final ExposureBucket bucket;

    public ExposureUploader2() {
        bucket = new ExposureBucket(new ExposureBucket.ExposureBucketCallback() {
            @Override
            public void onTimeUp() {
                ExposureFrame.instance.i("AGDExposureManager", "AgdProBucket time is up, uploading...");
                uploadNow();
            }
        });
    }


    /**
     * Synchronized, so a timer-triggered upload and any other caller cannot interleave the
     * snapshot and the clearing of pendingDetails.
     */
    synchronized void uploadNow() {
        ExposureFrame.instance.i("AGDExposureManager", "AgdProBucket uploadNow size" + pendingDetails.size());
        // An empty list returns before bucket.reset(), so the timer is not restarted when there is
        // nothing to send.
        if (pendingDetails.isEmpty()) {
            return;
        }

        // The task gets its own copy, so the clear below cannot empty the list the task is
        // uploading.
        List<ExposureDetail> details = new ArrayList<>(pendingDetails);
        ExposureUploadTask task = new ExposureUploadTask(0, details, true, pendingCount);
        task.setRequestConfig(uploadConfig);
        task.upload();

        pendingDetails.clear();
        pendingCount = 0;
        bucket.reset();
    }
}

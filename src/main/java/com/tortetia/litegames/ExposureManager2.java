/*
 * Collects exposure and click records into one in-memory bucket per service type, and uploads a
 * bucket as an ExposureUploadTask once its summed length reaches 40000 or a timer fires. buckets
 * holds the pending details and bucketLengths keeps the running sum of their getLength values.
 * Every add records lastServiceType, appends, updates the sum, then either uploads and resets the
 * timer or starts it. Public mutators synchronize on the singleton, so adds and uploads do not
 * interleave.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import android.text.TextUtils;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.exposureframe.exposureframe.impl.bean.ExposureResponseBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ApiDefine(uri = ExposureApi.class)
@Singleton
public class ExposureManager2 implements ExposureApi {
    private static final String TAG = "ExposureManager";

    private static final ExposureManager2 INSTANCE = new ExposureManager2();

    /**
     * A service type gets its list on first add. After an upload the list is cleared rather than
     * removed, so the key stays in the map.
     */
    private volatile Map<Integer, List<ExposureDetail>> buckets = new HashMap<>();

    /**
     * The invariant is that each value equals the summed getLength of the details now in the
     * matching bucket. Both maps receive the same keys together, and an upload resets the value to
     * 0.
     */
    private volatile Map<Integer, Integer> bucketLengths = new HashMap<>();

    private ExposureUploader2 cache = new ExposureUploader2();

    // 上次添加曝光的服务类型, 如果定时上报触发的话, 作为上报服务类型
    private volatile int lastServiceType;

    // 定时器
    private ExposureBucket exposureBucket = new ExposureBucket(new ExposureBucket.ExposureBucketCallback() {
        @Override
        public void onTimeUp() {
            ExposureFrame.instance.i(TAG, "time is up, uploading...");
            // Only the bucket of the most recently used service type is uploaded here. Other types
            // wait for their own threshold or for uploadAll.
            uploadNow(lastServiceType, false);
        }
    });

    static {
        // The registration runs when the class loads, so responses for "client.uploadExposure" are
        // parsed into ExposureResponseBean before any upload.
        ServerReqRegister.registerResponse("client.uploadExposure", ExposureResponseBean.class);
    }

    /**
     * The manager that cards and lists report their exposures and clicks to.
     */
    public static ExposureManager2 getInstance() {
        return INSTANCE;
    }

    // 检查曝光对象上报阈值的方法
    private void checkUploadThreshold(int serviceType) {
        // Example: a bucket at 39990 plus a detail of 20 gives 40010, which is at least 40000, so
        // it uploads at once and resets the timer. Below the threshold the timer is started
        // instead.
        if (getBucketLength(serviceType) >= 40000) {
            uploadNow(serviceType, false);
            exposureBucket.reset();
        } else {
            exposureBucket.start();
        }
    }

    // 同步获取曝光数据桶中指定服务类型的曝光数据列表
    private synchronized List<ExposureDetail> getBucket(int serviceType) {
        // A null result means the service type has no bucket yet, and callers create one. The
        // logging loop only dumps the existing buckets for diagnosis.
        List<ExposureDetail> bucket = buckets.get(serviceType);
        if (bucket == null) {
            ExposureFrame.instance.i(TAG, "getBucket return null, serviceType = " + serviceType);
            for (Map.Entry entry : buckets.entrySet()) {
                ExposureFrame.instance.i(TAG, "serviceType:" + entry.getKey()
                        + ", bucket size:" + ((List) entry.getValue()).size());
            }
        }
        return bucket;
    }
    private synchronized int getBucketLength(int serviceType) {
        // An unknown type counts as length 0. The log loop calls buckets.get(key) for every key
        // here, which relies on both maps always being filled together.
        if (bucketLengths.get(serviceType) == null) {
            ExposureFrame.instance.i(TAG, "getBucketSize return null, serviceType = " + serviceType);
            for (Integer key : bucketLengths.keySet()) {
                ExposureFrame.instance.i(TAG, "serviceType:" + key
                        + ", bucket size:" + buckets.get(key).size());
            }
            return 0;
        }
        return bucketLengths.get(serviceType);
    }
    private synchronized void setBucketLength(int serviceType, int length) {
        bucketLengths.put(serviceType, length);
    }

    @Override
    public synchronized void addExposure(int serviceType, ExposureDetail exposureDetail) {
        // A null detail is ignored without touching lastServiceType or the timer.
        if (exposureDetail == null) {
            ExposureFrame.instance.w(TAG, "addExposure, exposureDetail is null");
            return;
        }

        if (AppLogger2.isEnabled()) {
            ExposureFrame.instance.i(TAG, "addExposure, serviceType: " + serviceType + ", length=" + exposureDetail.getLength());
        }

        lastServiceType = serviceType;
        List<ExposureDetail> bucket = getBucket(serviceType);
        if (bucket == null) {
            ExposureFrame.instance.i(TAG, "new serviceType: " + serviceType + ", creating a new bucket...");
            bucket = new ArrayList<>();
            bucket.add(exposureDetail);
            buckets.put(serviceType, bucket);
            bucketLengths.put(serviceType, exposureDetail.getLength());
        } else {
            bucket.add(exposureDetail);
            // The new length is the old sum plus this detail, for example 100 + 30 = 130.
            bucketLengths.put(serviceType, getBucketLength(serviceType) + exposureDetail.getLength());
        }

        if (AppLogger2.isEnabled()) {
            ExposureFrame.instance.i(TAG, "current bucket length=" + getBucketLength(serviceType)
                    + ", current bucket size=" + getBucket(serviceType).size());
        }
        // Check threshold
        checkUploadThreshold(serviceType);
    }

    @Override
    public synchronized void addClickExposure(int serviceType, BaseCardBean baseCardBean) {
        if (baseCardBean == null || TextUtils.isEmpty(baseCardBean.getDetailId_())) {
            ExposureFrame.instance.i(TAG, "call addClickExposure with null bean or null detail id");
            return;
        }

        lastServiceType = serviceType;

        // A click is wrapped as one ExposureDetail holding a single info of type "click". The
        // layout id falls back to "0" when the bean has none.
        ExposureDetail clickExposureDetail = new ExposureDetail();
        ExposureDetailInfo detailInfo = new ExposureDetailInfo(baseCardBean.getDetailId_());
        detailInfo.setExposureType("click");

        ArrayList<ExposureDetailInfo> detailInfos = new ArrayList<>();
        detailInfos.add(detailInfo);
        clickExposureDetail.setDetailInfos(detailInfos);
        clickExposureDetail.setLayoutId_(TextUtils.isEmpty(baseCardBean.getLayoutID()) ? "0" : baseCardBean.getLayoutID());

        List<ExposureDetail> bucket = getBucket(serviceType);
        if (bucket == null) {
            ExposureFrame.instance.i(TAG, "new serviceType: " + serviceType + ", creating a new bucket...");
            bucket = new ArrayList<>();
            bucket.add(clickExposureDetail);
            buckets.put(serviceType, bucket);
            bucketLengths.put(serviceType, clickExposureDetail.getLength());
        } else {
            bucket.add(clickExposureDetail);
            bucketLengths.put(serviceType, getBucketLength(serviceType) + clickExposureDetail.getLength());
        }

        // The threshold is checked before the log line, so right after an upload the log shows
        // length 0 and size 0.
        checkUploadThreshold(serviceType);

        ExposureFrame.instance.i(TAG, "addClickExposure, current bucket length=" + getBucketLength(serviceType)
                + ", current bucket size=" + getBucket(serviceType).size());
    }

    @Override
    public synchronized void uploadAll() {
        ExposureFrame.instance.i(TAG, "uploadAllNow");
        for (int serviceType : buckets.keySet()) {
            // uploadAll=true makes each task clear after uploading. Empty buckets return early
            // inside uploadNow, and the timer is cancelled only after all types have been handled.
            uploadNow(serviceType, true);
        }
        exposureBucket.cancel();
    }

    @Override
    public synchronized void addExposures(int serviceType, List<ExposureDetail> details) {
        ExposureFrame.instance.i(TAG, "addExposures, serviceType: " + serviceType + ", size: " + details.size());
        // An empty list returns before lastServiceType or the timer changes.
        if (CollectionUtils.isEmpty(details)) {
            return;
        }

        lastServiceType = serviceType;
        // 添加曝光数据
        int addLength = 0;
        // The lengths are summed first so the map gets a single update. Details of length 10 and
        // 20 add 30.
        for (ExposureDetail detail : details) {
            addLength += detail.getLength();
        }
        List<ExposureDetail> bucket = getBucket(serviceType);
        if (bucket == null) {
            // 增加一个新的bucket，并将数据填入
            ExposureFrame.instance.i(TAG, "new serviceType: " + serviceType + ", creating a new bucket...");
            // The bucket is a new ArrayList copied from details, so later changes to the caller's
            // list do not reach it.
            bucket = new ArrayList<>(details);
            buckets.put(serviceType, bucket);

            bucketLengths.put(serviceType, addLength);
        } else {
            // 直接将数据填入原有的bucket中
            bucket.addAll(details);

            bucketLengths.put(serviceType, getBucketLength(serviceType) + addLength);
        }

        ExposureFrame.instance.i(TAG, "current bucket length=" + getBucketLength(serviceType)
                + ", current bucket size=" + getBucket(serviceType).size());

        // 检查阈值
        checkUploadThreshold(serviceType);
    }

    // 立即上报指定服务类型的数据
    public synchronized void uploadNow(int serviceType, boolean uploadAll) {
        ExposureFrame.instance.i(TAG, "uploadNow, serviceType: " + serviceType);
        if (CollectionUtils.isEmpty(getBucket(serviceType))) {
            return;
        }
        // The snapshot is taken before the bucket is cleared, so the task owns its own list while
        // new adds refill the same bucket.
        List<ExposureDetail> copy = new ArrayList<>(getBucket(serviceType));
        // Caching is decided from the first detail's scene alone. It is false only when that scene
        // is "oobe".
        boolean isCache = !copy.get(0).getScene().equals("oobe");
        // The length is read before it is reset to 0, and the task receives it together with the
        // copied details.
        int datalen = getBucketLength(serviceType);
        getBucket(serviceType).clear();
        setBucketLength(serviceType, 0);

        ExposureUploadTask uploadTask = new ExposureUploadTask(serviceType, copy, isCache, datalen);
        uploadTask.setClearAfterUpload(uploadAll);
        uploadTask.upload();
    }
}

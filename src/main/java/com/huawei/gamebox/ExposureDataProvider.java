/*
 * Buffers exposure details in four in-memory lists picked by an int type and hands them out in
 * batches. isBatchReady tells whether a type holds enough items, pollDetails removes up to 50,
 * insertDetails puts a batch back, and getExposureJson wraps a batch in an ExposureBean labelled
 * with the type's name. One ReentrantLock on the singleton guards add, poll and insert across all
 * four lists.
 */
package com.huawei.gamebox;

import com.tortetia.litegames.HiSpaceConfig;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.Logger4;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ExposureDataProvider {

    /**
     * Per-list cap: addDetail drops a detail once its list holds 10,000, and insertDetails skips a
     * whole batch when the list is already at 10,000.
     */
    private static final int MAX_LIST_SIZE = 10000;
    private static final String TAG = "ExposureDataProvider";
    /**
     * Largest batch pollDetails takes at once; a list of 120 yields 50, 50, then 20 over three
     * calls.
     */
    private static final int MAX_BATCH_SIZE = 50;
    /**
     * isBatchReady turns true at 20 items: 19 gives false, 20 gives true.
     */
    private static final int MIN_REPORT_COUNT = 20;
    private static final ExposureDataProvider INSTANCE = new ExposureDataProvider();
    private ReentrantLock listLock;

    private volatile List<com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail> detailList = new ArrayList<>();
    private volatile List<com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail> detailList17 = new ArrayList<>();
    private volatile List<com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail> detailList18 = new ArrayList<>();
    private volatile List<com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail> detailList1 = new ArrayList<>();

    private ExposureDataProvider() {
        listLock = new ReentrantLock();
    }

    public static ExposureDataProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The HiSpaceConfig code is compared first, so if it equals 17, 18 or 1 that type goes to
     * detailList rather than its own list; unknown types such as 5 also fall back to detailList.
     */
    private List<com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail> getListByType(int type) {
        return type == HiSpaceConfig.getCode() ? detailList :
            type == 18 ? detailList18 :
            type == 17 ? detailList17 :
            type == 1 ? detailList1 : detailList;
    }

    public int getCount(int type) {
        return getListByType(type).size();
    }

    /**
     * Returns an empty string both when ListUtils.isEmpty reports the list empty and when toJson
     * throws IllegalAccessException, so the result alone doesn't tell the two apart.
     */
    public String getExposureJson(List<com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail> list, int type) {
        if (ListUtils.isEmpty(list)) {
            return "";
        }

        com.huawei.appmarket.service.exposure.bean.ExposureBean bean = new com.huawei.appmarket.service.exposure.bean.ExposureBean();
        bean.setTypeName(getTypeName(type));
        bean.setDetails(list);

        try {
            return bean.toJson();
        } catch (IllegalAccessException e) {
            Logger4.info(TAG, "getExposureJson error:" + e.toString());
            return "";
        }
    }

    public void addDetail(com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail detail, int type) {
        listLock.lock();
        try {
            if (getListByType(type).size() < MAX_LIST_SIZE) {
                getListByType(type).add(detail);
            }
        } finally {
            listLock.unlock();
        }
    }

    public List<com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail> pollDetails(int type) {
        listLock.lock();
        try {
            List<com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail> source = getListByType(type);

            if (ListUtils.isEmpty(source)) {
                // Returns null, not an empty list, when nothing is buffered.
                return null;
            }

            List<com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail> result;
            // Above 50 the first 50 are copied out; removeAll then drops every element equal to
            // one of them, so equal items further back go too.
            if (source.size() > MAX_BATCH_SIZE) {
                result = new ArrayList<>(source.subList(0, MAX_BATCH_SIZE));
                source.removeAll(result);
            } else {
                result = new ArrayList<>(source);
                source.clear();
            }
            return result;
        } finally {
            listLock.unlock();
        }
    }

    public void insertDetails(List<com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail> details, int type) {
        listLock.lock();
        try {
            List<com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail> target = getListByType(type);
            // The cap is checked only before addAll, so a list at 9,990 given 50 details ends at
            // 10,040; a null list of details is ignored.
            if (target != null && details != null && target.size() < MAX_LIST_SIZE) {
                target.addAll(details);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger4.info(TAG, "insertDetail error:" + e.toString());
        } finally {
            listLock.unlock();
        }
    }

    public String getTypeName(int type) {
        return ServiceTypeNames.getInstance().getName(type);
    }

    public boolean isBatchReady(int type) {
        return getCount(type) >= MIN_REPORT_COUNT;
    }
}

/*
 * Holds splash-screen state for the UI: timing values, process and fragment types, status codes
 * and the server inquiry result, most of them in LiveData with getters that fall back to defaults.
 * Cached splash data lives in a CacheEntry. initCache loads it from StartImageCacheStore for the
 * current fragment type, and getFragmentBean and getImageBean read from it. applyAdInfo updates
 * the fragment bean from the inquiry result, and updateShowRecord updates the image bean's display
 * counters and saves the entry back. Set the fragment type before calling initCache, because both
 * the load and the save are keyed by it.
 */
package com.tortetia.litegames;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.appgallery.splashscreen.impl.cache.FragmentCacheBean;
import com.huawei.appgallery.splashscreen.impl.cache.ImageCacheBean;
import com.huawei.appgallery.splashscreen.impl.server.SplashInquiryResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashViewModel extends ViewModel {
    /**
     * Set by refreshAdLock to the cached-file object for the current image bean; otherwise getLock
     * creates a plain Object on first use.
     */
    private Object lock;
    /**
     * Starts at 3000 ms; elapsedTime starts at 0.
     */
    private MutableLiveData<Long> splashDelay = new MutableLiveData<>(3000L);
    private MutableLiveData<Long> elapsedTime = new MutableLiveData<>(0L);

    /**
     * The constructor sets both minInterval and timeout to 300 ms.
     */
    private MutableLiveData<Long> minInterval;
    private MutableLiveData<Long> timeout;

    private MutableLiveData<Integer> processType;
    private MutableLiveData<Integer> fragmentType;

    private MutableLiveData<List<String>> keywords;

    /**
     * A plain map that setIdMap replaces as a whole; it may be set to null, and getMappedValue
     * handles that.
     */
    private Map<Integer, Integer> idMap;

    private MutableLiveData<Integer> fragmentStatus;

    private MutableLiveData<Integer> displayType;
    /**
     * A plain int, not LiveData; the value 4 makes updateShowRecord return without changes.
     */
    private int status;
    private MutableLiveData<SplashInquiryResponseBean> inquiryResult;
    /**
     * Created lazily by getCacheHolder or replaced by initCache; every cache getter goes through
     * getCacheHolder, so it is never read as null.
     */
    private com.huawei.appgallery.splashscreen.impl.cache.CacheEntry cacheHolder;

    /**
     * Every LiveData except inquiryResult gets a non-null start value. The setters only store
     * boxed primitives, so the null fallbacks in the getters below do not apply to these fields.
     */
    public SplashViewModel() {
        minInterval = new MutableLiveData<>(300L);
        timeout = new MutableLiveData<>(300L);

        processType = new MutableLiveData<>(0);
        fragmentType = new MutableLiveData<>(-1);

        keywords = new MutableLiveData<>(new ArrayList<>());
        idMap = new HashMap<>();
        fragmentStatus = new MutableLiveData<>(0);
        displayType = new MutableLiveData<>(0);
        status = 0;
        inquiryResult = new MutableLiveData<>();
    }

    /**
     * Takes the lock object only when the cached fragment bean has an id; otherwise the previous
     * lock, or the one from getLock, stays.
     */
    private void refreshAdLock() { //当前广告缓存锁定文件
        if (getFragmentBean().getId() != null) {
            lock = FileValidationManager.getInstance().getCachedFile(getImageBean());
        }
    }

    /**
     * 获得处理状态
     *
     * @return int
     */
    public int getProcessType() {
        Object value = processType.getValue();
        if (value != null) {
            return (Integer) value;
        }
        return 0;
    }

    /**
     * 获取闪屏类型
     *
     * @return int
     */
    public int getFragmentType() {
        // The constructor starts this at -1, so -1 is returned until setFragmentType is called.
        // The 0 fallback applies only to a null value.
        Object value = fragmentType.getValue();
        if (value != null) {
            return (Integer) value;
        }
        return 0;
    }

    /**
     * get splashDelay
     *
     * @return long
     */
    public long getSplashDelay() {
        Object value = splashDelay.getValue();
        if (value != null) {
            return (Long) value;
        }
        return 3000L;
    }

    /**
     *  APP读取闪屏缓存，返回更新的闪屏数据结构
     *
     * @return 闪屏数据结构
     */
    public com.huawei.appgallery.splashscreen.impl.cache.CacheEntry getCacheHolder() {
        // Lazy creation means callers get an empty entry when initCache has not run or the store
        // returned null.
        if (cacheHolder == null) {
            cacheHolder = new com.huawei.appgallery.splashscreen.impl.cache.CacheEntry();
        }
        return cacheHolder;
    }

    /**
     * update cache show record
     */
    public void updateShowRecord() {
        // Counts how many times the current image was shown within a time window. For example,
        // with unitTime 86,400,000 and unitNum 3, a first show 1 hour ago and showTimes 2, the
        // count becomes 3. Another show within the window keeps it at 3, because the count is
        // capped at unitNum. After the window ends, the count resets to 1 and the window starts
        // now.
        if (4 == status) {
            return;
        }
        // 获取曝光次数
        ImageCacheBean imageCacheBean = getImageBean();
        long currentTime = System.currentTimeMillis();
        long firstShowTime = SplashScreenUtils.getFirstShowTime(imageCacheBean);
        int showTimes = SplashScreenUtils.getShowTimes(imageCacheBean);
        // A first-show time of 0 or less means no window is recorded yet, so a new one starts
        // below.
        if (firstShowTime > 0) {
            long unitTime = SplashScreenUtils.getUnitTime(imageCacheBean);
            int unitNum = SplashScreenUtils.getUnitNum(imageCacheBean);
            // If unitTime or unitNum is 0 or less, the existing window and count are kept
            // unchanged.
            if (unitTime > 0 && unitNum > 0) {
                if ((currentTime - firstShowTime) < unitTime) {
                    showTimes = (showTimes < unitNum) ? showTimes + 1 : showTimes;
                } else {
                    firstShowTime = currentTime;
                    showTimes = 1;
                }
            }
        } else {
            // The first display starts the window at the current time with a count of 1.
            firstShowTime = currentTime;
            showTimes = 1;
        }
        imageCacheBean.setFirstShowTime(firstShowTime);
        imageCacheBean.setShowTimes(showTimes);
        // 更新最近展示时间
        imageCacheBean.setLastShowTime(currentTime);
        // The image bean is stored back into the entry, and the whole entry is persisted under the
        // current fragment type.
        getCacheHolder().setImageBean(imageCacheBean);
        StartImageCacheStore.saveCache(getCacheHolder(), getFragmentType());
    }

    /**
     * 设置耗费时间
     *
     * @param elapsedTime elapsedTime
     */
    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime.setValue(elapsedTime);
    }

    /**
     * 设置广告策略status
     *
     * @param status status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setFragmentStatus(int fragmentStatus) {
        SplashScreenType.SPLASH_SCREEN.i("SplashScreenViewModel", "Splash fragment status: " + fragmentStatus);
        this.fragmentStatus.setValue(fragmentStatus);
    }

    /**
     * 设置超时
     *
     * @param timeout timeout
     */
    public void setTimeout(long timeout) {
        this.timeout.setValue(timeout);
    }

    /**
     * 设置最短耗费时间
     *
     * @param minInterval minInterval
     */
    public void setMinInterval(long minInterval) {
        this.minInterval.setValue(minInterval);
    }

    /**
     * 设置展示类型
     *
     * @param displayType displayType
     */
    public void setDisplayType(int displayType) {
        this.displayType.setValue(displayType);
    }

    /**
     * 设置处理类型
     *
     * @param processType processType
     */
    public void setProcessType(int processType) {
        SplashScreenType.SPLASH_SCREEN.i("SplashScreenViewModel", "Splash process type: " + processType);
        this.processType.setValue(processType);
    }

    /**
     * 设置闪屏类型
     *
     * @param fragmentType fragmentType
     */
    public void setFragmentType(int fragmentType) {
        this.fragmentType.setValue(fragmentType);
    }

    /**
     * 设置预加载闪屏耗费时间
     *
     * @param splashDelay splashDelay
     */
    public void setSplashDelay(long splashDelay) {
        this.splashDelay.setValue(splashDelay);
    }

    /**
     * set id map
     *
     * @param idMap idMap
     */
    public void setIdMap(Map<Integer, Integer> idMap) {
        this.idMap = idMap;
    }

    /**
     * set keywords
     *
     * @param keywords keywords
     */
    public void setKeywords(List<String> keywords) {
        this.keywords.setValue(keywords);
    }

    /**
     * 从服务器更新广告数据
     */
    public void applyAdInfo() {
        // Copies the link, app detail, service code and hot-area fields into the cached fragment
        // bean only when the server's taskId equals the cached image's taskId. Otherwise the
        // cached values stay.
        SplashInquiryResponseBean value = inquiryResult.getValue();
        // 更新服务器操作地址
        if (value != null && value.getClientAdInfo() != null
                && value.getClientAdInfo().getTaskId() == getImageBean().getTaskId()) {
            getFragmentBean().setLinkUrl(value.getClientAdInfo().getLinkUrl());
            getFragmentBean().setAppDetailId(value.getClientAdInfo().getAppDetailId());
            getFragmentBean().setServiceCode(value.getClientAdInfo().getServiceCode());
            getFragmentBean().setHotAreaDesc(value.getClientAdInfo().getHotAreaDesc());
            getFragmentBean().setHotAreaOption(value.getClientAdInfo().getHotAreaOption());
            SplashScreenType.SPLASH_SCREEN.i("SplashScreenViewModel", "serviceCode=" + value.getClientAdInfo().getServiceCode());
        }
    }

    /**
     * 初始化缓存数据
     */
    public void initCache() {
        // Replaces any earlier entry. If the store returns null, getCacheHolder later creates an
        // empty one, and refreshAdLock already triggers that through getFragmentBean.
        cacheHolder = StartImageCacheStore.getCache(getFragmentType());
        // The lock is refreshed only after the new entry is in place, so it matches the loaded
        // image bean.
        refreshAdLock();
    }

    /**
     * 获取耗费时间
     *
     * @return long
     */
    public long getElapsedTime() {
        Object value = elapsedTime.getValue();
        if (value != null) {
            return (Long) value;
        }
        return 0L;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 获取当前缓存数据组合
     *
     * @return FragmentCacheBean
     */
    public FragmentCacheBean getFragmentBean() {
        return getCacheHolder().getFragmentBean();
    }

    /**
     * 获取闪屏状态
     *
     * @return int
     */
    public int getFragmentStatus() {
        Object value = fragmentStatus.getValue();
        if (value != null) {
            return (Integer) value;
        }
        return 0;
    }

    /**
     * 获取广告缓存数据
     *
     * @return ImageCacheBean
     */
    public ImageCacheBean getImageBean() {
        return getCacheHolder().getImageBean();
    }

    /**
     * get mapped value
     *
     * @param type key
     * @return int
     */
    public int getMappedValue(int type) {
        // Returns -1 when the map is null, the key is missing or the stored value is null. For
        // example, with {1→7}, type 1 gives 7 and type 2 gives -1.
        if (idMap != null && idMap.containsKey(type)) {
            Integer value = idMap.get(type);
            if (value != null) {
                return value;
            }
        }
        return -1;
    }

    /**
     * 获取查询结果数据
     *
     * @return MutableLiveData
     */
    public MutableLiveData<SplashInquiryResponseBean> getInquiryResult() {
        return inquiryResult;
    }

    /**
     * Returns the object chosen by refreshAdLock when one is set; otherwise it creates one and
     * keeps it for later calls.
     */
    public Object getLock() {
        if (lock == null) {
            lock = new Object();
        }
        return lock;
    }

    /**
     * 获取超时
     *
     * @return long
     */
    public long getTimeout() {
        Object value = timeout.getValue();
        if (value != null) {
            return (Long) value;
        }
        // The 1000 ms fallback applies only to a null value; the constructor's 300 ms is what a
        // caller sees before setTimeout.
        return 1000L;
    }

    /**
     * 获取最短耗费时间
     *
     * @return long
     */
    public long getMinInterval() {
        Object value = minInterval.getValue();
        if (value != null) {
            return (Long) value;
        }
        return 300L;
    }

    /**
     * 获取展示类型
     *
     * @return int
     */
    public int getDisplayType() {
        Object value = displayType.getValue();
        if (value != null) {
            return (Integer) value;
        }
        return 0;
    }
}

/*
 * Rotates through a keyword list on a timer, sending each next keyword as a local broadcast every
 * 5 seconds, and reports how long the shown keyword stayed visible as an exposure. Rotation
 * continues only while the list is non-empty, the carousel is active, not paused and auto-scroll
 * is on; the timer task cancels itself once any of these fails. Page selection, resume and tab
 * visibility calls set the flags that start or pause the timer. The timer and its task are created
 * and discarded together, so a null pair means the carousel is not running.
 */
package com.huawei.appmarket.framework.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetail;
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;
import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ExposureManager2;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @class KeywordCarousel.java
 * @description 主要用来控制滚动热词的显示时间,暂停播放,暂停的关键字标签的上报,热词内容和切换热词
 */
public class KeywordCarousel {
    private TimerTask timerTask;
    private List<KeywordInfo> keywords = null;
    /**
     * Sent with every broadcast under the key TaskId.
     */
    private int taskId = -1;
    /**
     * -1 means no keyword of the current list has been shown; nextKeyword increments before
     * reading, so the first call yields index 0.
     */
    private int currentIndex = -1;
    /**
     * Set to null by cancelTimer and rebuilt by startTimer, because a cancelled java.util.Timer
     * cannot schedule again.
     */
    private Timer timer = new Timer();
    private boolean isPaused = false;
    private boolean isActive = false;
    private boolean isAtFirstIndex = false;
    private boolean isResumed = false;
    /**
     * Set by pauseTimer(true); while set and no resume has followed, onPageSelected ignores page
     * changes.
     */
    private boolean isStopRequested = false;
    private KeywordInfo currentKeyword;
    private String exposureItemId;
    /**
     * Start of the current exposure interval in milliseconds; reportExposure subtracts it from the
     * report time.
     */
    private long lastShowTime;
    private int exposureId;
    private boolean isAutoScrollEnabled = true;
    private String layoutId;
    /**
     * Index of the tab last made visible; hiding that same index deactivates the carousel.
     */
    private int tabIndex = -1;

    public KeywordCarousel(int taskId) {
        this.lastShowTime = 0L;
        this.taskId = taskId;
    }

    /**
     * Both references are cleared so isTimerRunning reports false and startTimer can build a fresh
     * pair.
     */
    private synchronized void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    private void sendHotWordChangeBroadcast() {
        KeywordInfo hotWord = nextKeyword();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("keyWord", hotWord);
        bundle.putInt("TaskId", this.taskId);
        intent.putExtras(bundle);
        intent.setAction(FixedSearchView.getHotWordChangeBoradCaseAction());
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
    }

    private void setCurrentKeyword(KeywordInfo keyword) {
        this.currentKeyword = keyword;
    }

    /**
     * Does nothing while a task exists, so repeated calls never stack schedules; delay sets only
     * the first tick, later ticks come every 5000 ms.
     */
    public synchronized void startTimer(long delay) {
        if (this.timer == null) {
            this.timer = new Timer();
        }

        if (this.timerTask == null) {
            this.timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The conditions are rechecked on every tick, so a flag change takes effect at
                    // the next tick.
                    if (!CollectionUtils.isEmpty(KeywordCarousel.this.keywords) && !KeywordCarousel.this.isPaused && KeywordCarousel.this.isActive && KeywordCarousel.this.isAutoScrollEnabled) {
                        KeywordCarousel.this.sendHotWordChangeBroadcast();
                    } else {
                        // Cancelling from inside run stops further ticks; a later startTimer
                        // builds a new timer and task.
                        KeywordCarousel.this.cancelTimer();
                    }
                }
            };
            this.timer.schedule(this.timerTask, delay, 5000L);
        }
    }

    public void onPageSelected(int position) {
        // A stop request followed by a resume: this page change only clears both flags and leaves
        // the timer alone.
        if (this.isStopRequested && this.isResumed) {
            this.isStopRequested = false;
            this.isResumed = false;
        } else {
            if (this.isStopRequested && !this.isResumed) {
                return;
            }

            this.isAtFirstIndex = (position == 0);
            if (this.isAutoScrollEnabled && this.isAtFirstIndex) {
                if (!this.isTimerRunning() && this.isActive) {
                    this.lastShowTime = System.currentTimeMillis();
                    // With no keyword shown yet, the first one is broadcast at once (delay 0);
                    // otherwise the current keyword stays for a full 5 seconds.
                    this.startTimer(this.getCurrentKeyword() == null ? 0L : 5000L);
                }
            } else {
                // Leaving the first page, or having auto-scroll off, pauses without setting the
                // stop flags, so returning to page 0 restarts rotation.
                this.pauseTimer(false);
            }
        }
    }

    /**
     * isResumed is set last so the next onPageSelected can clear a pending stop request;
     * startTimer does nothing if the timer already runs.
     */
    public void onResume() {
        this.isPaused = false;
        if (this.isActive && this.isAtFirstIndex && this.isAutoScrollEnabled) {
            this.lastShowTime = System.currentTimeMillis();
            this.startTimer(5000L);
        }

        this.isResumed = true;
    }

    /**
     * Nothing is reported without an item id. Duration example: lastShowTime 10000 and currentTime
     * 13500 give 3500 ms.
     */
    public void reportExposure(long currentTime) {
        if (!TextUtils.isEmpty(this.exposureItemId)) {
            ExposureDetailInfo exposureDetailInfo = new ExposureDetailInfo(this.exposureItemId);
            exposureDetailInfo.setExposureType("carousel");
            exposureDetailInfo.setArea(100);
            exposureDetailInfo.setTime(currentTime - this.lastShowTime);
            ExposureDetail exposureDetail = new ExposureDetail(exposureDetailInfo);
            exposureDetail.setLayoutId_(this.layoutId);
            ExposureManager2.getInstance().addExposure(this.exposureId, exposureDetail);
        }
    }

    public KeywordInfo getCurrentKeyword() {
        return this.currentKeyword;
    }

    public KeywordInfo nextKeyword() {
        if (CollectionUtils.isEmpty(this.keywords)) {
            return null;
        } else {
            int hotWordSize = this.keywords.size();
            // Wraps around: with 3 keywords the index goes -1, 0, 1, 2, 0.
            this.currentIndex = (this.currentIndex + 1) % hotWordSize;
            KeywordInfo temp = null;
            if (this.currentIndex < this.keywords.size()) {
                temp = this.keywords.get(this.currentIndex);
            }

            this.setCurrentKeyword(temp);
            return temp;
        }
    }

    public synchronized boolean isTimerRunning() {
        return this.timer != null && this.timerTask != null;
    }

    /**
     * stopped=true marks both a pause and a stop request, false clears both; exposure is reported
     * only if a timer was actually running.
     */
    public synchronized void pauseTimer(boolean stopped) {
        this.isPaused = stopped;
        this.isStopRequested = stopped;
        if (this.isTimerRunning()) {
            this.cancelTimer();
            this.reportExposure(System.currentTimeMillis());
        }
    }

    public void setExposureInfo(long showTime, String id) {
        this.lastShowTime = showTime;
        this.exposureItemId = id;
    }

    public void setLayout(int layoutId, boolean isCarousel) {
        this.layoutId = String.valueOf(layoutId);
        this.isActive = isCarousel;
    }

    /**
     * If a task is scheduled but no keyword has been shown yet, it is rescheduled with zero delay
     * so the first keyword goes out at once; the index is reset in every case so the next keyword
     * is the first of the new list.
     */
    public synchronized void setKeywords(List<KeywordInfo> keywords) {
        this.keywords = keywords;
        if (this.currentIndex == -1 && this.timerTask != null) {
            this.cancelTimer();
            this.startTimer(0L);
        }
        this.currentIndex = -1;
    }

    public void setExposureId(int id) {
        this.exposureId = id;
    }

    /**
     * Showing a tab records its index and auto-scroll setting, activates the carousel and clears
     * the stop and resume flags. Hiding deactivates only when the hidden index equals the recorded
     * tab; any other index sets the carousel active.
     */
    public void updateTabVisibility(int index, boolean visible, boolean isAutoScrollEnabled) {
        if (visible) {
            this.isAutoScrollEnabled = isAutoScrollEnabled;
            this.tabIndex = index;
            this.isActive = true;
            this.isResumed = false;
            this.isStopRequested = false;
        } else {
            this.isActive = this.tabIndex != index;
            if (!this.isActive && this.isAutoScrollEnabled) {
                this.pauseTimer(false);
            }
        }
    }
}

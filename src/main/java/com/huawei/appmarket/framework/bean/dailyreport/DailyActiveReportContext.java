/*
 * Process-wide singleton that records whether the current foreground session has already been
 * counted for daily-active reporting, and holds one pending report payload with its service type.
 * isFirstActive sets the active flag once and returns true only for that first call.
 * cacheReportInfo stores a payload, which hasCachedReportInfo reports only after activation.
 * getCachedReportInfo and getServiceType each return their value and clear it. resetActive clears
 * the flag, reason, payload and service type, so the next isFirstActive returns true again. All
 * instance methods are synchronized on the single instance, so these steps never interleave.
 */
package com.huawei.appmarket.framework.bean.dailyreport;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * 首次启动上报管理类
 */
public class DailyActiveReportContext {

    /**
     * 上报上下文类实例对象
     */
    private static DailyActiveReportContext activeContext = new DailyActiveReportContext();

    /**
     * 日活startType上报-页面id
     */
    public static final String PAGE_ID = "page_id";

    /**
     * 日活startType上报-服务类型
     */
    public static final String SERVICE_TYPE = "service_type";

    /**
     * 日活startType上报-第三方id
     */
    public static final String THIRD_ID = "third_id";

    /**
     * 日活start_type上报-事件Id
     */
    public static final String EVENT_ID = "action_start_by_type";

    /**
     * 日活start_typ上报-启动类型
     */
    public static final String START_SYPE = "start_type";

    /**
     * 日活start_typ上报-user_agent信息
     */
    public static final String USER_AGENT = "user_agent";

    /**
     * 每次应用切后台超过30min再回前台
     */
    public static final String FROM_30_MINUTES = "thirty_minutes";

    /**
     * 应用后台运行时切回前台
     */
    public static final String FROM_BACKGROUND = "background";

    /**
     * 当前应用进程不存在，从Launcher图标启动应用
     */
    public static final String FROM_LAUNCHER = "desktop";

    /**
     * 当前应用进程不存在，从push消息启动应用
     */
    public static final String FROM_PUSH = "push";

    /**
     * 当前应用进程不存在，从第三方启动应用
     */
    public static final String FROM_TRIRD_API = "thirdapi";

    /**
     * 当前应用进程位于前台，通过Push方式拉起应用
     */
    public static final String FROM_FOREGROUND = "foreground";

    /**
     * App Gallery处于当前应用进程前台，使用返回键关闭App Gallery，回退到之前的应用
     */
    public static final String FROM_BACK_PRESSED = "back_pressed";

    private static final String TAG = "DailyActiveReportContext";

    /**
     * 缓存的日活上报数据
     */
    private String reportInfo = null;

    /**
     * 服务类型
     */
    private int serviceType = -1;

    /**
     * 标志是否已经激活
     */
    private boolean active = false;

    /**
     * 应用切换至前台的原因
     */
    private String activeFrom = null;

    private DailyActiveReportContext() {
    }

    /**
     * The instance is created eagerly when the class loads, so every caller shares the same object
     * and no lazy-creation race exists.
     */
    public static DailyActiveReportContext getInstance() {
        return activeContext;
    }

    /**
     * 缓存日活数据
     * 
     * @param reportInfo 日活上报的数据
     * @param second 服务类型
     */
    public synchronized void cacheReportInfo(String reportInfo, int second) {
        this.reportInfo = reportInfo;
        // The second argument is stored as the service type; a later cache call overwrites both
        // values rather than queuing them.
        this.serviceType = second;
    }

    /**
     * 如果缓存中有上报数据，则返回上报数据，之后清除缓存；否则，返回null。
     * 
     * @return 如果缓存中有数据，则返回，之后清除缓存；否则，返回null
     */
    public synchronized String getCachedReportInfo() {
        String ret = this.reportInfo;
        // Read-and-clear: the payload is handed out at most once, and a second call returns null
        // until cacheReportInfo runs again.
        this.reportInfo = null;
        return ret;
    }

    /**
     * 获取缓存的日活服务类型
     * 
     * @return 如果缓存中有数据，则返回缓存的日活服务类型，之后清除缓存；否则，返回-1
     */
    public synchronized int getServiceType() {
        int ret = this.serviceType;
        // Also consumed on read, so a repeated call, or a call when nothing was cached, returns
        // -1.
        this.serviceType = -1;
        return ret;
    }

    /**
     * 判断是否有缓存日活数据
     * @return 当存在正确的日活数据时，返回true；否则，返回false
     */
    public synchronized boolean hasCachedReportInfo() {
        // A payload cached before isFirstActive has run still gives false here, because the active
        // flag is also required.
        return this.active && (this.reportInfo != null);
    }

    /**
     * 判断应用切换至前台的原因，只有一次日活上报
     * @param from 应用切换至前台的原因
     * @return 当应用是第一次切换至前台时，返回true；否则，返回false
     */
    public synchronized boolean isFirstActive(String from) {
        // Only the first caller after construction or resetActive gets true; later callers get
        // false and leave the recorded reason unchanged.
        if (this.active) {
            return false;
        }

        this.active = true;
        this.activeFrom = from;

        HiAppLog.i(TAG, "isFirstActive from " + from);
        return true;
    }

    /**
     * 重置标记
     */
    public synchronized void resetActive() {
        // The reason is read before it is cleared so the log line can still show which activation
        // is being reset.
        String from = this.activeFrom;
        this.active = false;
        this.activeFrom = null;
        this.reportInfo = null;
        this.serviceType = -1;

        HiAppLog.i(TAG, "resetActive from " + from);
    }
}

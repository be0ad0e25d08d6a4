/*
 * Gates startup-rate event reporting for an app launch: every public entry point funnels into
 * reportEventFull, which builds a StartupActionBean and hands it to the analytics singleton. A
 * shared volatile flag opens a reporting window when an event named sdkReceive arrives and closes
 * it once an event listed in endEvents is reported. Events outside that window are dropped with a
 * debug log.
 */
package com.huawei.fastapp.app.profile

import com.huawei.fastapp.commons.bi.bean.StartupActionBean
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.QAEnvironment
import com.huawei.fastapp.app.bi.MaintainDataHianalytics

object AppStartRate {
    /**
     * sdkReceive开始到end事件结束
     */
    @Volatile
    var reportEnded = true
        /**
         * Starts true, so nothing is reported until the first sdkReceive event; only this object
         * can change it.
         */
        private set

    /**
     * 检查是否end事件发生，结束上报
     */
    private fun checkEndEvent(eventName: String?) {
        // Matching is exact and case-sensitive; a null or empty name never closes the window.
        if (!eventName.isNullOrEmpty() && endEvents.contains(eventName)) {
            reportEnded = true
        }
    }

    /**
     * 用于在线应用启动事件上报
     *
     * @param appId      包名或者分包名
     * @param eventId    事件名称
     * @param rpkType    包类型
     * @param openSource 打开来源
     * @param startSrc   启动来源
     */
    fun reportEventWithSource(
        appId: String?,
        eventId: String?,
        rpkType: Int,
        openSource: String?,
        startSrc: String?
    ) {
        // The wrappers fill missing fields with empty strings and error code 0.
        reportEventFull(appId, eventId, rpkType, openSource, startSrc, 0, "")
    }

    /**
     * 在线应用启动事件上报
     *
     * @param appId   包名或者分包名
     * @param eventId 事件名称
     * @param rpkType 包类型
     */
    fun reportEvent(appId: String?, eventId: String?, rpkType: Int) {
        reportEventFull(appId, eventId, rpkType, "", "", 0, "")
    }

    fun reportEventWithError(
        appId: String?,
        eventId: String?,
        rpkType: Int,
        openSource: String?,
        startSrc: String?,
        errorCode: Int
    ) {
        reportEventFull(
            packageName = appId,
            eventName = eventId,
            rpkType = rpkType,
            openType = openSource,
            startSrc = startSrc,
            errorCode = errorCode,
            openStatus = ""
        )
    }

    /**
     * 完善上报方法
     *
     * @param eventName  事件名称
     * @param openStatus 打开状态
     */
    fun reportEventFull(
        packageName: String?,
        eventName: String?,
        rpkType: Int,
        openType: String?,
        startSrc: String?,
        errorCode: Int, openStatus: String?
    ) {
        // Example: sdkReceive sets the flag false, then renderSuccess passes the check below, is
        // reported and sets it true, so a later renderSuccess is dropped; another sdkReceive
        // reopens the window at any time.
        if ("sdkReceive" == eventName) {
            reportEnded = false
        }
        if (reportEnded) {
            FastLogUtils.d("AppStartRate", "current status is end report. do not report again.")
            return
        }
        // Runs after the check but before building the bean, so the end event that closes the
        // window is still reported.
        checkEndEvent(eventName)
        val bean = StartupActionBean.Builder()
            .withPackageName(packageName)
            .withEvent(eventName)
            .withType(rpkType)
            .withOpenType(openType)
            .withOpenStatus(openStatus)
            .withSource(startSrc)
            .withErrorCode(errorCode)
        MaintainDataHianalytics.getInstance().reportStartupSuccessRateAction(QAEnvironment.getApplication(), bean.build())
    }

    /**
     * 用于在线应用启动事件上报
     *
     * @param appId      包名或者分包名
     * @param eventId    事件名称
     * @param rpkType    包类型
     * @param openSource 打开来源
     */
    fun reportEventWithOpenType(appId: String?, eventId: String?, rpkType: Int, openSource: String?) {
        reportEventFull(appId, eventId, rpkType, openSource, "", 0, "")
    }
}

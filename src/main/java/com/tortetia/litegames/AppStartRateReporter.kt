/*
 * Sends app-start events to the BI report service, gated by the EnableBireport flag. A
 * "sdkReceive" event clears the flag, and any event listed in RenderEventNames sets it again. Any
 * call made while the flag is set logs a message and returns without reporting. Each reported
 * event becomes one record built from all the arguments.
 */
package com.tortetia.litegames

import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.QAEnvironment
import com.huawei.quickgame.bireport.api.BiReportApi

object AppStartRateReporter {

    /**
     * 标志位
     */
    @Volatile
    var EnableBireport = true
        private set

    @JvmOverloads
    fun reportEvent(
        instanceName: String?,
        event: String?,
        instanceType: Int,
        result: String? = "",
        extraInfo: String? = "",
        resultCode: Int = 0,
        appVer: String? = ""
    ) {
        // Clearing happens before the check, so "sdkReceive" is always reported. Trace: the flag
        // starts true and "sdkReceive" clears it and is reported. "renderSuccess" is then reported
        // and sets the flag. Any later event other than "sdkReceive" is dropped.
        if (event.equals("sdkReceive")) {
            EnableBireport = false
        }
        // 上报已结束，不再重复上报
        if (EnableBireport) {
            FastLogUtils.d("AppStartRate", "current status is end report. do not report again.")
            return
        }
        setIfRenderEvent(event)
        val builder: BiReportDataBuilder = BiReportDataBuilder().setInstanceName(instanceName)
            .setEvent(event)
            .setInstanceType(instanceType)
            .setResult(result)
            .setAppVer(appVer)
            .setExtraInfo(extraInfo)
            .setResultCode(resultCode)

        BiReportApi.getInstance().report(QAEnvironment.getApplication(), builder.build())
    }

    /**
     * Runs after the gate, so the render event itself is reported and only later calls are
     * blocked. A null or empty event leaves the flag unchanged.
     */
    private fun setIfRenderEvent(event: String?) {
        if (event == null || event.isEmpty()) {
            return
        }
        if (RenderEventNames.getEvents().contains(event)) {
            EnableBireport = true
        }
    }
}

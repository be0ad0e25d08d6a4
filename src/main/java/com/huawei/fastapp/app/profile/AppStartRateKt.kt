/*
 * Lists the event names that close AppStartRate's reporting window.
 */
@file:JvmName("AppStartRateKt")

package com.huawei.fastapp.app.profile

private const val TAG = "AppStartRate"

/**
 * 触发结束上报的end事件
 */
val endEvents = listOf(
    "pageNotFound",
    "renderSuccess",
    "cancelOpen",
    "backToGround",
    "gradeRestriction",
    "loadFailure",
    "renderCommonError"
)

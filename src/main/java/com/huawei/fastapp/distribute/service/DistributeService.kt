package com.huawei.fastapp.distribute.service

/**
 * Log tag used by the distribute service.
 */
private const val SERVICE_TAG = "DistributeService"

package com.huawei.fastapp.distribute.rpkload

val CHECK_RPK_TIME_PREFIX: String = "checkrpktime_"

/**
 * 86,400,000 ms = 24 × 60 × 60 × 1000, one day.
 */
val CHECK_RPK_INTERVAL: Int = 86400000 // 24h

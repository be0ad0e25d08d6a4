@file:JvmName("RpkCheckConfig")

package com.tortetia.litegames

// RPK检测配置

// RPK检测时间记录前缀
val PREFIX = "checkrpktime_"
// 检测时间间隔 ms 24h
val CHECK_INTERVAL_MS = 24 * 3600 * 1000

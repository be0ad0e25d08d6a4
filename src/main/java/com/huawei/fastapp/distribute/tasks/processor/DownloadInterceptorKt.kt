package com.huawei.fastapp.distribute.tasks.processor

internal const val FILE_PREFIX = "file://"

internal const val TAG = "DownloadInterceptor"

internal const val HEADER_LENGTH_BYTES = 4

// First byte flag of a new-style subpackage stream
internal const val SUB_HEADER_FLAG = 0xBB

// First byte flag of an old-style subpackage
internal const val OLD_SUB_FLAG = 0xBE

internal const val SUBPACKAGE_COUNT = 2

internal const val BUFFER_SIZE = 2048

internal const val ERROR_CERTIFICATE = 5

internal const val KEEP_ALIVE_SECONDS = 30

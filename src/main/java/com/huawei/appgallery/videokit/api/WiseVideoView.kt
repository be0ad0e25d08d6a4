package com.huawei.appgallery.videokit.api

/**
 * Kept as a Long so it combines with Long positions without conversion.
 */
private const val SAVE_POSITION_OFFSET = 600L

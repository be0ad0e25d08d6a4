/*
 * Declares the log tag that RpkUpdateTask uses for all its logging.
 */
package com.huawei.fastapp.distribute.rpkload.update

const val TAG = "RpkUpdateTask"

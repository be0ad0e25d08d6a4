/*
 * Callback that receives a single success or failure flag through onResult.
 */
package com.huawei.fastapp.distribute.rpkload

interface MissPageCallback {

    fun onResult(isSuccess: Boolean)
}

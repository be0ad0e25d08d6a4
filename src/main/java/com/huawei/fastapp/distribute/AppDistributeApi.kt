package com.huawei.fastapp.distribute

/**
 * Remote interactive with fast game RPK
 */
interface AppDistributeApi {

    /**
     * An empty companion lets extension functions be declared on AppDistributeApi.Companion.
     */
    companion object
}

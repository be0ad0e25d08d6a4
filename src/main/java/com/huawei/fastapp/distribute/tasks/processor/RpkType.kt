package com.huawei.fastapp.distribute.tasks.processor

/**
 * RPK_TYPE_UNKNOWN is the DownloadResult default. RpkDownloadTask uses RPK_NEW_SUB when a
 * subpackage name is set, and RPK_NORMAL otherwise.
 */
enum class RpkType {

    /**正常rpk包*/
    RPK_NORMAL,

    /**旧子包*/
    RPK_OLD_SUB,

    /**新子包*/
    RPK_NEW_SUB,

    /**类型未知*/
    RPK_TYPE_UNKNOWN
}

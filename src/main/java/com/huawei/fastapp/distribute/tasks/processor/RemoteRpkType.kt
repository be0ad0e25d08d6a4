/*
 * Kinds of rpk reported; subpackage downloads use RPK_NEW_SUB.
 */
package com.huawei.fastapp.distribute.tasks.processor

enum class RemoteRpkType {
    RPK_NORMAL,
    RPK_OLD_SUB,
    // 分包父包或分包
    RPK_NEW_SUB,

    RPK_TYPE_UNKNOWN,
}

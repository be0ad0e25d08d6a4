/*
 * Declares one compile-time string constant whose value equals its own name.
 */
package com.huawei.fastapp.distribute.bean

const val SUBPACKAGE_INFO = "SubpackageInfo"

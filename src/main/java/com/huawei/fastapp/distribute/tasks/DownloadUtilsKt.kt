/*
 * Prefix that marks a package URL as a local file path.
 */
package com.huawei.fastapp.distribute.tasks

const val FILE_SCHEME = "file://"

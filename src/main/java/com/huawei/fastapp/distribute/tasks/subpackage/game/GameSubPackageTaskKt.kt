/*
 * Defines the log tag shared by the game subpackage task code.
 */
package com.huawei.fastapp.distribute.tasks.subpackage.game

const val TAG = "GameSubpackageTask"

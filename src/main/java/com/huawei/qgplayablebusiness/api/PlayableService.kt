package com.huawei.qgplayablebusiness.api

/**
 * Private to this file; only the two lists below are visible elsewhere.
 */
private const val MAIN_PAGE = "index.html"
private const val WM_SUFFIX = ".wm"
private const val MANIFEST_FILE_NAME = "manifest.json"
private const val TAG = "PlayableService"

// 独立分包
val INDEPENDENT_SUB_SUFFIX_LIST = listOf("wm", "rt")
val INDEPENDENT_SUB_PLAYABLE_ORIENTATION_LIST = listOf("portrait", "landscape")

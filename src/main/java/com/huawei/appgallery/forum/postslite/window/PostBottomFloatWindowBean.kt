/*
 * Carries the tags, name, icon URI and package that PostBottomFloatWindow renders.
 */
package com.huawei.appgallery.forum.postslite.window

import com.huawei.appgallery.jsonkit.api.JsonBean

class PostBottomFloatWindowBean : JsonBean() {
    lateinit var gameTags: MutableList<String>
    lateinit var gameName: String
    lateinit var iconUri: String
    lateinit var gamePackage: String
}

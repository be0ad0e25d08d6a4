package com.huawei.quickgame.quickmodule.api.whitelist

/**
 * 弱网游戏白名单条目: a game's app id and package name, as NetworkLessWhiteListManager stores them.
 */
class NetworkLessWhiteInfo {
    var appId: String = ""

    var packageName: String = ""
}

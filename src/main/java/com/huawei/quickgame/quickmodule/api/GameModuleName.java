/*
 * Names under which game engine modules are registered and looked up, each a dotted "game." key.
 * The Java constant names do not always match the string: gamePackage maps to "game.package" and
 * advert to "game.ad".
 */
package com.huawei.quickgame.quickmodule.api;

/**
 * 快游戏引擎api名称
 *
 */
public interface GameModuleName {
    String RECORD = "game.record";
    String biReport = "game.biReport";
    String updater = "game.updater";
    String push = "game.push";
    String userInfo = "game.userInfo";
    String deeplink = "game.deeplink";

    String account = "game.account";
    String pay = "game.pay";
    String systemShare = "game.systemShare";
    String serviceShare = "game.serviceShare";
    String location = "game.location";
    String install = "game.install";
    String device = "game.device";
    String router = "game.router";
    String shortCut = "game.shortCut";
    String gamePackage = "game.package";
    String agmodule = "game.agmodule";
    String advert = "game.ad";
    String calendar = "game.calendar";
}

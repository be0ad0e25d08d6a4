package com.huawei.fastgame.api;

/**
 * API module name
 */
public interface GameModuleName {
    /**
     * module for advert
     */
    String advert = "game.ad";

    /**
     * module for HW account
     */
    String account = "game.account";

    /**
     * module for location
     */
    String location = "game.location";

    /**
     * module for game package check
     */
    String gamePackage = "game.package";

    /**
     * module for updater
     */
    String updater = "game.updater";

    /**
     * module for system share
     */
    String systemShare = "game.systemShare";

    /**
     * module for HW biReport
     */
    String biReport = "game.biReport";

    /**
     * module for user info
     */
    String userInfo = "game.userInfo";

    /**
     * module for add short cut
     */
    String shortCut = "game.shortCut";

    /**
     * module for service share
     */
    String serviceShare = "game.serviceShare";

    /**
     * module for HW push
     */
    String push = "game.push";

    /**
     * module for HW Iap
     */
    String pay = "game.pay";

    /**
     * module for HW install
     */
    String install = "game.install";

    /**
     * module for HW get udid
     */
    String device = "game.device";

    /**
     * HW deeplink
     */
    String deeplink = "game.deeplink";

    /**
     * huawei app router
     */
    String router = "game.router";
}

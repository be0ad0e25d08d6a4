/*
 * Binds each game API name, a string such as "game.pay", to the class that implements it, in the
 * GameModuleManager singleton. registerModules makes twenty such calls in a fixed order and
 * returns nothing. It registers classes rather than instances and does no checking of its own.
 * Every name in the list is distinct, so within one call no entry replaces another.
 */
package com.tortetia.litegames;

import com.huawei.quickgame.module.hwpush.GamePushModule;
import com.huawei.quickgame.module.shortcut.ShortcutModule;
import com.huawei.quickgame.module.subscribe.PushMsgSubscribeModule;
import com.huawei.quickgame.module.update.UpdaterModule;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.module.ad.AdvertisementFactoryModule;
import com.huawei.quickgame.quickmodule.api.module.ag.AGModule;
import com.huawei.quickgame.quickmodule.api.module.agd.AgdModule;
import com.huawei.quickgame.quickmodule.api.module.bireport.BIReportModule;
import com.huawei.quickgame.quickmodule.api.module.calendar.CalendarModule;
import com.huawei.quickgame.quickmodule.api.module.deeplink.DeeplinkModule;
import com.huawei.quickgame.quickmodule.api.module.devices.DeviceModule;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.GameAccountModule;
import com.huawei.quickgame.quickmodule.api.module.geolocation.WXGeolocationModule;
import com.huawei.quickgame.quickmodule.api.module.packages.PackageModule;
import com.huawei.quickgame.quickmodule.api.module.record.RecordModule;
import com.huawei.quickgame.quickmodule.api.module.router.RouterModule;
import com.huawei.quickgame.quickmodule.api.module.share.ShareModule;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.HwAccount;
import com.huawei.quickgame.quickmodule.api.service.hmspay.HwPay;
import com.huawei.quickgame.quickmodule.api.service.share.ServiceShareModule;

public class GameApiRegistrar {
    public static void registerModules() {
        // The two share names map to different classes, ShareModule and the service-package
        // ServiceShareModule.
        GameModuleManager.getInstance().registerAPI("game.systemShare", ShareModule.class);
        GameModuleManager.getInstance().registerAPI("game.serviceShare", ServiceShareModule.class);
        GameModuleManager.getInstance().registerAPI("game.push", GamePushModule.class);
        GameModuleManager.getInstance().registerAPI("game.subscribe", PushMsgSubscribeModule.class);
        // Payment is served by HwPay, which comes from the api.service packages rather than
        // api.module.
        GameModuleManager.getInstance().registerAPI("game.pay", HwPay.class);
        GameModuleManager.getInstance().registerAPI("game.account", GameAccountModule.class);
        GameModuleManager.getInstance().registerAPI("game.updater", UpdaterModule.class);
        // game.account and game.userInfo are separate names with separate classes,
        // GameAccountModule and HwAccount.
        GameModuleManager.getInstance().registerAPI("game.userInfo", HwAccount.class);
        GameModuleManager.getInstance().registerAPI("game.deeplink", DeeplinkModule.class);
        GameModuleManager.getInstance().registerAPI("game.location", WXGeolocationModule.class);
        GameModuleManager.getInstance().registerAPI("game.ad", AdvertisementFactoryModule.class);
        GameModuleManager.getInstance().registerAPI("game.shortCut", ShortcutModule.class);
        GameModuleManager.getInstance().registerAPI("game.install", AgdModule.class);

        // Adding an API means one more registerAPI line with a name not already used in this list.
        GameModuleManager.getInstance().registerAPI("game.device", DeviceModule.class);

        GameModuleManager.getInstance().registerAPI("game.biReport", BIReportModule.class);
        GameModuleManager.getInstance().registerAPI("game.router", RouterModule.class);
        GameModuleManager.getInstance().registerAPI("game.package", PackageModule.class);
        GameModuleManager.getInstance().registerAPI("game.agmodule", AGModule.class);
        GameModuleManager.getInstance().registerAPI("game.calendar", CalendarModule.class);
        GameModuleManager.getInstance().registerAPI("game.record", RecordModule.class);
    }
}

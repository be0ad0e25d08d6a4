/*
 * Fills two name-to-implementation tables in one register call. Bridge module names go to
 * ModuleFactory with a module class, and component tag names go to ComponentFactory with a
 * component class name.
 */
package com.huawei.fastapp.webapp;

import com.huawei.fastapp.webapp.component.CanvasComponent;
import com.huawei.fastapp.webapp.component.CoverImageComponent;
import com.huawei.fastapp.webapp.component.CoverViewComponent;
import com.huawei.fastapp.webapp.component.ImageComponent;
import com.huawei.fastapp.webapp.component.textcomponent.input.InputComponent;
import com.huawei.fastapp.webapp.component.textcomponent.textarea.TextAreaComponent;
import com.huawei.fastapp.webapp.component.video.VideoComponent;
import com.huawei.fastapp.webapp.component.webview.WebviewComponent;
import com.huawei.fastapp.webapp.module.AppNavigateModule;
import com.huawei.fastapp.webapp.module.AuthorizeManager;
import com.huawei.fastapp.webapp.module.CanvasModule;
import com.huawei.fastapp.api.module.contact.ContactModule;
import com.huawei.fastapp.webapp.module.DebugModule;
import com.huawei.fastapp.webapp.module.DownloadTaskManager;
import com.huawei.fastapp.webapp.module.FontFaceModule;
import com.huawei.fastapp.webapp.module.HwAccountPlus;
import com.huawei.fastapp.webapp.module.KeyboardModule;
import com.huawei.fastapp.webapp.module.MenuModule;
import com.huawei.fastapp.webapp.module.NavigationBarModule;
import com.huawei.fastapp.webapp.module.PageNavigateModule;
import com.huawei.fastapp.webapp.module.PageUiModule;
import com.huawei.fastapp.webapp.module.PerformanceModule;
import com.huawei.fastapp.webapp.module.ScreenModule;
import com.huawei.fastapp.webapp.module.ServiceShareModulePlus;
import com.huawei.fastapp.webapp.module.UploadTaskManager;
import com.huawei.fastapp.webapp.module.VideoManager;
import com.huawei.fastapp.webapp.module.WebSocketModuleManager;
import com.huawei.fastapp.webapp.module.WebViewModule;
import com.huawei.fastapp.webapp.module.audio.AudioManager;
import com.huawei.fastapp.webapp.module.audio.BackgroundAudioManager;
import com.huawei.fastapp.webapp.module.battery.BatteryModulePlus;
import com.huawei.fastapp.webapp.module.device.DeviceModulePlus;
import com.huawei.fastapp.webapp.module.device.WifiModulePlus;
import com.huawei.fastapp.webapp.module.file.FileStoragePlus;
import com.huawei.fastapp.webapp.module.image.ImageModule;
import com.huawei.fastapp.webapp.module.loading.LoadingModule;
import com.huawei.fastapp.webapp.module.network.NetworkModulePlus;
import com.huawei.fastapp.webapp.module.prompt.PromptUIModulePlus;
import com.huawei.fastapp.webapp.module.record.RecordManager;
import com.huawei.fastapp.webapp.module.request.RequestModule;
import com.huawei.fastapp.api.module.sensor.WXSensorModule;
import com.huawei.fastapp.webapp.module.storage.StorageModulePlus;
import com.huawei.fastapp.webapp.module.tabbar.TabBarModule;
import com.huawei.quickapp.framework.adapter.IApiRegistryAdapter;

/**
 * Registers the bridge modules and the components.
 */
public class Registry implements IApiRegistryAdapter {

    /**
     * Each call pairs a string key with an implementation: 35 module keys and 8 component keys in
     * all. The keys are plain strings, so a spelling change here changes the name under which that
     * module or component is registered.
     */
    @Override
    public void register() {
        // bridge
        ModuleFactory.register("system.debug", DebugModule.class);
        // Module keys are a dotted prefix, system. or service., followed by the API name. The key
        // often differs from the class name, as with system.upload for UploadTaskManager or
        // system.inneraudio for AudioManager.
        ModuleFactory.register("system.upload", UploadTaskManager.class);
        ModuleFactory.register("system.download", DownloadTaskManager.class);
        ModuleFactory.register("system.websocket", WebSocketModuleManager.class);
        ModuleFactory.register("system.screen", ScreenModule.class);
        ModuleFactory.register("system.performance", PerformanceModule.class);
        ModuleFactory.register("system.recorder", RecordManager.class);
        ModuleFactory.register("system.inneraudio", AudioManager.class);
        ModuleFactory.register("system.backgroundaudio", BackgroundAudioManager.class);
        ModuleFactory.register("system.canvas", CanvasModule.class);
        ModuleFactory.register("system.videoContext", VideoManager.class);
        ModuleFactory.register("system.navigate", PageNavigateModule.class);
        ModuleFactory.register("system.navigationBar", NavigationBarModule.class);
        ModuleFactory.register("system.pageui", PageUiModule.class);
        ModuleFactory.register("system.keyboard", KeyboardModule.class);
        ModuleFactory.register("system.imageContext", ImageModule.class);
        ModuleFactory.register("system.promptLoading", LoadingModule.class);
        // Only three keys use the service. prefix: this one, service.shareplus and
        // service.accountplus. Every other module key starts with system.
        ModuleFactory.register("service.authorize", AuthorizeManager.class);
        // ContactModule here and WXSensorModule under system.sensorplus come from the api.module
        // package, not webapp.module, so this registry draws on both packages.
        ModuleFactory.register("system.contactPlus", ContactModule.class);
        ModuleFactory.register("system.requestWx", RequestModule.class);
        // Most keys ending in plus map to a class whose name ends in Plus. system.contactPlus and
        // system.sensorplus are the exceptions and map to ContactModule and WXSensorModule.
        ModuleFactory.register("system.deviceplus", DeviceModulePlus.class);
        ModuleFactory.register("system.batteryplus", BatteryModulePlus.class);
        ModuleFactory.register("system.fileplus", FileStoragePlus.class);
        ModuleFactory.register("system.promptplus", PromptUIModulePlus.class);
        ModuleFactory.register("system.sensorplus", WXSensorModule.class);
        ModuleFactory.register("system.storageplus", StorageModulePlus.class);
        ModuleFactory.register("system.networkplus", NetworkModulePlus.class);
        ModuleFactory.register("system.fontFace", FontFaceModule.class);
        ModuleFactory.register("system.appNavigate", AppNavigateModule.class);
        // The name web-view appears in both tables: with WebViewModule as a module key here, and
        // with WebviewComponent as a component key further down.
        ModuleFactory.register("system.web-view", WebViewModule.class);
        ModuleFactory.register("system.wifiplus", WifiModulePlus.class);
        ModuleFactory.register("system.tabbar", TabBarModule.class);
        ModuleFactory.register("system.menu", MenuModule.class);
        ModuleFactory.register("service.shareplus", ServiceShareModulePlus.class);
        ModuleFactory.register("service.accountplus", HwAccountPlus.class);

        //components
        ComponentFactory.register("image", ImageComponent.class.getName());
        // Components are registered by fully qualified class name from getName(), not by Class
        // object as modules are. Their keys are lower-case tag names, hyphenated when they have
        // two words, such as cover-image and cover-view.
        ComponentFactory.register("textarea", TextAreaComponent.class.getName());
        ComponentFactory.register("canvas", CanvasComponent.class.getName());
        ComponentFactory.register("video", VideoComponent.class.getName());
        ComponentFactory.register("input", InputComponent.class.getName());
        ComponentFactory.register("cover-image", CoverImageComponent.class.getName());
        ComponentFactory.register("cover-view", CoverViewComponent.class.getName());
        ComponentFactory.register("web-view", WebviewComponent.class.getName());
    }
}

/*
 * Registers the quick-app runtime's JavaScript-facing API: named modules, tag-named UI components,
 * native view creators and a module-factory hook for canvas components. register() is the single
 * entry point, and the two constructor flags decide which groups it runs. The order is fixed: the
 * factory hook first, then components followed by view creators, then the module list, and finally
 * the extension listeners, which run whatever the flags say. The instance keeps only the two
 * flags, and everything it registers goes into static registries outside the instance.
 */
package com.huawei.fastapp.api;

import com.tortetia.litegames.ComponentEntry;
import com.tortetia.litegames.QuickAppModuleInfo;
import com.huawei.fastapp.api.component.A;
import com.huawei.fastapp.api.component.Canvas;
import com.huawei.fastapp.api.component.Div;
import com.huawei.fastapp.api.component.DivViewCreator;
import com.huawei.fastapp.api.component.Image;
import com.huawei.fastapp.api.component.ImageViewCreator;
import com.huawei.fastapp.api.component.MarqueeText;
import com.huawei.fastapp.api.component.Popup;
import com.huawei.fastapp.api.component.Rating;
import com.huawei.fastapp.api.component.RichText;
import com.huawei.fastapp.api.component.Slider;
import com.huawei.fastapp.api.component.Span;
import com.huawei.fastapp.api.component.Stack;
import com.huawei.fastapp.api.component.StackViewCreator;
import com.huawei.fastapp.api.component.Swiper;
import com.huawei.fastapp.api.component.Video;
import com.huawei.fastapp.api.component.Web;
import com.huawei.fastapp.api.component.drawer.Drawer;
import com.huawei.fastapp.api.component.drawer.DrawerNavigation;
import com.huawei.fastapp.api.component.input.Edit;
import com.huawei.fastapp.api.component.input.Label;
import com.huawei.fastapp.api.component.input.Switch;
import com.huawei.fastapp.api.component.input.TextArea;
import com.huawei.fastapp.api.component.list.List;
import com.huawei.fastapp.api.component.list.ListItem;
import com.huawei.fastapp.api.component.list.ListViewCreator;
import com.huawei.fastapp.api.component.picker.Picker;
import com.huawei.fastapp.api.component.progress.Progress;
import com.huawei.fastapp.api.component.refresh.Refresh;
import com.huawei.fastapp.api.component.select.Option;
import com.huawei.fastapp.api.component.select.Selector;
import com.huawei.fastapp.api.component.tab.TabBar;
import com.huawei.fastapp.api.component.tab.TabBarViewCreator;
import com.huawei.fastapp.api.component.tab.TabContent;
import com.huawei.fastapp.api.component.tab.TabContentViewCreator;
import com.huawei.fastapp.api.component.tab.Tabs;
import com.huawei.fastapp.api.component.text.Text;
import com.huawei.fastapp.api.configuration.ConfigurationModule;
import com.huawei.fastapp.api.module.AppModule;
import com.huawei.fastapp.api.module.ApplicationModule;
import com.huawei.fastapp.api.module.CardMessageModule;
import com.huawei.fastapp.api.module.NotifyDateTimeModule;
import com.huawei.fastapp.api.module.VibratorModule;
import com.huawei.fastapp.api.module.VolumeModule;
import com.huawei.fastapp.api.module.alarm.AlarmModule;
import com.huawei.fastapp.api.module.audio.AudioModule;
import com.huawei.fastapp.api.module.battery.BatteryModule;
import com.huawei.fastapp.api.module.bluetooth.BlueTooth;
import com.huawei.fastapp.api.module.brightness.BrightModule;
import com.huawei.fastapp.api.module.cipher.CipherModule;
import com.huawei.fastapp.api.module.clipboard.WXClipboardModule;
import com.huawei.fastapp.api.module.contact.ContactModule;
import com.huawei.fastapp.api.module.decode.DecodeModule;
import com.huawei.fastapp.api.module.exchange.ExchangeModule;
import com.huawei.fastapp.api.module.fetch.FetchModule;
import com.huawei.fastapp.api.module.file.FileStorage;
import com.huawei.fastapp.api.module.formatutils.FormatUtilsModule;
import com.huawei.fastapp.api.module.health.HealthModule;
import com.huawei.fastapp.api.module.image.ImageModule;
import com.huawei.fastapp.api.module.media.MediaModule;
import com.huawei.fastapp.api.module.message.WXSendMessageModule;
import com.huawei.fastapp.api.module.messagechannel.MessageChannelFactoryModule;
import com.huawei.fastapp.api.module.network.NetworkModule;
import com.huawei.fastapp.api.module.prompt.PromptUIModule;
import com.huawei.fastapp.api.module.request.RequestModule;
import com.huawei.fastapp.api.module.request.download.DownloadFactoryModule;
import com.huawei.fastapp.api.module.request.request.RequestFactoryModule;
import com.huawei.fastapp.api.module.request.upload.UploadFactoryModule;
import com.huawei.fastapp.api.module.resident.ResidentModule;
import com.huawei.fastapp.api.module.securitydatashield.QuickAppDataShieldModule;
import com.huawei.fastapp.api.module.sensor.WXSensorModule;
import com.huawei.fastapp.api.module.settings.SettingsModule;
import com.huawei.fastapp.api.module.storage.StorageModule;
import com.huawei.fastapp.api.module.telecom.TelecomModule;
import com.huawei.fastapp.api.module.tta.TextToAudioModule;
import com.huawei.fastapp.api.module.video.module.VideoFactoryModule;
import com.huawei.fastapp.api.module.websocket.WebSocketFactoryModule;
import com.huawei.fastapp.api.module.webview.WebViewModule;
import com.huawei.fastapp.api.module.wifi.WifiModule;
import com.huawei.fastapp.api.module.zip.ZipModule;
import com.huawei.fastapp.api.service.alipay.AliPay;
import com.huawei.fastapp.api.service.apptoolkit.DevToolKitModule;
import com.huawei.fastapp.api.service.hihealth.HiHealth;
import com.huawei.fastapp.api.service.stats.StatsModule;
import com.huawei.fastapp.api.service.wxpay.WXPay;
import com.huawei.fastapp.callback.CallbackModule;
import com.huawei.fastapp.core.DynaCanvasModuleFactory;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.core.IModuleFactory;
import com.huawei.fastapp.extendsdk.ExtendSDKRegister;
import com.huawei.petalpayquickapp.PayCheckoutQuickSDKOpenModule;
import com.huawei.quickapp.framework.adapter.IApiRegistryAdapter;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.QAException;
import com.huawei.quickapp.framework.mediaquery.MediaQuery;
import com.huawei.quickapp.framework.ui.SimpleComponentHolder;
import com.huawei.quickapp.framework.ui.ViewCreatorRegistry;
import com.huawei.quickapp.framework.ui.module.QAMetaModule;
import com.huawei.quickapp.framework.ui.module.QANavigatorModule;
import com.huawei.quickapp.framework.ui.module.QATimerModule;
import com.huawei.quickgame.quickmodule.api.module.agd.AgdModule;
import com.huawei.quickgame.quickmodule.api.module.bireport.BIReportModule;
import com.huawei.quickgame.quickmodule.api.module.calendar.CalendarModule;
import com.huawei.quickgame.quickmodule.api.module.devices.DeviceModule;
import com.huawei.quickgame.quickmodule.api.module.geolocation.WXGeolocationModule;
import com.huawei.quickgame.quickmodule.api.module.packages.PackageModule;
import com.huawei.quickgame.quickmodule.api.module.record.RecordModule;
import com.huawei.quickgame.quickmodule.api.module.router.RouterModule;
import com.huawei.quickgame.quickmodule.api.module.share.ShareModule;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.HwAccount;
import com.huawei.quickgame.quickmodule.api.service.hmspay.HwPay;
import com.huawei.quickgame.quickmodule.api.service.share.ServiceShareModule;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class defines the registry for API which should be invoked in JavaScript context
 */
public class ApiRegistry implements IApiRegistryAdapter {
    /**
     * When false, register() skips both registerComponents and registerViewCreators. It is
     * assigned only in the constructor.
     */
    private boolean componentsEnabled;

    /**
     * Gates two separate steps in register(): installing the module-factory hook before
     * components, and registering the module list after them.
     */
    private boolean modulesEnabled;

    /**
     * Delegates with both flags true, so every group is registered.
     */
    public ApiRegistry() {
        this(true, true);
    }

    /**
     * Any combination of flags is accepted. With both false, register() still calls
     * ExtendSDKRegister.runRegisterListeners, so extensions run even though no built-in API is
     * registered.
     */
    public ApiRegistry(boolean componentsEnabled, boolean modulesEnabled) {
        this.componentsEnabled = componentsEnabled;
        this.modulesEnabled = modulesEnabled;
    }

    /**
     * Adds six view creators to the static ViewCreatorRegistry. register() calls this only inside
     * the componentsEnabled branch, right after registerComponents. Each creator shares its name
     * prefix with a component class in that list: Div, Stack, Image, List, TabBar and TabContent.
     */
    private void registerViewCreators() {
        ViewCreatorRegistry.registerViewCreator(new DivViewCreator());
        ViewCreatorRegistry.registerViewCreator(new StackViewCreator());
        ViewCreatorRegistry.registerViewCreator(new ImageViewCreator());
        ViewCreatorRegistry.registerViewCreator(new ListViewCreator());
        ViewCreatorRegistry.registerViewCreator(new TabBarViewCreator());
        ViewCreatorRegistry.registerViewCreator(new TabContentViewCreator());
    }

    /**
     * Registers the batched module list first, then system.telecom and system.decode one by one.
     * The first QuickAppModuleInfo argument is the registered name.
     */
    private void registerModules() throws QAException {
        // Builds the list with an anonymous ArrayList subclass whose instance initializer calls
        // add for each entry. Because ArrayList is Serializable, the subclass declares its own
        // serialVersionUID. Because it is created in an instance method, the anonymous class also
        // holds a reference to the enclosing ApiRegistry. The list order is the order in which the
        // entries are handed to FastSDKManager.registerModules.
        ArrayList<QuickAppModuleInfo> moduleBeanList = new ArrayList<QuickAppModuleInfo>() {
            private static final long serialVersionUID = -6299567243951396643L;
            {
                // The third QuickAppModuleInfo argument differs from entry to entry. Keep each entry's
                // value when moving or reordering lines.
                add(new QuickAppModuleInfo("navigator", QANavigatorModule.class, false));
                // Names such as "navigator", "timer" and "meta" carry no dotted prefix, unlike the
                // "internal.", "system.", "service." and "hap." names further down. The strings
                // are registered exactly as written.
                add(new QuickAppModuleInfo("timer", QATimerModule.class, false));

                add(new QuickAppModuleInfo("meta", QAMetaModule.class, true));

                // The "internal." entries sit in the same list as the public "system." modules.
                // Only the name string separates them, so renaming the prefix changes the name
                // under which the module is registered.
                add(new QuickAppModuleInfo("internal.application", ApplicationModule.class, true));
                add(new QuickAppModuleInfo("internal.jsResult", CallbackModule.class, false));

                // system module
                add(new QuickAppModuleInfo("system.fetch", FetchModule.class, true));
                add(new QuickAppModuleInfo("system.storage", StorageModule.class, true));
                // Several entries map a "system." name to a class with a different stem. Here
                // "system.sensor" maps to WXSensorModule, and "system.sms" maps to
                // WXSendMessageModule. Lookups go by the string, not the class name.
                add(new QuickAppModuleInfo("system.sensor", WXSensorModule.class, false));
                add(new QuickAppModuleInfo("system.clipboard", WXClipboardModule.class, true));
                add(new QuickAppModuleInfo("system.geolocation", WXGeolocationModule.class, false));
                add(new QuickAppModuleInfo("system.prompt", PromptUIModule.class, false));
                add(new QuickAppModuleInfo("system.network", NetworkModule.class, false));
                add(new QuickAppModuleInfo("system.media", MediaModule.class, false));
                add(new QuickAppModuleInfo("system.calendar", CalendarModule.class, false));
                add(new QuickAppModuleInfo("system.alarm", AlarmModule.class, false));
                add(new QuickAppModuleInfo("system.share", ShareModule.class, false));
                add(new QuickAppModuleInfo("system.router", RouterModule.class, false));
                add(new QuickAppModuleInfo("system.app", AppModule.class, false));
                add(new QuickAppModuleInfo("system.device", DeviceModule.class, false));
                add(new QuickAppModuleInfo("system.audio", AudioModule.class, true));
                add(new QuickAppModuleInfo("system.vibrator", VibratorModule.class, false));
                add(new QuickAppModuleInfo("system.webview", WebViewModule.class, false));
                add(new QuickAppModuleInfo("system.file", FileStorage.class, false));
                add(new QuickAppModuleInfo("system.request", RequestModule.class, true));
                add(new QuickAppModuleInfo("system.record", RecordModule.class, true));
                add(new QuickAppModuleInfo("system.volume", VolumeModule.class, false));
                add(new QuickAppModuleInfo("system.brightness", BrightModule.class, false));
                add(new QuickAppModuleInfo("system.battery", BatteryModule.class, false));
                add(new QuickAppModuleInfo("system.image", ImageModule.class, false));

                // "service.stats", "service.share" and "system.cipher" sit together in one block.
                // The position of an entry within the list does not change the name it is
                // registered under.
                add(new QuickAppModuleInfo("service.stats", StatsModule.class, false));
                add(new QuickAppModuleInfo("service.share", ServiceShareModule.class, false));
                add(new QuickAppModuleInfo("system.cipher", CipherModule.class, false));
                add(new QuickAppModuleInfo("service.hihealth", HiHealth.class, true));

                // service,wx
                add(new QuickAppModuleInfo("service.wxpay", WXPay.class, false));

                // service,ali
                add(new QuickAppModuleInfo("service.alipay", AliPay.class, false));

                // service,Huawei
                add(new QuickAppModuleInfo("service.pay", HwPay.class, false));
                add(new QuickAppModuleInfo("service.account", HwAccount.class, false));

                add(new QuickAppModuleInfo("system.package", PackageModule.class, false));
                add(new QuickAppModuleInfo("system.contact", ContactModule.class, false));
                add(new QuickAppModuleInfo("system.websocketfactory", WebSocketFactoryModule.class, false));

                // system,message
                add(new QuickAppModuleInfo("system.sms", WXSendMessageModule.class, false));

                add(new QuickAppModuleInfo("system.wifi", WifiModule.class, true));

                // MediaQuery comes from the framework package rather than api.module, yet it is
                // registered through the same list under a "system." name.
                add(new QuickAppModuleInfo("system.mediaquery", MediaQuery.class, false));
                // This is the only name with the "android." prefix, and it maps to SettingsModule.
                add(new QuickAppModuleInfo("android.settings", SettingsModule.class, true));

                add(new QuickAppModuleInfo("system.bluetooth", BlueTooth.class, false));

                add(new QuickAppModuleInfo("service.health", HealthModule.class, false));

                add(new QuickAppModuleInfo("card.message", CardMessageModule.class, false));
                add(new QuickAppModuleInfo("service.exchange", ExchangeModule.class, false));
                add(new QuickAppModuleInfo("system.configuration", ConfigurationModule.class, true));

                // The "hap.io." names keep their capitalised final segment ("MessageChannel",
                // "Video"), and the strings are registered exactly as written.
                add(new QuickAppModuleInfo("hap.io.MessageChannel", MessageChannelFactoryModule.class, false));

                // "hap.engine" maps to DevToolKitModule from the service.apptoolkit package.
                add(new QuickAppModuleInfo("hap.engine", DevToolKitModule.class, false));

                // video
                add(new QuickAppModuleInfo("hap.io.Video", VideoFactoryModule.class, false));
                add(new QuickAppModuleInfo("system.zip", ZipModule.class, false));

                // notifyDateTime
                add(new QuickAppModuleInfo("system.notifydatetime", NotifyDateTimeModule.class, false));

                add(new QuickAppModuleInfo("system.resident", ResidentModule.class, true));

                //agd
                add(new QuickAppModuleInfo("service.agd", AgdModule.class, false));

                //BI Report
                add(new QuickAppModuleInfo("service.biReport", BIReportModule.class, false));

                //open api upload
                add(new QuickAppModuleInfo("system.uploadtask", UploadFactoryModule.class, true));

                //tts
                add(new QuickAppModuleInfo("service.texttoaudio", TextToAudioModule.class, true));

                //open api download
                add(new QuickAppModuleInfo("system.downloadtask", DownloadFactoryModule.class, true));

                //open api request
                add(new QuickAppModuleInfo("system.requesttask", RequestFactoryModule.class, true));

                //petal pay open sdk
                add(new QuickAppModuleInfo("service.petalpay", PayCheckoutQuickSDKOpenModule.class, true));

                //QuickAppDataShieldModule
                add(new QuickAppModuleInfo("service.keyring", QuickAppDataShieldModule.class, true));

                // format utils
                add(new QuickAppModuleInfo("system.util", FormatUtilsModule.class, true));
            }
        };

        // Passes the whole list plus a freshly created empty HashMap as the second argument, so
        // that map contributes no entries here.
        FastSDKManager.registerModules(moduleBeanList, new HashMap<>());

        // "system.telecom" is registered on its own through the single-name call, which takes no
        // boolean, after the batched list has been submitted.
        FastSDKManager.registerModule("system.telecom", TelecomModule.class);

        // "system.decode" uses the scoped variant with true and is the last module registered by
        // this method.
        FastSDKManager.registerModuleScoped("system.decode", DecodeModule.class, true);
    }

    /**
     * Order is: four holder-based components with explicit creators, then the ComponentEntry list,
     * then the two drawer classes.
     */
    private void registerComponents() throws QAException {
        // components registered through holders with their creators
        FastSDKManager.registerComponentHolder(new SimpleComponentHolder(Web.class, new Web.WebComponentCreator()), false, "web");
        // The holder-based registrations pair each component class with its own nested creator
        // instance and pass false plus the tag name. They run before the ComponentEntry list is
        // registered.
        FastSDKManager.registerComponentHolder(new SimpleComponentHolder(Progress.class, new Progress.ProgressCreator()), false, "progress");
        FastSDKManager.registerComponentHolder(new SimpleComponentHolder(Picker.class, new Picker.Creator()), false, "picker");
        // The tag "input" is bound to the Edit class, so the tag name and the class name differ;
        // markup refers to it as "input".
        FastSDKManager.registerComponentHolder(new SimpleComponentHolder(Edit.class, new Edit.Creator()), false, "input");

        // The same anonymous-subclass initializer pattern as the module list, with its own
        // serialVersionUID. Each entry pairs a tag name with a component class and a flag.
        ArrayList<ComponentEntry> componentList = new ArrayList<ComponentEntry>() {
            private static final long serialVersionUID = -1989336411421651522L;
            {
                // The third ComponentEntry argument is true for only three entries, "list-item",
                // "stack" and "swiper", and false for all the others. Keep each value when moving
                // lines.
                add(new ComponentEntry("div", Div.class, false));
                add(new ComponentEntry("a", A.class, false));
                add(new ComponentEntry("text", Text.class, false));
                add(new ComponentEntry("textarea",TextArea.class, false));
                add(new ComponentEntry("label", Label.class, false));
                // The tags "list" and "list-item" map to the List and ListItem classes in the
                // component.list package. List here is not java.util.List, which this file does
                // not import.
                add(new ComponentEntry("list", List.class, false));
                add(new ComponentEntry("list-item", ListItem.class, true));
                add(new ComponentEntry("richtext", RichText.class, false));
                add(new ComponentEntry("refresh", Refresh.class, false));
                add(new ComponentEntry("stack", Stack.class, true));
                add(new ComponentEntry("tabs", Tabs.class, false));
                add(new ComponentEntry("tab-bar", TabBar.class, false));
                add(new ComponentEntry("tab-content", TabContent.class, false));
                add(new ComponentEntry("image", Image.class, false));
                add(new ComponentEntry("swiper", Swiper.class, true));
                add(new ComponentEntry("span", Span.class, false));
                add(new ComponentEntry("popup", Popup.class, false));
                add(new ComponentEntry("rating", Rating.class, false));
                add(new ComponentEntry("slider", Slider.class, false));
                add(new ComponentEntry("switch", Switch.class, false));
                add(new ComponentEntry("video", Video.class, false));
                // The tag "select" maps to the Selector class, and its companion tag "option" maps
                // to Option, both from the component.select package.
                add(new ComponentEntry("select", Selector.class, false));
                add(new ComponentEntry("option", Option.class, false));
                // Canvas is the one component for which the factory installed by
                // registerModuleFactory returns a non-null result, because that factory matches on
                // the simple name "Canvas".
                add(new ComponentEntry("canvas", Canvas.class, false));
                add(new ComponentEntry("marquee", MarqueeText.class, false));
            }
        };

        // As with modules, the second argument is a new empty HashMap, so every component in this
        // batch comes from componentList alone.
        FastSDKManager.registerComponents(componentList, new HashMap<>());

        // drawer components
        FastSDKManager.registerComponentClass("drawer", Drawer.class);
        // The drawer pair is registered by class alone, after the list, with no ComponentEntry
        // flag.
        FastSDKManager.registerComponentClass("drawer-navigation", DrawerNavigation.class);
    }

    /**
     * Installs a static IModuleFactory on SimpleComponentHolder. register() calls this only when
     * modulesEnabled is true, even if components are disabled. It runs before registerComponents,
     * so the factory is already set when the component holders are registered.
     */
    private void registerModuleFactory(){
        SimpleComponentHolder.setIModuleFactory(new IModuleFactory() {
            // createFactory returns a factory only when both arguments are non-null and the
            // component class's simple name equals Canvas's. For example, (Canvas.class,
            // someFactory) yields a DynaCanvasModuleFactory that wraps someFactory, while
            // (Div.class, someFactory) or a null argument yields null.
            @Override
            public DynaTypeModuleFactory<?> createFactory(Class<?> componentClass, Class<?> moduleFactory) {
                if (componentClass != null && moduleFactory != null) {
                    // The test compares simple names rather than Class identity, so any class
                    // whose simple name is "Canvas" also matches, whatever its package.
                    if (componentClass.getSimpleName().equals(Canvas.class.getSimpleName())) {
                        return new DynaCanvasModuleFactory(moduleFactory);
                    }
                }
                // Reached for every non-canvas class and for any null argument, so callers of
                // createFactory must handle null.
                return null;
            }
        });
    }



    /**
     * Entry point for the registration declared by IApiRegistryAdapter. Any QAException thrown by
     * registerComponents or registerModules propagates out, and the remaining steps, including the
     * extension listeners, are then skipped.
     */
    @Override
    public void register() throws QAException {
        // modulesEnabled is tested twice so that the factory hook is installed before components
        // register, while the module list itself is registered after them.
        if (this.modulesEnabled) {
            registerModuleFactory();
        }
        if (this.componentsEnabled) {
            // Components register before view creators, and both run only when componentsEnabled
            // is true.
            registerComponents();
            registerViewCreators();
        }
        if (this.modulesEnabled) {
            // Modules are registered after all component work, so a QAException from the component
            // steps prevents any module registration.
            registerModules();
        }

        // Runs unconditionally after the built-in registrations, and it is the last call in
        // register().
        ExtendSDKRegister.runRegisterListeners();
    }
}

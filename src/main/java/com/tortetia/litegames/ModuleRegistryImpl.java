/*
 * Registers the bundled modules into the given repository by calling each imported bootstrap
 * class's static register method. Each of the eighty imported bootstraps is called exactly once,
 * in the order listed, on the caller's thread. There is no exception handling, so an exception
 * from one bootstrap skips every call after it. registerRemoteModule ignores its map.
 */
package com.tortetia.litegames;

import com.huawei.hmf.md.bootstrap.AGDialogModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AGWebViewModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AccountBaseModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AccountKitModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AccountModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AgreementCloudModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AgreementDataCompatModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AgreementDataModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AgreementModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AnonymizationConfigModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ApkManagementModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AppCommentModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AppGalleryBasementModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AppPatchSoModuleBootstrap;
import com.huawei.hmf.md.bootstrap.AtomCardBootstrap;
import com.huawei.hmf.md.bootstrap.AudioKitModuleBootstrap;
import com.huawei.hmf.md.bootstrap.BaseModuleBootstrap;
import com.huawei.hmf.md.bootstrap.BiReportModuleBootstrap;
import com.huawei.hmf.md.bootstrap.CaptchaKitModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ChannelManagerModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ConsentManagerModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ContentRestrictModuleBootstrap;
import com.huawei.hmf.md.bootstrap.DInvokeApiModuleBootstrap;
import com.huawei.hmf.md.bootstrap.DetailBaseModuleBootstrap;
import com.huawei.hmf.md.bootstrap.DetailCardModuleBootstrap;
import com.huawei.hmf.md.bootstrap.DetailServiceModuleBootstrap;
import com.huawei.hmf.md.bootstrap.DeviceInstallationInfosModuleBootstrap;
import com.huawei.hmf.md.bootstrap.DeviceKitModuleBootstrap;
import com.huawei.hmf.md.bootstrap.DeviceStateKitModuleBootstrap;
import com.huawei.hmf.md.bootstrap.DeviceTssKitModuleBootstrap;
import com.huawei.hmf.md.bootstrap.DistReportModuleBootstrap;
import com.huawei.hmf.md.bootstrap.DownloadEngineModuleBootstrap;
import com.huawei.hmf.md.bootstrap.DynamicLayoutDataModuleBootstrap;
import com.huawei.hmf.md.bootstrap.DynamicModuleManagerModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ExposureFrameModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ExposureSupportModuleBootstrap;
import com.huawei.hmf.md.bootstrap.FeedbackServiceModuleBootstrap;
import com.huawei.hmf.md.bootstrap.GameBoxPermissionModuleBootstrap;
import com.huawei.hmf.md.bootstrap.GameComponentLiteModuleBootstrap;
import com.huawei.hmf.md.bootstrap.GlobalConfigModuleBootstrap;
import com.huawei.hmf.md.bootstrap.HorizontalCardV2ModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ImageLoaderModuleBootstrap;
import com.huawei.hmf.md.bootstrap.JointReqKitModuleBootstrap;
import com.huawei.hmf.md.bootstrap.JsonKitModuleBootstrap;
import com.huawei.hmf.md.bootstrap.LiteGameSDKModuleBootstrap;
import com.huawei.hmf.md.bootstrap.LogUploadModuleBootstrap;
import com.huawei.hmf.md.bootstrap.MediaModuleBootstrap;
import com.huawei.hmf.md.bootstrap.MessageLiteModuleBootstrap;
import com.huawei.hmf.md.bootstrap.MiniGameModuleBootstrap;
import com.huawei.hmf.md.bootstrap.NetDiagnoseKitModuleBootstrap;
import com.huawei.hmf.md.bootstrap.PackageManagerModuleBootstrap;
import com.huawei.hmf.md.bootstrap.PageFrameV2ModuleBootstrap;
import com.huawei.hmf.md.bootstrap.PageReplaceModuleBootstrap;
import com.huawei.hmf.md.bootstrap.PermissionModuleBootstrap;
import com.huawei.hmf.md.bootstrap.PersonalModuleBootstrap;
import com.huawei.hmf.md.bootstrap.PostsLiteModuleBootstrap;
import com.huawei.hmf.md.bootstrap.PowerKitManagerModuleBootstrap;
import com.huawei.hmf.md.bootstrap.PresetConfigModuleBootstrap;
import com.huawei.hmf.md.bootstrap.PushModuleBootstrap;
import com.huawei.hmf.md.bootstrap.RealNameModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ResourcesKitModuleBootstrap;
import com.huawei.hmf.md.bootstrap.SearchModuleBootstrap;
import com.huawei.hmf.md.bootstrap.SequentialTaskModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ServerReqKitModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ShareModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ShortcutBundleModuleBootstrap;
import com.huawei.hmf.md.bootstrap.ShortcutManagerBootstrap;
import com.huawei.hmf.md.bootstrap.SplashScreenBootstrap;
import com.huawei.hmf.md.bootstrap.ThirdRomAdapterBootstrap;
import com.huawei.hmf.md.bootstrap.UpdateManagerBootstrap;
import com.huawei.hmf.md.bootstrap.UserAuthBootstrap;
import com.huawei.hmf.md.bootstrap.WelfareCenterBootstrap;
import com.huawei.hmf.md.bootstrap.WlacKitBootstrap;
import com.huawei.hmf.md.bootstrap.BuoyWindowBootstrap;
import com.huawei.hmf.md.bootstrap.ffiModuleBootstrap;
import com.huawei.hmf.md.bootstrap.flrequestModuleBootstrap;
import com.huawei.hmf.md.bootstrap.gep_game_promotionModuleBootstrap;
import com.huawei.hmf.md.bootstrap.glideimgloadermoduleModuleBootstrap;
import com.huawei.hmf.md.bootstrap.jmessageModuleBootstrap;
import com.huawei.hmf.md.bootstrap.QCardSupportModuleBootstrap;
import com.huawei.hmf.repository.ModuleRegistryBase;
import com.huawei.hmf.repository.Repository;

import java.util.Map;

public class ModuleRegistryImpl extends ModuleRegistryBase {

    @Override
    public void register(Repository repository) {
        // Every call receives the same repository instance.
        PageFrameV2ModuleBootstrap.register(repository);
        AccountModuleBootstrap.register(repository);
        ShareModuleBootstrap.register(repository);
        AtomCardBootstrap.register(repository);
        AppCommentModuleBootstrap.register(repository);
        DetailServiceModuleBootstrap.register(repository);
        DetailCardModuleBootstrap.register(repository);
        DetailBaseModuleBootstrap.register(repository);
        HorizontalCardV2ModuleBootstrap.register(repository);
        AgreementModuleBootstrap.register(repository);
        AgreementDataCompatModuleBootstrap.register(repository);
        PushModuleBootstrap.register(repository);
        PersonalModuleBootstrap.register(repository);
        SearchModuleBootstrap.register(repository);
        WelfareCenterBootstrap.register(repository);
        AGWebViewModuleBootstrap.register(repository);
        AnonymizationConfigModuleBootstrap.register(repository);
        MessageLiteModuleBootstrap.register(repository);
        PostsLiteModuleBootstrap.register(repository);
        BaseModuleBootstrap.register(repository);
        SplashScreenBootstrap.register(repository);
        LogUploadModuleBootstrap.register(repository);
        UpdateManagerBootstrap.register(repository);
        DownloadEngineModuleBootstrap.register(repository);
        PackageManagerModuleBootstrap.register(repository);
        ApkManagementModuleBootstrap.register(repository);
        DeviceInstallationInfosModuleBootstrap.register(repository);
        JointReqKitModuleBootstrap.register(repository);
        MediaModuleBootstrap.register(repository);
        ConsentManagerModuleBootstrap.register(repository);
        UserAuthBootstrap.register(repository);
        GameBoxPermissionModuleBootstrap.register(repository);
        AccountBaseModuleBootstrap.register(repository);
        AccountKitModuleBootstrap.register(repository);
        AgreementCloudModuleBootstrap.register(repository);
        DynamicLayoutDataModuleBootstrap.register(repository);
        NetDiagnoseKitModuleBootstrap.register(repository);
        ExposureFrameModuleBootstrap.register(repository);
        ExposureSupportModuleBootstrap.register(repository);
        RealNameModuleBootstrap.register(repository);
        LiteGameSDKModuleBootstrap.register(repository);
        AudioKitModuleBootstrap.register(repository);
        DistReportModuleBootstrap.register(repository);
        ImageLoaderModuleBootstrap.register(repository);
        WlacKitBootstrap.register(repository);
        GlobalConfigModuleBootstrap.register(repository);
        ServerReqKitModuleBootstrap.register(repository);
        AgreementDataModuleBootstrap.register(repository);
        PermissionModuleBootstrap.register(repository);
        AGDialogModuleBootstrap.register(repository);
        PowerKitManagerModuleBootstrap.register(repository);
        ShortcutBundleModuleBootstrap.register(repository);
        ShortcutManagerBootstrap.register(repository);
        FeedbackServiceModuleBootstrap.register(repository);
        PageReplaceModuleBootstrap.register(repository);
        DInvokeApiModuleBootstrap.register(repository);
        DeviceTssKitModuleBootstrap.register(repository);
        JsonKitModuleBootstrap.register(repository);
        AppGalleryBasementModuleBootstrap.register(repository);
        DeviceKitModuleBootstrap.register(repository);
        DeviceStateKitModuleBootstrap.register(repository);
        ThirdRomAdapterBootstrap.register(repository);
        ResourcesKitModuleBootstrap.register(repository);
        PresetConfigModuleBootstrap.register(repository);
        ChannelManagerModuleBootstrap.register(repository);
        BiReportModuleBootstrap.register(repository);
        CaptchaKitModuleBootstrap.register(repository);
        AppPatchSoModuleBootstrap.register(repository);
        gep_game_promotionModuleBootstrap.register(repository);
        SequentialTaskModuleBootstrap.register(repository);
        DynamicModuleManagerModuleBootstrap.register(repository);
        GameComponentLiteModuleBootstrap.register(repository);
        QCardSupportModuleBootstrap.register(repository);
        ffiModuleBootstrap.register(repository);
        // MessageLifecycleAdapter looks up a component named "jmessage" through
        // ComponentRepository, and this is the bootstrap here whose class name matches that name.
        jmessageModuleBootstrap.register(repository);
        glideimgloadermoduleModuleBootstrap.register(repository);
        flrequestModuleBootstrap.register(repository);
        BuoyWindowBootstrap.register(repository);
        ContentRestrictModuleBootstrap.register(repository);
        MiniGameModuleBootstrap.register(repository);
    }

    /**
     * The map is not read, so this class adds no remote modules.
     */
    @Override
    public void registerRemoteModule(Map map) {
    }
}

/*
 * Maps string keys to activity and fragment classes in ProtocolRegistry. The whole batch sits
 * behind a lazy-load callback, so nothing reaches the registry until LazyLoadManager runs the
 * callback for RegistryHolder. The single static method takes no input and keeps no state. All the
 * work happens inside the lambda, which makes 34 registrations: 15 through registerActivity and 19
 * through registerFragment. Any code that later resolves one of these keys depends on the exact
 * spelling used here.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.LoadingFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.SimpleListFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.horizontal.HorizontalMultiTabsFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.vertival.VerticalMultiTabsFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.LiteGamesAppListFragmentV2;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.SecondaryListFragmentV2;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.multitabs.VerticalMultiTabsFragmentV2;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.lazyload.LazyLoadManager;
import com.huawei.appgallery.pageframe.fragment.SimpleListFragmentV2;
import com.huawei.appgallery.pageframe.fragment.multitabs.HorizontalMultiTabsFragmentV2;
import com.huawei.appmarket.framework.AppDetailActivity;
import com.huawei.appmarket.framework.activity.MoreChannelsActivity;
import com.huawei.gamebox.service.init.HasTitleLoadingFragment;
import com.huawei.appmarket.framework.fragment.SecondaryListFragment;
import com.huawei.appgallery.detail.detailcard.activity.DetailPermissionGroupActivity;
import com.huawei.appmarket.service.appdetail.view.activity.DetailPermissionActivity;
import com.huawei.appmarket.service.appdetail.view.activity.DetailReportActivity;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.activity.BigPictureSaveGalleryActivity;
import com.huawei.appmarket.service.appdetail.view.fragment.AppCategoryFragment;
import com.huawei.appmarket.service.appdetail.view.fragment.AppNoContentFragment;
import com.huawei.appmarket.service.appdetail.view.fragment.AppSubCategoryFragment;
import com.huawei.appmarket.service.deeplink.activity.DeeplinkDownloadActivity;
import com.huawei.appmarket.service.deeplink.activity.DetailDeeplinkDownloadActivity;
import com.huawei.appmarket.service.externalapi.view.ShowUpdateActivity;
import com.huawei.appmarket.service.installfail.InstallFailDescriptionActivity;
import com.huawei.appmarket.service.installfail.InstallFailDescriptionFragment;
import com.huawei.appmarket.service.otaupdate.activity.OtaAppDownloadActivity;
import com.huawei.appmarket.service.permissions.PermissionsActivity;
import com.huawei.appmarket.service.recommend.EmbeddedSubTabListFragment;
import com.huawei.appmarket.service.substance.SubstanceDetailFragment;
import com.huawei.appmarket.service.substance.WideSubstanceDetailFragment;
import com.huawei.appmarket.service.thirdappdl.OpenThirdAppDldActivity;
import com.huawei.appmarket.service.thirdappdl.ThirdAppDownloadActivity;
import com.huawei.appmarket.service.videostream.view.VideoStreamActivity;

/**
 * Has no fields and declares no constructor, so using it has only one effect: the callback queued
 * by registerComponents.
 */
public class ComponentRegistrar {
    /**
     * The lambda is handed to LazyLoadManager under ProtocolRegistry.RegistryHolder rather than run here. None of
     * these mappings exist until that lambda is invoked.
     */
    public static void registerComponents() {
        // The class literals below only name the classes. Nothing in this method creates an
        // instance of any of them, so queuing the callback costs little even though it refers to
        // many screens.
        LazyLoadManager.addLoadCallback(ProtocolRegistry.RegistryHolder.class, () -> {
            // Every key in this batch is distinct, so no registration here collides with another
            // one from the same batch.
            ProtocolRegistry.registerActivity("permissions.activity", PermissionsActivity.class);
            ProtocolRegistry.registerActivity("appdetail.activity", AppDetailActivity.class);
            ProtocolRegistry.registerActivity("installfailed.activity", InstallFailDescriptionActivity.class);
            ProtocolRegistry.registerActivity("gallery.activity", BigPictureSaveGalleryActivity.class);
            ProtocolRegistry.registerActivity("third_app_download.activity", ThirdAppDownloadActivity.class);
            ProtocolRegistry.registerActivity("ota_app_download.activity", OtaAppDownloadActivity.class);
            // Five fragment keys come in pairs: a plain key and the same key with a .v2 suffix,
            // each bound to a different class. A caller picks the implementation only by which of
            // the two strings it asks for.
            ProtocolRegistry.registerFragment("applist.fragment", AppListFragment.class);
            ProtocolRegistry.registerFragment("secondary.applist.fragment", SecondaryListFragment.class);
            ProtocolRegistry.registerFragment("secondary.applist.fragment.v2", SecondaryListFragmentV2.class);
            // Every lookup of applist.fragment.v2 gets LiteGamesAppListFragmentV2. Changing this
            // line changes which class all of those callers build.
            ProtocolRegistry.registerFragment("applist.fragment.v2", LiteGamesAppListFragmentV2.class);
            ProtocolRegistry.registerFragment("vertical.multi.tabs.fragment.v2", VerticalMultiTabsFragmentV2.class);
            ProtocolRegistry.registerFragment("vertical.multi.tabs.fragment", VerticalMultiTabsFragment.class);
            ProtocolRegistry.registerFragment("horizontal.multi.tabs.fragment.v2", HorizontalMultiTabsFragmentV2.class);
            ProtocolRegistry.registerFragment("horizontal.multi.tabs.fragment", HorizontalMultiTabsFragment.class);
            ProtocolRegistry.registerFragment("simple.list.fragment", SimpleListFragment.class);
            ProtocolRegistry.registerFragment("simple.list.fragment.v2", SimpleListFragmentV2.class);
            ProtocolRegistry.registerFragment("appcategory.fragment", AppCategoryFragment.class);
            ProtocolRegistry.registerFragment("appsubcategory.fragment", AppSubCategoryFragment.class);
            ProtocolRegistry.registerFragment("appnocontent.fragment", AppNoContentFragment.class);
            ProtocolRegistry.registerFragment("loading.fragment", LoadingFragment.class);
            // This key uses underscores while most others use dots, so a dotted spelling such as
            // loading.with.title.fragment would not match it.
            ProtocolRegistry.registerFragment("loading_with_title.fragment", HasTitleLoadingFragment.class);
            // The installfailed name appears twice, with distinct .activity and .fragment
            // suffixes. The activity and its fragment therefore have separate entries.
            ProtocolRegistry.registerFragment("installfailed.fragment", InstallFailDescriptionFragment.class);
            ProtocolRegistry.registerFragment("wide.substance.fragment", WideSubstanceDetailFragment.class);
            ProtocolRegistry.registerFragment("substance.detail.fragment", SubstanceDetailFragment.class);
            ProtocolRegistry.registerActivity("detail.report.activity", DetailReportActivity.class);
            ProtocolRegistry.registerActivity("detail.permission.activity", DetailPermissionActivity.class);
            ProtocolRegistry.registerActivity("detail.permission.group.activity", DetailPermissionGroupActivity.class);
            ProtocolRegistry.registerActivity("show.update.activity", ShowUpdateActivity.class);
            ProtocolRegistry.registerActivity("video.stream.activity", VideoStreamActivity.class);
            // The next key differs from this one only by its detail. prefix, yet it maps to a
            // different class. A typo between the two would silently open the other screen.
            ProtocolRegistry.registerActivity("deeplink.download.activity", DeeplinkDownloadActivity.class);
            ProtocolRegistry.registerActivity("detail.deeplink.download.activity", DetailDeeplinkDownloadActivity.class);
            ProtocolRegistry.registerActivity("open.thirdapp.download.activity", OpenThirdAppDldActivity.class);
            // Sits among activity registrations, but it goes through registerFragment, so it is
            // registered as a fragment.
            ProtocolRegistry.registerFragment("embedded.subtab.fragment", EmbeddedSubTabListFragment.class);
            ProtocolRegistry.registerActivity("more.channels.activity", MoreChannelsActivity.class);
        });
    }
}

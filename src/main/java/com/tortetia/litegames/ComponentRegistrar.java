package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.LoadingFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.SimpleListFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.horizontal.HorizontalMultiTabsFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.vertival.VerticalMultiTabsFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.LiteGamesAppListFragmentV2;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.SecondaryListFragmentV2;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.multitabs.VerticalMultiTabsFragmentV2;
import com.huawei.appgallery.foundation.ui.framework.uikit.ComponentRegistry;
import com.huawei.appgallery.lazyload.LazyLoadManager;
import com.huawei.appgallery.pageframe.fragment.SimpleListFragmentV2;
import com.huawei.appgallery.pageframe.fragment.multitabs.HorizontalMultiTabsFragmentV2;
import com.huawei.appmarket.framework.AppDetailActivity;
import com.huawei.appmarket.framework.activity.MoreChannelsActivity;
import com.huawei.appmarket.framework.fragment.HasTitleLoadingFragment;
import com.huawei.appmarket.framework.fragment.SecondaryListFragment;
import com.huawei.appmarket.service.appdetail.view.activity.DetailPermissionActivity;
import com.huawei.appmarket.service.appdetail.view.activity.DetailReportActivity;
import com.huawei.appmarket.service.appdetail.view.activity.GalleryActivity;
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

public class ComponentRegistrar {
    /**
     * The lambda is handed to LazyLoadManager under ComponentRegistry rather than run here. None of
     * these mappings exist until that lambda is invoked.
     */
    public static void registerComponents() {
        LazyLoadManager.addLoadCallback(ComponentRegistry.class, () -> {
            // Keys are plain strings, so any key changed here must also change wherever that name
            // is looked up.
            ComponentRegistry.registerActivity("permissions.activity", PermissionsActivity.class);
            ComponentRegistry.registerActivity("appdetail.activity", AppDetailActivity.class);
            ComponentRegistry.registerActivity("installfailed.activity", InstallFailDescriptionActivity.class);
            ComponentRegistry.registerActivity("gallery.activity", GalleryActivity.class);
            ComponentRegistry.registerActivity("third_app_download.activity", ThirdAppDownloadActivity.class);
            ComponentRegistry.registerActivity("ota_app_download.activity", OtaAppDownloadActivity.class);
            ComponentRegistry.registerFragment("applist.fragment", AppListFragment.class);
            // Original and ".v2" keys point to different classes, so both variants stay registered
            // side by side.
            ComponentRegistry.registerFragment("secondary.applist.fragment", SecondaryListFragment.class);
            ComponentRegistry.registerFragment("secondary.applist.fragment.v2", SecondaryListFragmentV2.class);
            ComponentRegistry.registerFragment("applist.fragment.v2", LiteGamesAppListFragmentV2.class);
            ComponentRegistry.registerFragment("vertical.multi.tabs.fragment.v2", VerticalMultiTabsFragmentV2.class);
            ComponentRegistry.registerFragment("vertical.multi.tabs.fragment", VerticalMultiTabsFragment.class);
            ComponentRegistry.registerFragment("horizontal.multi.tabs.fragment.v2", HorizontalMultiTabsFragmentV2.class);
            ComponentRegistry.registerFragment("horizontal.multi.tabs.fragment", HorizontalMultiTabsFragment.class);
            ComponentRegistry.registerFragment("simple.list.fragment", SimpleListFragment.class);
            ComponentRegistry.registerFragment("simple.list.fragment.v2", SimpleListFragmentV2.class);
            ComponentRegistry.registerFragment("appcategory.fragment", AppCategoryFragment.class);
            ComponentRegistry.registerFragment("appsubcategory.fragment", AppSubCategoryFragment.class);
            ComponentRegistry.registerFragment("appnocontent.fragment", AppNoContentFragment.class);
            ComponentRegistry.registerFragment("loading.fragment", LoadingFragment.class);
            // "loading.fragment" and "loading_with_title.fragment" are separate keys for separate
            // classes.
            ComponentRegistry.registerFragment("loading_with_title.fragment", HasTitleLoadingFragment.class);
            ComponentRegistry.registerFragment("installfailed.fragment", InstallFailDescriptionFragment.class);
            ComponentRegistry.registerFragment("wide.substance.fragment", WideSubstanceDetailFragment.class);
            ComponentRegistry.registerFragment("substance.detail.fragment", SubstanceDetailFragment.class);
            // The kind of component is set by the method called, registerActivity or
            // registerFragment, not by the key suffix.
            ComponentRegistry.registerActivity("detail.report.activity", DetailReportActivity.class);
            ComponentRegistry.registerActivity("detail.permission.activity", DetailPermissionActivity.class);
            ComponentRegistry.registerActivity("show.update.activity", ShowUpdateActivity.class);
            ComponentRegistry.registerActivity("video.stream.activity", VideoStreamActivity.class);
            ComponentRegistry.registerActivity("deeplink.download.activity", DeeplinkDownloadActivity.class);
            ComponentRegistry.registerActivity("detail.deeplink.download.activity", DetailDeeplinkDownloadActivity.class);
            ComponentRegistry.registerActivity("open.thirdapp.download.activity", OpenThirdAppDldActivity.class);
            ComponentRegistry.registerFragment("embedded.subtab.fragment", EmbeddedSubTabListFragment.class);
            ComponentRegistry.registerActivity("more.channels.activity", MoreChannelsActivity.class);
        });
    }
}

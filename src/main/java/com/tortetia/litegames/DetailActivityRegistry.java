/*
 * Binds string keys to the detail-screen activity and fragment classes in the shared component
 * registry, so lookups by these keys resolve to those classes, and sets a GalleryPictureHandler as
 * the picture handler on the registry singleton.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.activity.BigPictureSaveGalleryActivity;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.activity.GalleryPictureHandler;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture.PictureHandlerRegistry;
import com.huawei.appgallery.detail.detailbase.card.appdetailservicecard.activity.DetailServicePermissionActivity;
import com.huawei.appgallery.detail.detailbase.view.AppAboutActivity;
import com.huawei.appgallery.detail.detailbase.view.AppAboutFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.ComponentRegistry;

public class DetailActivityRegistry {
	public static void registerActivities() {
		ComponentRegistry.registerActivity("detail.service.permission.activity",
				DetailServicePermissionActivity.class);
		ComponentRegistry.registerActivity("gallery.activity", BigPictureSaveGalleryActivity.class);
		ComponentRegistry.registerActivity("appabout_activity", AppAboutActivity.class);
		ComponentRegistry.registerFragment("about.fragment", AppAboutFragment.class);
		PictureHandlerRegistry.getInstance().setHandler(
				new GalleryPictureHandler());
	}
}

/*
 * Registers the detail-page screens with the UI protocol registry under string keys: three
 * activities and one fragment. It also adds a picture-gallery handler to the picture handler
 * manager singleton.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.activity.BigPictureSaveGalleryActivity;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.activity.PictureGalleryHandler;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture.PictureHandlerManager;
import com.huawei.appgallery.detail.detailbase.card.appdetailservicecard.activity.DetailServicePermissionActivity;
import com.huawei.appgallery.detail.detailbase.view.AppAboutActivity;
import com.huawei.appgallery.detail.detailbase.view.AppAboutFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;

public class ActivityRegistry {
    /**
     * Each call binds a string key to a class, so a screen started by one of these keys can only
     * be resolved after this method has run. The keys must match the names used to start the
     * screens exactly.
     */
    public static void registerActivities() {
        ProtocolRegistry.registerActivity("detail.service.permission.activity", DetailServicePermissionActivity.class);
        ProtocolRegistry.registerActivity("gallery.activity", BigPictureSaveGalleryActivity.class);
        ProtocolRegistry.registerActivity("appabout_activity", AppAboutActivity.class);
        ProtocolRegistry.registerFragment("about.fragment", AppAboutFragment.class);
        PictureHandlerManager.getInstance().register(new PictureGalleryHandler());
    }
}

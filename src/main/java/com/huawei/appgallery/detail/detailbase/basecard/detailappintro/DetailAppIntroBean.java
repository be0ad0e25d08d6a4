/*
 * Description bean that decides which of two texts, the app intro or the update intro, becomes the
 * main title and body, and which becomes the single sub-entry. After the parent parses the JSON,
 * empty titles are filled from string resources and the package's status is looked up. The update
 * intro leads when it is non-empty and the status is 1 to 4; otherwise the app intro leads.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailappintro;

import android.text.TextUtils;

import com.huawei.appgallery.detail.detailbase.basecard.detaildesc.DetailDescBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.PackageListService;
import com.tortetia.litegames.DetailStringRes;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailAppIntroBean extends DetailDescBean {

    private static final long serialVersionUID = -6702618305232622329L;

    /**
     * Both intro fields start empty, and fromJson treats an empty value as absent.
     */
    private String appIntro_ = "";

    private String updateIntro_ = "";

    private String appIntroTitle_;

    private String updateIntroTitle_;

    private String permisionTitle_;

    public DetailAppIntroBean() {
        // Sets the body line limit to 3 before any JSON is parsed.
        setBodyMaxLine_(3);
    }

    @Override
    public void fromJson(JSONObject jsonObject)
            throws IllegalArgumentException, IllegalAccessException, InstantiationException, ClassNotFoundException, JSONException {
        super.fromJson(jsonObject);
        // Each empty title falls back to a localized string read through the application context.
        if (TextUtils.isEmpty(this.appIntroTitle_)) {
            this.appIntroTitle_ = ApplicationWrapper.getInstance().getContext().getString(DetailStringRes.app_intro_title);
        }
        if (TextUtils.isEmpty(this.updateIntroTitle_)) {
            this.updateIntroTitle_ = ApplicationWrapper.getInstance().getContext().getString(DetailStringRes.update_intro_title);
        }
        if (TextUtils.isEmpty(this.permisionTitle_))
            this.permisionTitle_ = ApplicationWrapper.getInstance().getContext().getString(DetailStringRes.permission_title);
        // -2 is kept when there is no package name, and getAppStatus is queried only when one
        // exists. Because -2 is outside 1 to 4, a bean without a package always leads with the app
        // intro.
        int i = -2;
        if (!TextUtils.isEmpty(getPackage_()))
            i = InterfaceBusManager.callMethod(PackageListService.class).getAppStatus(getPackage_());
        // Example: updateIntro "Bug fixes", appIntro "A puzzle game" and status 2 give the update
        // title, body "Bug fixes", and one sub-entry holding the app intro. With status 0, or with
        // an empty update intro, the roles swap.
        if (!TextUtils.isEmpty(this.updateIntro_) && (i == 3 || i == 4 || i == 2 || i == 1)) {
            setTitle_(this.updateIntroTitle_);
            setBody_(this.updateIntro_);
            setSubTitle(new ArrayList<>());
            setSubBody(new ArrayList<>());
            // The sub lists are reset before this check, so an empty app intro leaves them empty
            // rather than holding earlier entries.
            if (TextUtils.isEmpty(this.appIntro_)) {
                return;
            }
            getSubTitle().add(this.appIntroTitle_);
            getSubBody().add(this.appIntro_);
        } else {
            // When the app intro is empty here, the title, body and sub lists are left as the
            // parent set them.
            if (TextUtils.isEmpty(this.appIntro_))
                return;
            setTitle_(this.appIntroTitle_);
            setBody_(this.appIntro_);
            setSubTitle(new ArrayList<>());
            setSubBody(new ArrayList<>());
            if (TextUtils.isEmpty(this.updateIntro_))
                return;
            getSubTitle().add(this.updateIntroTitle_);
            getSubBody().add(this.updateIntro_);
        }
    }
}

/*
 * Holds the intro card's title, intro text and tariff description. fromJson first runs the
 * superclass parsing. If no title is set after that, it substitutes the default intro title string
 * from resources. As a result, GalleryAppdetailIntroCard does not hide the title for an entry that
 * arrives without a name.
 */
package com.huawei.appgallery.detail.detailbase.card.galleryappdetailintrocard;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.DetailStringRes;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryDetailAppIntroBean extends BaseDistCardBean {

    private String name_;

    private String appIntro_;

    private String tariffDesc_;

    public String getAppIntro_() {
        return appIntro_;
    }

    @Override
    public String getName_() {
        return name_;
    }

    public String getTariffDesc_() {
        return tariffDesc_;
    }

    public void setAppIntro_(String appIntro_) {
        this.appIntro_ = appIntro_;
    }

    @Override
    public void setName_(String name_) {
        this.name_ = name_;
    }

    public void setTariffDesc_(String tariffDesc_) {
        this.tariffDesc_ = tariffDesc_;
    }

    @Override
    public void fromJson(JSONObject jsonObject)
            throws IllegalArgumentException, IllegalAccessException, InstantiationException,
            ClassNotFoundException, JSONException {
        super.fromJson(jsonObject);
        // A name that is null or an empty string after parsing is treated the same way and
        // replaced by the resource title.
        if (TextUtils.isEmpty(getName_())) {
            setName_(ApplicationWrapper.getInstance().getContext().getString(DetailStringRes.appdetail_intro_default_title));
        }
    }
}

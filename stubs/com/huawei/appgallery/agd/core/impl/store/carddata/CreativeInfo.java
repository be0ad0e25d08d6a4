// Stand-in for the AGD ads kit's card data: an ad's creative, as the ad server sends it (no ad
// server is reachable here, so none arrives).
package com.huawei.appgallery.agd.core.impl.store.carddata;

import com.huawei.appgallery.agd.core.api.Image;
import com.huawei.appgallery.agd.core.api.Video;

import java.util.List;

public class CreativeInfo {
    private String adDeepLink;
    private String detailId;
    private String adWapUri;
    private Integer fastAppAdCardShowFlag;
    private String buttonText;
    private int creativeTypeCode;
    private String slogan;
    private String icon;
    private List<Image> images;
    private String title;
    private Video video;

    public String getAdDeepLink() {
        return adDeepLink;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getAdWapUri() {
        return adWapUri;
    }

    public Integer getFastAppAdCardShowFlag() {
        return fastAppAdCardShowFlag;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getCreativeTypeCode() {
        return creativeTypeCode;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public Video getVideo() {
        return video;
    }
}

/*
 * A single image URL decoded from the JSON key url; it is the element type of GameGiftAppData's
 * big image list.
 */
package com.huawei.litegames.service.store.bean;

import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.flexiblelayout.json.codec.Jsonable;

public class ImageVo implements Jsonable {

    @JsonPacked("url")
    private String url;

    public String getUrl() {
        return url;
    }
}

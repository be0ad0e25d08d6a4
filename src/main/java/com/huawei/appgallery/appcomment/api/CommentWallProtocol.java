package com.huawei.appgallery.appcomment.api;

import com.huawei.hmf.services.ui.PojoObject;

/**
 * comment wall protocol: the uri is the comment id the wall shows, the title its page title.
 */
public interface CommentWallProtocol extends PojoObject {
    String getTitle();
    void setTitle(String title);
    String getUri();
    void setUri(String uri);
}

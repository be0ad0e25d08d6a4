/*
 * Server response holding a share web address, an item count and a key info list.
 */
package com.huawei.appgallery.share.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

/**
 * applicationKey列表请求返回Bean
 * {@code BaseResponseBean}
 */
public class AppKeyListResBean extends BaseResponseBean {

    /**
     * 分享WEB地址
     */
    private String shareUrl_;

    /**
     * 条目数
     */
    public int count_;

    /**
     * 应用key信息列表
     */
    public List<AppKeyInfo> list_;

    /**
     * Only shareUrl_ is private, so this getter is its sole outside read path.
     */
    public String getShareUrl() {
        return shareUrl_;
    }
}

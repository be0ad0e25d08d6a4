/*
 * Holds the string names for the detail page cards: developer info, permissions, privacy
 * agreement, provider and provider website.
 */
package com.huawei.appgallery.detail.detailcard;

/**
 * 模块卡片名称定义
 */
public class DetailCardModuleInit {

    /**
     * Interface fields are implicitly public static final, so callers read these as CardName
     * constants with no instance.
     */
    public interface CardName {
        // 开发者信息
        String APPDETAIL_DEVELOPER_CARD = "appdetaildevelopercard";

        // 应用权限
        String DETAIL_PERMISSION_CARD_V1 = "detailpermissioncardv1";

        // 应用隐私协议
        String APPDETAIL_PRIVACY_CARD = "appdetailprivacycard";

        // 应用提供商
        String APPDETAIL_PROVIDER_CARD = "appdetailprovidercard";

        // 应用提供商网站
        String APPDETAIL_WEBSITE_CARD = "appdetailwebsitecard";
    }

}

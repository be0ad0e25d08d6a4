package com.huawei.gamecenter.gepsdk.promotion.api;

/**
 * IM营销服务初始化配置，由接入方传入 {@link ImPromotionClient#init}
 */
public class ImInitConfig {
}

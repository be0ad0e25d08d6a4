package com.tortetia.litegames;

/**
 * The horizontal card module's refresh API, as the module registers it
 * ("com.huawei.appgallery.horizontalcardv2.api.IHorizontalCardV2Refresh").
 */
public interface IHorizontalCardApi {
}

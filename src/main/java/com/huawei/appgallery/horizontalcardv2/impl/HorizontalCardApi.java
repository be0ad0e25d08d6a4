/*
 * Empty implementation of IHorizontalCardApi, declared under that interface by the ApiDefine
 * annotation.
 */
package com.huawei.appgallery.horizontalcardv2.impl;

import com.huawei.hmf.annotation.ApiDefine;
import com.tortetia.litegames.IHorizontalCardApi;

@ApiDefine(uri = IHorizontalCardApi.class)
public class HorizontalCardApi implements IHorizontalCardApi {
}

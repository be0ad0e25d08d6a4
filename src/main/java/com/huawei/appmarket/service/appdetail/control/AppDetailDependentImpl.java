/*
 * Implements IAppDetailDependent without overriding or adding any members.
 */
package com.huawei.appmarket.service.appdetail.control;

import com.huawei.appgallery.detail.detailbase.api.dependent.IAppDetailDependent;

public class AppDetailDependentImpl implements IAppDetailDependent {
}

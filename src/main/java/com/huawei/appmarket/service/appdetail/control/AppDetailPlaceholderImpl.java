/*
 * Implements DetailBaseService without adding or overriding any members.
 */
package com.huawei.appmarket.service.appdetail.control;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailBaseService;

public class AppDetailPlaceholderImpl implements DetailBaseService {
}

package com.tortetia.litegames;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailBaseService;

/**
 * Adds no members of its own and only marks this class as a DetailBaseService.
 */
public class DetailDependency implements DetailBaseService {
}

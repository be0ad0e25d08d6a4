/*
 * Empty singleton implementation, registered through ApiDefine under the interface g that it
 * implements.
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@ApiDefine(uri = com.huawei.appgallery.forum.base.api.g.class)
@Singleton
public class ForumServiceImpl implements com.huawei.appgallery.forum.base.api.g {
}

/*
 * Declares no members of its own, so it carries only what BaseResponseBean defines.
 */
package com.huawei.appgallery.forum.base.https.jgw;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class JGWHttpsRes extends BaseResponseBean {
}

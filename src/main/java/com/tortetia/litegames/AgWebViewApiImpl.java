/*
 * An empty class that implements AgWebViewApi and is annotated with ApiDefine, keyed by that same
 * interface.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agwebview.api.AgWebViewApi;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = AgWebViewApi.class)
public class AgWebViewApiImpl implements AgWebViewApi {
}

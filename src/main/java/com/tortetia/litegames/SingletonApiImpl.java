/*
 * Empty implementation of GlideComponents, annotated as a singleton and declared as that
 * interface's API.
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@Singleton
@ApiDefine(uri = GlideComponents.class)
public class SingletonApiImpl implements GlideComponents {
}

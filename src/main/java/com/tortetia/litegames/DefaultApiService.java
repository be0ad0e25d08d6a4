/*
 * Empty singleton class registered through annotations as the ConfigMarker API implementation.
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@Singleton
@ApiDefine(uri = ConfigMarker.class)
public class DefaultApiService implements ConfigMarker {
}

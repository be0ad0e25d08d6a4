/*
 * Registered as the singleton implementation of PkgChannelApi. It holds a
 * SharedPreferencesWrapper2 created under the name "pkg_channel_id".
 */
package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@ApiDefine(uri = PkgChannelApi.class)
@Singleton
public class PkgChannelServiceImpl implements PkgChannelApi {

    private final SharedPreferencesWrapper2 channelStorage =
            new SharedPreferencesWrapper2("pkg_channel_id");

}

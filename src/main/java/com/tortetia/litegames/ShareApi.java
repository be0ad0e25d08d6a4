/*
 * Empty IShareApi implementation, registered under that interface by the ApiDefine annotation.
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = IShareApi.class)
public class ShareApi implements IShareApi {

}

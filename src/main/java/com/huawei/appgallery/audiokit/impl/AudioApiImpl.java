/*
 * Registers an empty implementation of AudioEventListener under that interface through the
 * ApiDefine annotation.
 */
package com.huawei.appgallery.audiokit.impl;

import com.huawei.appgallery.audiokit.api.AudioEventListener;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = AudioEventListener.class)
public class AudioApiImpl implements AudioEventListener {

}

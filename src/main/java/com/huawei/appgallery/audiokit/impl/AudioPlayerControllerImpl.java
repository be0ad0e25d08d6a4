/*
 * Registers an implementation with no members under the IAudioPlayerController API.
 */
package com.huawei.appgallery.audiokit.impl;

import com.huawei.appgallery.audiokit.api.IAudioPlayerController;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = IAudioPlayerController.class)
public class AudioPlayerControllerImpl implements IAudioPlayerController {
}

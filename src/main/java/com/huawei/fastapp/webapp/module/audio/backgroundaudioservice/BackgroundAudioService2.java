package com.huawei.fastapp.webapp.module.audio.backgroundaudioservice;

/**
 * The background audio service that runs in launcher process 2.
 */
public class BackgroundAudioService2 extends BackgroundAudio {
}

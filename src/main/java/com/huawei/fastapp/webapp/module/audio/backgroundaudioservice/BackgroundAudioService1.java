package com.huawei.fastapp.webapp.module.audio.backgroundaudioservice;

/**
 * The background audio service that runs in launcher process 1.
 */
public class BackgroundAudioService1 extends BackgroundAudio {
}

package com.huawei.fastapp.webapp.module.audio.backgroundaudioservice;

/**
 * The background audio service that runs in launcher process 5.
 */
public class BackgroundAudioService5 extends BackgroundAudio {
}

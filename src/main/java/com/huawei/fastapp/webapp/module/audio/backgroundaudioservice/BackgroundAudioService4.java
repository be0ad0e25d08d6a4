package com.huawei.fastapp.webapp.module.audio.backgroundaudioservice;

/**
 * The background audio service that runs in launcher process 4.
 */
public class BackgroundAudioService4 extends BackgroundAudio {
}

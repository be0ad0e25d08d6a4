package com.huawei.fastapp.webapp.module.audio.backgroundaudioservice;

/**
 * The background audio service that runs in launcher process 0.
 */
public class BackgroundAudioService0 extends BackgroundAudio {
}

package com.huawei.fastapp.webapp.module.audio.backgroundaudioservice;

/**
 * The background audio service that runs in launcher process 3.
 */
public class BackgroundAudioService3 extends BackgroundAudio {
}

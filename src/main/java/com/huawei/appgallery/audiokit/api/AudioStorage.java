/*
 * Forwards both calls to PlayTimeReporter with the same audio type and id: saveLong goes to
 * reportPlayTime and loadLong to getStartTime.
 */
package com.huawei.appgallery.audiokit.api;

import com.tortetia.litegames.PlayTimeReporter;

/**
 * 按音频类型和音频 ID 存取一个 long 值
 */
public class AudioStorage {
    
    public static void saveLong(int audioType, String audioId, long position) {
        PlayTimeReporter.reportPlayTime(audioType, audioId, position);
    }
    
    public static long loadLong(int audioType, String audioId) {
        return PlayTimeReporter.getStartTime(audioType, audioId);
    }
}

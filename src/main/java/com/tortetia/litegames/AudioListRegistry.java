/*
 * Registers AudioPlayListResponse as the response bean for the client.getAudioListByContentId
 * server method in one static call.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.audiokit.impl.bean.AudioPlayListResponse;
import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry;

public class AudioListRegistry {
    public static void registerRequests() {
        ServerResponseRegistry.registerResponseBean("client.getAudioListByContentId", AudioPlayListResponse.class);
    }
}

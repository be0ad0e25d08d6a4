/*
 * Provider whose getItem returns a new ExoAudioPlayer on every call.
 */
package com.tortetia.litegames;

public class DefaultProviderFactory extends BaseProvider {
    @Override
    public AudioPlayerBase getItem() {
        return new ExoAudioPlayer();
    }
}

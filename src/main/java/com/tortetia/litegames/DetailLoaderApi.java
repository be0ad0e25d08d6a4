package com.tortetia.litegames;

/**
 * Loads the download details of the app behind a share channel. The class is set on
 * DHRegisterFactory, which creates one per request.
 */
public interface DetailLoaderApi {
    /**
     * Asks for the details of the channel's app; the listener gets them, or null when there are
     * none.
     */
    void registerClass(String channel, ResultListener listener);
}

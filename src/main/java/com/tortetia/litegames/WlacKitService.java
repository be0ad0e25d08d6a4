package com.tortetia.litegames;

/**
 * Service of the WlacKit module that reports the wireless link acceleration status.
 */
public interface WlacKitService {
    /**
     * @return the status code of the acceleration, as a string
     */
    String getStatus();
}

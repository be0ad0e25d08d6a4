package com.tortetia.litegames;

/**
 * A page data request, with the mode that says where it is answered from.
 */
public interface BaseRequest2 {
    /**
     * Where a request is answered from.
     */
    enum RequestMode {
        REQUEST_SERVER
    }

    RequestMode getLoadType();
}

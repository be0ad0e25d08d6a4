/*
 * Request contract adding API name, payload, request id and page number.
 */
package com.tortetia.litegames;

public interface RequestDescriptor extends BaseRequest2 {

    String getApiName();

    Object getPayload();

    String getRequestId();

    int getPageNum();
}

package com.tortetia.litegames;

/**
 * The ServerReqKit module's response-field service: a parser registered here tells each server
 * task which fields of a response to leave out when it is parsed.
 */
public interface ServerRequestService {

    void addFilter(ServerResponseParser parser);

    /**
     * The parser added last, or null when none was added.
     */
    ServerResponseParser getResponseParser();
}

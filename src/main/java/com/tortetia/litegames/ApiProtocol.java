package com.tortetia.litegames;

/**
 * The protocol a remote module's API is called through: one implementation per remote module.
 * name is the API's alias in the module; args start with the call id of the remote object
 * (-1 for the API itself).
 */
public interface ApiProtocol {
    /**
     * Sends a call whose result comes later (a Task or a TaskStream); the reply is read through the
     * returned request.
     */
    RequestBuilder<RemoteResponse.Result> invokeAsync(String name, String method, Object[] args);

    /**
     * Makes a call and waits for its reply.
     *
     * @param role whether the result is handed back as a value or as a remote object
     * @return the reply, or null when none came
     */
    RemoteResponse.Result invokeSync(String name, String method, ReturnKind role, Object[] args);
}

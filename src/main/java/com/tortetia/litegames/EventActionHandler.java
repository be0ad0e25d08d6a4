/*
 * Handler contract for a named event with a JSON string payload and a callback.
 */
package com.tortetia.litegames;

public interface EventActionHandler {

    void doAction(String event, String strJson, InternalProcessCallback callback);

}

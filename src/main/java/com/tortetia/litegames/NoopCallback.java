/*
 * Implements ForumEventListener with an empty body, adding no behaviour beyond what the interface
 * supplies.
 */
package com.tortetia.litegames;

public class NoopCallback implements ForumEventListener {

}

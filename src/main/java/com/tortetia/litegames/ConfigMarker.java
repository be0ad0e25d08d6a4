/*
 * Empty marker interface with no members, so implementing it adds no behaviour.
 */
package com.tortetia.litegames;

public interface ConfigMarker {}

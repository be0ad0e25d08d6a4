/*
 * Turns a throwable into message and detail text, and exposes named string fields and an event
 * type.
 */
package com.tortetia.litegames;

import java.util.LinkedHashMap;

public interface ErrorFormatter {

  String getErrorMessage(Throwable throwable);

  String getErrorDetail(Throwable throwable);

  LinkedHashMap<String, String> toMap(String... keys);

  String getEventType();

}

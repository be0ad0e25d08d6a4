/*
 * Path fragments built from the platform separator: DEBUG_DIR is wrapped on both sides,
 * LOCATION_DIR only trailing.
 */
package com.tortetia.litegames;

import java.io.File;

public class FilePaths {
    public static final String SEPARATOR = File.separator;
    public static final String DEBUG_DIR = SEPARATOR + "debug" + SEPARATOR;
    public static final String LOCATION_DIR = "location" + SEPARATOR;
}

/*
 * Reads file bytes into buff from offset, throwing ZipException on failure.
 */
package com.tortetia.litegames;

import net.lingala.zip4j.exception.ZipException;

public interface ZipDataReader {
  int readBytes(byte[] buff, int offset, int bytesToReadFromFile) throws ZipException;
}

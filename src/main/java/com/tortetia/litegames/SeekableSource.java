/*
 * Random-access byte source offering its size, range transfer to a ByteSink, sub-range slicing and
 * buffer mapping.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface SeekableSource {

    long size();

    void transferTo(long offset, long len, ByteSink sink) throws IOException;

    SeekableSource slice(long start, long len);

    ByteBuffer mapBuffer(long offset, int len) throws IOException;

}

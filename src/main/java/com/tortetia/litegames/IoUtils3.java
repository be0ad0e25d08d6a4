/*
 * Character-stream helpers: copy streams a Reader into a Writer through a 4096-char buffer and
 * returns the count, and readString decodes a whole InputStream with a named charset into a
 * String.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class IoUtils3 {
    public static long copy(Reader in, Writer out) throws IOException {
        return copyWithBuffer(in, out, new char[4096]);
    }

    /**
     * Writes only the first c chars of each read, so a short final read copies no stale buffer
     * data; returns 0 for an empty reader.
     */
    public static long copyWithBuffer(Reader in, Writer out, char[] buf) throws IOException {
        // 读取
        int c = in.read(buf);
        long result;
        // 写出
        for(result = 0L; -1 != c; c = in.read(buf)) {
            // 写出的字节数加上读到的
            result += (long)c;
            // 写到输出
            out.write(buf, 0, c);
        }

        return result;
    }

    public static String readString(InputStream is, String enc) throws IOException {
        // Closing the reader also closes the given InputStream, and an unknown encoding name
        // throws.
        try (InputStreamReader in = new InputStreamReader(is, enc); StringWriter sw = new StringWriter()) {
            copy(in, sw);
            return sw.toString();
        }
    }
}

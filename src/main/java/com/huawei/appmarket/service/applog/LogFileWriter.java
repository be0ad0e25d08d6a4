/*
 * OutputStreamWriter over a new FileOutputStream for the given file, which truncates it, encoding
 * text with the named charset.
 */
package com.huawei.appmarket.service.applog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class LogFileWriter extends OutputStreamWriter {
    public LogFileWriter(File file, String charsetName) throws IOException {
        super(new FileOutputStream(file), charsetName);
    }
}

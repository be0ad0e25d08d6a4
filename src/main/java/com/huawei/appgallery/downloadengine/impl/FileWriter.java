/*
 * Random-access file whose three-argument write reports every IOException as
 * DiskSpaceNotEnoughException wrapping the original, so callers can catch a single type for write
 * failures. Other write overloads of RandomAccessFile are not overridden.
 */
package com.huawei.appgallery.downloadengine.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FileWriter extends RandomAccessFile
{
    public FileWriter(File file, String mode) throws FileNotFoundException
    {
        super(file, mode);
    }

    public FileWriter(String fileName, String mode) throws FileNotFoundException
    {
        super(fileName, mode);
    }

    @Override
    public void write(byte[] buffer, int offset, int byteCount) throws IOException
    {
        try
        {
            super.write(buffer, offset, byteCount);
        }
        catch (IOException e)
        {
            throw new DiskSpaceNotEnoughException(e);
        }
    }

    /**
     * Carries the original IOException as its cause.
     */
    public static class DiskSpaceNotEnoughException extends IOException
    {
        private static final long serialVersionUID = -6364974803762524364L;

        public DiskSpaceNotEnoughException(Exception e)
        {
            super(e);
        }

    }
}

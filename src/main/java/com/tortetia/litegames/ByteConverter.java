/*
 * Converts bytes to chars one-to-one, treating each byte as an unsigned value from 0 to 255, and
 * reads the platform line separator once at class load.
 */
package com.tortetia.litegames;

import java.security.AccessController;
import java.security.PrivilegedAction;

public final class ByteConverter
{
    private static String lineSeparator;

    static
    {
        // If reading the property fails, this falls back to String.format with %n, then to a bare
        // \n.
        try
        {
            lineSeparator = (String)AccessController.doPrivileged(new PrivilegedAction()
                {
                    @Override
                    public Object run()
                    {
                        return System.getProperty("line.separator");
                    }
                });
        }
        catch (Exception e)
        {
            try
            {
                lineSeparator = String.format("%n", new Object[0]);
            }
            catch (Exception ef)
            {
                lineSeparator = "\n";
            }
        }
    }

    public static char[] bytesToChars(byte[] b)
    {
        char[] c = new char[b.length];
        for (int i = 0; i != c.length; i++) {
            // Masking stops sign extension, so byte -1 becomes char 255, not 65535.
            c[i] = ((char)(b[i] & 0xFF));
        }
        return c;
    }

    public static String bytesToString(byte[] b)
    {
        return new String(bytesToChars(b));
    }
}

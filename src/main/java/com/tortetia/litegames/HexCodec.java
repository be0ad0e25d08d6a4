/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte with the
 * high nibble first.
 */
package com.tortetia.litegames;

public class HexCodec {
   private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

   private static byte[] decodeChars(char[] data) {
      int len = data.length;
      // Each byte takes exactly two characters, so an odd length is rejected before any output is
      // allocated.
      if ((len & 1) != 0) {
         throw new IllegalArgumentException("Odd number of characters.");
      } else {
         int outLen = len >> 1;
         byte[] out = new byte[outLen];
         int i = 0;

         for(int j = 0; j < len; ++j) {
            // Character.digit accepts both cases, so lowercase input decodes as well.
            int f = Character.digit(data[j], 16);
            if (f == -1) {
               throw new IllegalArgumentException("Illegal hexadecimal character at index " + j);
            }

            ++j;
            // An invalid second digit (-1) turns the whole value into -1.
            f = f << 4 | Character.digit(data[j], 16);
            if (f == -1) {
               throw new IllegalArgumentException("Illegal hexadecimal character at index " + j);
            }

            // Example: "A5" gives 10 << 4 | 5 = 165, stored as the byte -91 after the narrowing
            // cast.
            out[i] = (byte)(f & 255);
            ++i;
         }

         return out;
      }
   }

   public static byte[] fromHex(String string) {
      return decodeChars(string.toCharArray());
   }

   public static String toHex(byte[] data) {
      StringBuilder r = new StringBuilder(data.length * 2);

      for (byte b : data) {
         // b >> 4 sign-extends negative bytes, so the & 15 keeps only the high nibble. For
         // example, -91 >> 4 is -6, and -6 & 15 is 10, giving 'A'; then -91 & 15 is 5, giving '5'.
         r.append(HEX_CHARS[b >> 4 & 15]);
         r.append(HEX_CHARS[b & 15]);
      }

      return r.toString();
   }
}

package com.caverock.androidsvg;

/**
 * Hand-tuned parser to extract an integer (decimal or hex) from part of a string.
 * Values outside the 32-bit range are rejected.
 */
class IntegerParser
{
   private long value;
   private int  pos;

   IntegerParser(long v, int pos)
   {
      value = v;
      this.pos = pos;
   }

   // Parses hex digits in s[p0..p1-1]
   static IntegerParser parseHex(String s, int p0, int p1)
   {
      if (p0 >= p1)  return null;

      long value = 0;
      char c;
      int p;

      for (p = p0; p < p1; p++) {
         c = s.charAt(p);
         if (c >= '0' && c <= '9') {
            c -= '0';
            value = (value * 16) + c;
         } else if (c >= 'A' && c <= 'F') {
            c -= 'A';
            value = (value * 16) + c + 10;
         } else if (c >= 'a' && c <= 'f') {
            c -= 'a';
            value = (value * 16) + c + 10;
         } else {
            // not a digit
            break;
         }

         // This is checked after every digit, so value is at most 0xFFFFFFFF before the next
         // multiply by 16 and the long never overflows. More than 32 bits of hex gives null.
         if (value > 0xFFFFFFFFL)  return null;
      }

      // Have we read some digits?
      if (p == p0)  return null;

      return new IntegerParser(value, p);
   }

   // Parses a decimal integer in s[p0..p1-1], with an optional sign if negatesOK is set
   static IntegerParser parseInt(String s, int p0, int p1, boolean negatesOK)
   {
      if (p0 >= p1)  return null;

      long value = 0;
      char c;
      int p;
      boolean negative = false;

      if (negatesOK) {
         c = s.charAt(p0);
         if (c == '-') {
            // A lone sign moves p0, so "-" with no digits still returns null below.
            p0++;
            negative = true;
         } else if (c == '+') {
            p0++;
         }
      }

      for (p = p0; p < p1; p++) {
         c = s.charAt(p);
         if (c < '0' || c > '9')  break;  // not a digit
         if (negative) {
            value = (value*10) - (c - '0');
            // Negative values are built by subtraction so that Integer.MIN_VALUE (-2147483648)
            // still fits, since its magnitude is one above MAX_VALUE.
            if (value < Integer.MIN_VALUE)  return null;
         } else {
            value = (value*10) + (c - '0');
            if (value > Integer.MAX_VALUE)  return null;
         }
      }

      // Have we read some digits?
      if (p == p0)  return null;

      return new IntegerParser(value, p);
   }

   public int value()
   {
      // Hex results above 0x7FFFFFFF wrap negative here, e.g. 0xFFFFFFFF becomes -1.
      return (int)value;
   }

   int getEndPos()
   {
      return pos;
   }

}

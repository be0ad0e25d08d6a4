package com.caverock.androidsvg;

/**
 * A hand-rolled parser for converting a string to a float in a locale-independent way.
 */
class NumberParser {

   // Powers of ten used to scale the parsed digits
   private static final float[] positivePowersOf10 = {
           1e00f, 1e01f, 1e02f, 1e03f, 1e04f, 1e05f, 1e06f, 1e07f, 1e08f, 1e09f,
           1e10f, 1e11f, 1e12f, 1e13f, 1e14f, 1e15f, 1e16f, 1e17f, 1e18f, 1e19f,
           1e20f, 1e21f, 1e22f, 1e23f, 1e24f, 1e25f, 1e26f, 1e27f, 1e28f, 1e29f,
           1e30f, 1e31f, 1e32f, 1e33f, 1e34f, 1e35f, 1e36f, 1e37f, 1e38f
   };

   private static final float[] negativePowersOf10 = {
           1e-00f, 1e-01f, 1e-02f, 1e-03f, 1e-04f, 1e-05f, 1e-06f, 1e-07f, 1e-08f, 1e-09f,
           1e-10f, 1e-11f, 1e-12f, 1e-13f, 1e-14f, 1e-15f, 1e-16f, 1e-17f, 1e-18f, 1e-19f,
           1e-20f, 1e-21f, 1e-22f, 1e-23f, 1e-24f, 1e-25f, 1e-26f, 1e-27f, 1e-28f, 1e-29f,
           1e-30f, 1e-31f, 1e-32f, 1e-33f, 1e-34f, 1e-35f, 1e-36f, 1e-37f, 1e-38f
   };

   // We'll keep track of where we are at by updating this instance var
   private int pos;


   NumberParser() {}


   /**
    * Attempt to parse out a floating point number from string in the range
    * s[p0..p1-1]. Unlike strtod, no leading whitespace is allowed, only
    * legal floating-point characters.
    *
    * Uses 64-bit math on the intermediate result. The result is converted
    * to float as the last step.
    *
    * Returns Float.NaN if the string is not a valid representation of a
    * floating point number, if the digits are too long to fit in 64 bits,
    * or if the value is out of the float range.
    */
   float parseNumber(String s, int p0, int p1)
   {
      // Set before any check so getEndPos() reports p0 even on an early NaN return.
      pos = p0;
      if (p0 >= p1)  return Float.NaN;

      int sign = 0;
      char c;

      c = s.charAt(pos);
      if (c == '+') {
         pos++;
      } else if (c == '-') {
         sign = 1;
         pos++;
      }

      int digitsStartPos = pos;
      long value = 0;
      int numDigits = 0;
      int exp = 0;          // zeros not yet added to value, later the decimal exponent
      int digitsLeadingZeros = 0;
      boolean dotFound = false;
      int  dotDigitPos = 0;

      for (; pos < p1; pos++) {
         c = s.charAt(pos);
         if (c == '0') {
            if (numDigits == 0)       // leading zeros not added to value;
               digitsLeadingZeros++;
            else
               exp++;        // but other zeros are counted until a non-zero digit follows
         } else if (c >= '1' && c <= '9') {
            // Pending zeros become real digits only once a non-zero digit follows. Without a dot,
            // trailing zeros stay in exp, so "1200" is value 12 with exp 2.
            numDigits += exp;
            for (; exp > 0; exp--) {     // flush the pending zeros
               // 922337203685477580 is Long.MAX_VALUE / 10, so checking before multiplying keeps
               // value from overflowing.
               if (value > 922337203685477580L)  return Float.NaN;
               value = value * 10;
            }
            if (value > 922337203685477580L)  return Float.NaN;
            value = value * 10 + (c - '0');
            numDigits++;
            // Adding the last digit can still push value past Long.MAX_VALUE, which shows up as a
            // negative number.
            if (value < 0)   return Float.NaN;
         } else if (c == '.' && !dotFound) {
            dotFound = true;
            dotDigitPos = pos - digitsStartPos;
         } else {
            break;
         }
      }

      if (dotFound && pos == (digitsStartPos + dotDigitPos + 1))  return Float.NaN;  // don't allow trailing '.'

      if (numDigits == 0) {
         // should be at least one zero somewhere
         if (digitsLeadingZeros == 0)  return Float.NaN;
         // Input made only of zeros, such as "000", counts as one digit for the range check.
         numDigits = 1;
      }

      // Digits before the dot, less leading zeros, less kept digits gives the exponent. For
      // "10.5", value is 105 and dotDigitPos is 2, so exp = 2 - 0 - 3 = -1. Zeros after the last
      // non-zero digit are dropped.
      if (dotFound)  exp = dotDigitPos - digitsLeadingZeros - numDigits;

      if (pos < p1) {
         c = s.charAt(pos);
         if (c == 'E' || c == 'e') {
            pos++;
            if (pos == p1)  return Float.NaN;  // exponent had no digits

            c = s.charAt(pos);
            int expSign = 0;
            boolean expInvalid = false;

            // '-' falls through to '+' so both skip the sign character.
            switch (c) {
               case '-':
                  expSign = 1;
               case '+':
                  pos++;
                  break;
               case '0':
               case '1':
               case '2':
               case '3':
               case '4':
               case '5':
               case '6':
               case '7':
               case '8':
               case '9':
                  break;
               default:
                  // Back up to the 'e' so it is not consumed: "3em" stops right after the 3.
                  pos--;
                  expInvalid = true;
            }

            if (!expInvalid) {
               long expValue = 0;
               int  expDigitsStartPos = pos;

               for ( ; pos < p1; pos++) {
                  c = s.charAt(pos);
                  if (c < '0' || c > '9')  break;  // not a digit
                  if (expValue > 922337203685477580L)  return Float.NaN;
                  expValue = (expValue*10) + (c - '0');
               }
               if (pos == expDigitsStartPos)  return Float.NaN;  // exponent had no digits
               if (expValue > Integer.MAX_VALUE / 2)  return Float.NaN;  // far outside the float range
               if (expSign != 0)
                  exp -= expValue;
               else
                  exp += expValue;
            }
         }
      }

      // Reject values outside the float range
      if (numDigits + exp > 39)
         return Float.NaN;
      // The smallest float is about 1.4e-45, hence this lower bound.
      if (numDigits + exp < -44)
         return Float.NaN;

      float floatResult;

      floatResult = value;
      if (value != 0) {   // All zeros are going to give '0.0f'.

         if (exp > 0) {
            // numDigits is at least 1 and the range check caps numDigits + exp at 39, so exp is at
            // most 38 and the index stays inside the table.
            floatResult *= positivePowersOf10[exp];
         } else if (exp < 0) {
            // The table stops at 1e-38, so smaller scales take 1e-20 first. For example, exp -42
            // becomes 1e-20 and then negativePowersOf10[22].
            while (exp < -38) {
               floatResult *= 1e-20D;
               exp += 20;
            }
            floatResult *= negativePowersOf10[-exp];
         }
      }
      // The sign is applied last, so "-0" yields -0.0f.
      if (sign != 0)  floatResult = -floatResult;

      return floatResult;
   }


   /*
    * Position after the last parse
    */
   int getEndPos()
   {
      return pos;
   }

}

/*
 * Checked exception for a CSS parse failure, optionally carrying the underlying cause.
 */
package com.caverock.androidsvg;

@SuppressWarnings("serial")
class CSSParseException extends Exception {
   CSSParseException(String message) {
      super(message);
   }

   CSSParseException(String message, Exception cause) {
      super(message, cause);
   }
}

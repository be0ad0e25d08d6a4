package com.caverock.androidsvg;

/**
 * Checked exception, so callers must catch or declare it; it can also carry a cause.
 */
@SuppressWarnings("serial")
class Hwed extends Exception {
   Hwed(String message) {
      super(message);
   }

   Hwed(String message, Exception cause) {
      super(message, cause);
   }
}

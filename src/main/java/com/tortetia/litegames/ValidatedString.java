/*
 * Wraps a string with a validity flag that starts true and has no setter, so isValid always
 * returns true.
 */
package com.tortetia.litegames;

public class ValidatedString {
   private String value = null;
   private boolean valid = true;

   public ValidatedString(String value) {
      this.value = value;
   }

   public String getValue() {
      return this.value;
   }

   public boolean isValid() {
      return this.valid;
   }
}

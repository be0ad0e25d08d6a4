/*
 * Singleton StringProcessor whose every operation returns its input unchanged, so a null input
 * comes back as null.
 */
package com.tortetia.litegames;

public class NoOpStringProcessor implements StringProcessor {
   /**
    * Created once in the static initializer. The private constructor stops any other instance, so
    * getInstance always returns this same object.
    */
   private static NoOpStringProcessor INSTANCE;

   static {
      NoOpStringProcessor instance = new NoOpStringProcessor();
      INSTANCE = instance;
   }

   private NoOpStringProcessor() {
   }

   public static NoOpStringProcessor getInstance() {
      return INSTANCE;
   }

   @Override
   public String decorate(String value) {
      return value;
   }

   @Override
   public String format(String value) {
      return value;
   }

   @Override
   public String normalize(String value) {
      return value;
   }

   /**
    * The source argument is ignored, and value is returned as given.
    */
   @Override
   public String resolve(String source, String value) {
      return value;
   }

   @Override
   public String strip(String value) {
      return value;
   }

   @Override
   public String wrap(String value) {
      return value;
   }
}

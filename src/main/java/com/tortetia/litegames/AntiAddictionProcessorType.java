/*
 * Shared logger tagged AntiAddictionProcessor; its private constructor keeps INSTANCE the only
 * one.
 */
package com.tortetia.litegames;

public class AntiAddictionProcessorType extends Logger {
   public static final AntiAddictionProcessorType INSTANCE = new AntiAddictionProcessorType();

   private AntiAddictionProcessorType()
   {
       super("AntiAddictionProcessor", 1);
   }
}

/*
 * Abstract named accessor that reads and writes one float value on an object of type T.
 */
package com.tortetia.litegames;

public abstract class FloatProperty<T> {
   final String name;

   public FloatProperty(String name) {
      this.name = name;
   }

   public abstract float getValue(T object);

   public abstract void setValue(T object, float value);
}

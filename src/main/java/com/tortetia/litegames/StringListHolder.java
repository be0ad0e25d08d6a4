/*
 * Holds a list of strings, returned by reference from getItems.
 */
package com.tortetia.litegames;

import java.util.List;

public class StringListHolder {
   private List<String> items;

   public List<String> getItems() {
      return items;
   }
}

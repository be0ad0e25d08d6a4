/*
 * Collects string key/value pairs in insertion order and renders them as a JavaScript object
 * literal with single-quoted values. fillObject parses that literal with the shared TextCodec into
 * an instance of tSuper. It then copies that instance's properties onto the given target.
 */
package com.tortetia.litegames;

import com.huawei.hmf.orb.tbis.TextCodec;
import com.huawei.hmf.orb.tbis.TextCodecFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsObjectBuilder {
   private static final TextCodec textCodec = TextCodecFactory.create();
   /**
    * A list rather than a map, so order is kept and duplicate keys are all stored; getByKey
    * returns the first match.
    */
   private List<com.tortetia.litegames.JsObjectBuilder.KeyValue> entries;

   public JsObjectBuilder() {
      this.entries = new ArrayList<>();
   }

   public void put(String key, String value) {
      this.entries.add(new KeyValue(key, value));
   }

   public int size() {
      return this.entries.size();
   }

   public String valueAt(int index) {
      // Returns null for an index past the end; a negative index still throws from List.get.
      return index >= this.entries.size() ? null : this.entries.get(index).value;
   }

   public String getByKey(String key) {
      Iterator<KeyValue> iterator = this.entries.iterator();

      KeyValue k;
      // Scans the entries in order and stops at the first stored key equal to the argument,
      // returning null if none matches.
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         k = iterator.next();
      } while(!k.key.equals(key));

      return k.value;
   }

   public String toJsString() {
      // An empty builder yields "", not "{}".
      if (this.entries.size() == 0) {
         return "";
      } else {
         StringBuilder b = new StringBuilder();
         b.append("{");

         KeyValue kv;
         // Keys are written unquoted and unescaped, and every entry ends with a comma. For
         // example, key a with value it's gives {a:'it\'s',}.
         for(Iterator<KeyValue> iterator = this.entries.iterator(); iterator.hasNext(); b.append(kv.key).append(":'").append(escapeValue(kv.value)).append("',")) {
            kv = iterator.next();
         }

         b.append("}");
         return b.toString();
      }
   }

   public <T> T fillObject(T t, Class<?> tSuper) {
      String json = this.toJsString();
      BeanUtils.copyProperties(textCodec.toObject(json, tSuper), t);
      return t;
   }

   private static String escapeValue(String v) {
      // Backslashes are doubled first, so the backslashes added before quotes are not doubled
      // again; a null value stays null and is appended as the text "null".
      return v == null ? null : v.replace("\\", "\\\\").replace("'", "\\'");
   }

   private static final class KeyValue {
      public String key;
      public String value;

      private KeyValue(String k, String v) {
         this.key = k;
         this.value = v;
      }
   }
}

/*
 * Holds the result of resolving one host: the host name, the IP it resolved to, and a map of
 * per-IP boolean outcomes. toString renders these as a two-part text report.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;

public class IpParseResult {
   private String host;
   private String resolvedIp;
   private Map<String, Boolean> ipResults;

   public IpParseResult(String host) {
      this.host = host;
   }

   public IpParseResult(String host, String resolvedIp) {
      this.host = host;
      this.resolvedIp = resolvedIp;
   }

   public String getResolvedIp() {
      return this.resolvedIp;
   }

   public String getHost() {
      return this.host;
   }

   public void setResolvedIp(String resolvedIp) {
      this.resolvedIp = resolvedIp;
   }

   public void setIpResults(Map<String, Boolean> ipResults) {
      this.ipResults = ipResults;
   }

   @Override
   @NonNull
   public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      // Side effect: a missing resolvedIp is replaced by the text "null", so getResolvedIp returns
      // that string instead of null once toString has run.
      if (this.resolvedIp == null) {
         this.resolvedIp = "null";
      }

      stringBuilder.append("[").append(this.host).append("]").append(LineSeparators.LINE_BREAK).append("[").append(this.resolvedIp).append("]:{");
      // A map that was never set is reported as "parse ip failed"; an empty map prints nothing
      // between the braces.
      if (this.ipResults == null) {
         stringBuilder.append("parse ip failed");
      } else {
         Iterator<Map.Entry<String, Boolean>> iterator = this.ipResults.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry<String, Boolean> entry = iterator.next();
            // Every entry, including the last, ends with ", ". For example, a map holding a=true
            // prints "a:true, ".
            stringBuilder.append(entry.getKey()).append(":").append(entry.getValue()).append(", ");
         }
      }

      stringBuilder.append("}").append(LineSeparators.LINE_BREAK);
      return stringBuilder.toString();
   }
}

/*
 * Maps tab URIs to fragment names in a static map and builds the launch request that opens a tab
 * fragment. A lookup tries the exact URI first, then the URI trimmed by stripQuery, then the URI
 * trimmed by stripUriParams. When none of these match, it falls back to one of two names chosen by
 * the node's engineer version. Callers must use register and setDefaults before
 * createTabFragmentOffer for lookups and fallbacks to give non-null names. The map and the
 * defaults are static, so every caller shares them.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.FragmentRequestConfigurable;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.ITabFragmentProtocol;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DetailRequestHelper;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.TabNodeParams;

import java.util.HashMap;
import java.util.Map;

public class TabRegistry {
   private static Map<String, String> uriFragmentMap = new HashMap<>();
   private static String defaultFragmentName = null;
   private static String alternateFragmentName = null;

   /**
    * Returns the alternate name only when the node is non-null and its engineer version passes
    * isTypeTwo; otherwise returns the default. Either result is null until setDefaults has run.
    */
   private static String selectFragmentName(TabNodeParams node) {
      return node != null && DetailRequestHelper.isTypeTwo(node.getEngineerVersion())
              ? alternateFragmentName
              : defaultFragmentName;
   }

   /**
    * The '|' cut takes priority even when a '?' comes first. For example, "a|b?c" gives "a", "a?b"
    * gives "a", "a?b|c" gives "a?b", and "abc" is returned unchanged.
    */
   public static String stripUriParams(String uri) {
      if (uri == null) {
         return null;
      } else {
         // cut at '|' or, if there is none, at '?'
         int end = uri.indexOf(124);
         if (end == -1) {
            end = uri.indexOf('?');
            if (end == -1) {
               return uri;
            }
         }

         uri = SafeString.substring(uri, 0, end);
         return uri;
      }
   }

   public static String findFragmentUri(String uri) {
      if (uri == null) {
         return null;
      } else {
         // An exact key wins over either trimmed form, so a full URI can be registered to override
         // its shorter prefix.
         String fragmentUri = uriFragmentMap.get(uri);
         if (fragmentUri == null) {
            String strippedUri = stripQuery(uri);
            fragmentUri = uriFragmentMap.get(strippedUri);
         }

         if (fragmentUri == null) {
            String strippedUri = stripUriParams(uri);
            fragmentUri = uriFragmentMap.get(strippedUri);
         }

         return fragmentUri;
      }
   }

   public static String stripQuery(String uri) {
      if (uri == null) {
         return null;
      } else {
         int end = uri.indexOf(63);
         if (end != -1) {
            uri = SafeString.substring(uri, 0, end);
         }

         return uri;
      }
   }

   /**
    * Returns null when the protocol cannot be built or has the wrong type; callers must handle
    * that. On success the node, which may be null, is applied to the protocol's request before it
    * is wrapped.
    */
   public static LaunchRequest createTabFragmentOffer(String uri, TabNodeParams node) {
      String fragmentUri = findFragmentUri(uri);
      if (fragmentUri == null) {
         fragmentUri = selectFragmentName(node);
      }

      // The node's URI is logged instead of the lookup key, and it is empty when node is null.
      AppLogger2.logInfo("TabRegistry", "getTabFragmentOffer fragmentUri:" + fragmentUri + ", uri:" + (node == null ? "" : node.getUri()));

      try {
         ITabFragmentProtocol fragmentProtocol = (ITabFragmentProtocol) new ProtocolLoader(fragmentUri).withEmptyInput().build();
         if (fragmentProtocol == null) {
            AppLogger2.logWarning("TabRegistry", "getTabFragmentOffer failed, protocol == null");
            return null;
         } else {
            ((FragmentRequestConfigurable)fragmentProtocol.getRequest()).applyRequest(node);
            return new LaunchRequest(fragmentUri, fragmentProtocol);
         }
      } catch (IllegalArgumentException e) {
         AppLogger2.logError("TabRegistry", "getTabFragmentOffer IllegalArgumentException!");
         return null;
      } catch (ClassCastException e) {
         AppLogger2.logError("TabRegistry", "getTabFragmentOffer ClassCastException!");
         return null;
      }
   }

   /**
    * Null or empty URIs give false. No exact-match lookup is done, but stripQuery leaves a URI
    * without the cut character unchanged, so that lookup covers the exact case.
    */
   public static boolean isRegistered(String uri) {
      return uriFragmentMap != null && !StringUtils.isEmpty(uri)
              && (uriFragmentMap.get(stripQuery(uri)) != null || uriFragmentMap.get(stripUriParams(uri)) != null);
   }

   /**
    * Registering the same key again replaces the earlier fragment name.
    */
   public static void register(String moduleName, String fragmentName) {
      uriFragmentMap.put(moduleName, fragmentName);
   }

   public static void setDefaults(String defaultFragmentNamePara, String alternateFragmentNamePara) {
      defaultFragmentName = defaultFragmentNamePara;
      alternateFragmentName = alternateFragmentNamePara;
   }
}

/*
 * Exposes one drawable resource id as a compile-time constant.
 */
package com.tortetia.litegames;

public final class ResourceIds42 {
  public static final int resourceId = R.drawable.hiappbase_city_gov_gold_s_xxhdpi;
}

/*
 * Data binding id table holding only _all, the id meaning every variable.
 */
package com.huawei.appmarket.wisedist;

public class BR {
  public static final int _all = 0;
}

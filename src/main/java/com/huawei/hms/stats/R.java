package com.huawei.hms.stats;

/**
 * 保存字符串的常量
 */
public final class R {

  /**
   * string类
   */
  public static final class string {

    private string() {
    }

    public static final int app_name = 2131820634;
  }

  private R() {
  }
}

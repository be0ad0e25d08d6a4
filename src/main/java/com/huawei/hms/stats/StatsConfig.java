/*
 * Static lookups of configuration values by group name and item name. Each getter gets the object
 * from i.c(), resolves the group with a(groupName) and then the item with a(itemName). String
 * getters return "" and boolean getters return false when either step yields null. getFlag and
 * getOtherFlag read the item itself, while the others read the j value that findItem takes from
 * it.
 */
package com.huawei.hms.stats;

/**
 * 通过组名获取项目信息
 */
public abstract class StatsConfig {

  /**
   * Gives "" rather than null for a missing group or item, so callers cannot tell an absent item
   * from an empty value.
   */
  public static String getString(String groupName, String itemName) {
    j value = findItem(groupName, itemName);
    String result;
    if (value != null) {
      result = value.a();
    } else {
      result = "";
    }
    return result;
  }

  public static boolean getBoolean(String groupName, String itemName) {
    j value = findItem(groupName, itemName);
    // The short-circuit && keeps e() from being called on null.
    return (value != null) && (value.e());
  }

  /**
   * Returns null if either lookup fails.
   */
  private static j findItem(String groupName, String itemName) {
    i configCenter = i.c();
    m group = configCenter.a(groupName);
    if (group != null) {
      k configItem = group.a(itemName);
      if (configItem != null) {
        return configItem.j();
      }
    }
    return null;
  }

  public static String getSecondString(String groupName, String itemName) {
    j value = findItem(groupName, itemName);
    String result;
    if (value != null) {
      result = value.b();
    } else {
      result = "";
    }

    return result;
  }

  public static boolean getSecondBoolean(String groupName, String itemName) {
    j value = findItem(groupName, itemName);
    return (value != null) && (value.f());
  }

  /**
   * Repeats the group and item lookups instead of calling findItem, because it reads c() from the
   * item rather than from j().
   */
  public static boolean getFlag(String groupName, String itemName) {
    i configCenter = i.c();
    m group = configCenter.a(groupName);
    if (group != null) {
      k item = group.a(itemName);
      if (item != null) {
        return item.c();
      }
    }
    return false;
  }

  public static String getThirdString(String groupName, String itemName) {
    j value = findItem(groupName, itemName);
    String result;
    if (value != null) {
      result = value.d();
    } else {
      result = "";
    }

    return result;
  }

  public static boolean getThirdBoolean(String groupName, String itemName) {
    j value = findItem(groupName, itemName);
    return (value != null) && (value.g());
  }

  /**
   * Follows the same path as getFlag but reads e() from the item.
   */
  public static boolean getOtherFlag(String groupName, String itemName) {
    i configCenter = i.c();
    m group = configCenter.a(groupName);
    if (group != null) {
      k item = group.a(itemName);
      if (item != null) {
        return item.e();
      }
    }
    return false;
  }

  /**
   * Unlike getThirdString, which reads d(), this getter reads c().
   */
  public static String getFourthString(String groupName, String itemName) {
    j value = findItem(groupName, itemName);
    String result;
    if (value != null) {
      result = value.c();
    } else {
      result = "";
    }
    return result;
  }

  public static boolean getFourthBoolean(String groupName, String itemName) {
    j value = findItem(groupName, itemName);
    return (value != null) && (value.h());
  }
}

/*
 * Static helpers for sorted int and long arrays, null-tolerant equality, and array sizing that
 * rounds a byte count up to the next 2^i − 12 bucket. The int and long sizing methods scale their
 * counts through the byte version.
 */
package com.tortetia.litegames;

class ArrayUtils2
{
  static final int[] EMPTY_INT_ARRAY = new int[0];
  static final long[] EMPTY_LONG_ARRAY = new long[0];
  static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

  // Returns the index of value, or the bitwise complement of its insertion point
  static int binarySearchInts(int[] array, int size, int value)
  {
    int i = 0;
    int j = size - 1;
    while (i <= j)
    {
      // The + binds before >>>, so this is (i + j) >>> 1, and the unsigned shift keeps the
      // midpoint right even if the sum overflows. Example: [2, 5, 9] with value 6 ends with i = 2
      // and returns ~2 = −3.
      int n = i + j >>> 1;
      int k = array[n];
      if (k < value)
        i = n + 1;
      else if (k > value)
        j = n - 1;
      else
        return n;
    }
    return ~i;
  }

  // Returns the index of value, or the bitwise complement of its insertion point
  static int binarySearchLongs(long[] array, int size, long value)
  {
    int m = 0;
    int i = size - 1;
    while (m <= i)
    {
      int j = m + i >>> 1;
      long l = array[j];
      if (l < value)
        m = j + 1;
      else if (l > value)
        i = j - 1;
      else
        return j;
    }
    return ~m;
  }

  public static boolean equal(Object first, Object second)
  {
    return (first == second) || ((first != null) && (first.equals(second)));
  }

  public static int idealByteArraySize(int need)
  {
    int i = 4;
    while (i < 32)
    {
      // Example: need 100 skips 4, 20 and 52 and returns 116 (128 − 12), while
      // idealIntArraySize(6) asks for 24 bytes, gets 52 and returns 13.
      int j = (1 << i) - 12;
      if (need <= j)
        return j;
      i++;
    }
    return need;
  }

  public static int idealIntArraySize(int need)
  {
    return idealByteArraySize(need * 4) / 4;
  }

  public static int idealLongArraySize(int need)
  {
    return idealByteArraySize(need * 8) / 8;
  }
}

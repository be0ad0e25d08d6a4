/*
 * Looks up the neighbour of a value in an array, either the element just before it or the one just
 * after it, optionally wrapping around the ends. The object-array versions do the search. The int
 * and long overloads box their input through ObjectUtils, delegate to the object versions, and
 * then unbox the result.
 */
package com.huawei.appmarket.support.common.util;

/**
 * 处理数组对象的工具类
 * 
 */
public final class ArrayUtils
{
    private ArrayUtils()
    {

    }

    public static <V> boolean isEmpty(V[] array)
    {
        return array == null || array.length == 0;
    }

    /**
     * Finds the first element equal to value using ObjectUtils.isEquals, so null matches a null
     * element and duplicates resolve to the first one. For {a, b, c}, value b gives a, and value a
     * gives c when recycle is true but defVal when it is false. A missing value or a null or empty
     * array gives defVal.
     */
    public static <V> V getLast(V[] source, V value, V defVal, boolean recycle)
    {
        if (isEmpty(source))
        {
            return defVal;
        }
        int valuePos = -1;
        for (int i = 0; i < source.length; i++)
        {
            if (ObjectUtils.isEquals(value, source[i]))
            {
                valuePos = i;
                break;
            }
        }
        if (valuePos == -1)
        {
            return defVal;
        }
        else if (valuePos == 0)
        {
            return recycle ? source[source.length - 1] : defVal;
        }
        else
        {
            return source[valuePos - 1];
        }
    }

    public static <V> V getLast(V[] source, V value, boolean recycle)
    {
        return getLast(source, value, null, recycle);
    }

    /**
     * An empty array throws instead of returning defVal, and a null one throws
     * NullPointerException at source.length. The result can be unboxed because it is either the
     * boxed defVal or an element copied from a primitive array, and neither is null.
     */
    public static long getLast(long[] source, long value, long defVal, boolean recycle)
    {
        if (source.length == 0)
        {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtils.transformLongArray(source), value, defVal, recycle).longValue();
    }

    /**
     * Mirror of getLast: for {a, b, c}, value b gives c, and value c gives a only when recycle is
     * true.
     */
    public static <V> V getNext(V[] source, V value, V defVal, boolean recycle)
    {
        if (isEmpty(source))
        {
            return defVal;
        }
        int valuePos = -1;
        for (int i = 0; i < source.length; i++)
        {
            if (ObjectUtils.isEquals(value, source[i]))
            {
                valuePos = i;
                break;
            }
        }
        if (valuePos == -1)
        {
            return defVal;
        }
        else if (valuePos == source.length - 1)
        {
            return recycle ? source[0] : defVal;
        }
        else
        {
            return source[valuePos + 1];
        }
    }

    public static <V> V getNext(V[] source, V value, boolean recycle)
    {
        return getNext(source, value, null, recycle);
    }

    public static long getNext(long[] source, long value, long defVal, boolean recycle)
    {
        if (source.length == 0)
        {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformLongArray(source), value, defVal, recycle).longValue();
    }

    public static int getLast(int[] source, int value, int defVal, boolean recycle)
    {
        if (source.length == 0)
        {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtils.transformIntArray(source), value, defVal, recycle).intValue();
    }

    public static int getNext(int[] source, int value, int defVal, boolean recycle)
    {
        if (source.length == 0)
        {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformIntArray(source), value, defVal, recycle).intValue();
    }
}

/*
 * Null-safe comparison and equality helpers, plus copies between primitive and boxed int and long
 * arrays; ArrayUtils uses them to run its generic searches on primitive input.
 */
package com.huawei.appmarket.support.common.util;

/**
 * 处理对象的通用工具类
 * 
 */
public final class ObjectUtils
{
    /**
     * Default constructor
     */
    private ObjectUtils()
    {

    }

    /**
     * 比较两个对象的大小, 若20<30返回-1，若30>20返回1，若30=30返回0
     *
     * @param op1 
     * @param op2 
     * @return 若元素有空值，那么空值小于不是空值的元素；两个元素都是空值时返回0
     */
    public static <V> int compare(V op1, V op2)
    {
        // Nulls sort first, so compare(null, 5) gives -1. Otherwise op1 is cast to Comparable
        // unchecked, and a non-comparable op1 throws ClassCastException at the compareTo call.
        if (op1 == null)
        {
            return op2 == null ? 0 : -1;
        }
        else
        {
            return op2 == null ? 1 : ((Comparable<V>)op1).compareTo(op2);
        }
    }

	/**
     * 比较两个元素是否相等
     * 
     * @param source 比较元素1
     * @param target 比较元素2
     * @return 比较结果
     */
    public static boolean isEquals(Object source, Object target)
    {
        // Two nulls are equal; otherwise the result is source.equals(target), so an Integer 1 and
        // a Long 1 are not equal.
        if (source == null)
        {
            return target == null;
        }
        else
        {
            return source.equals(target);
        }
    }

    public static Integer[] transformIntArray(int[] source)
    {
        Integer[] target = new Integer[source.length];
        for (int i = 0; i < source.length; i++)
        {
            target[i] = source[i];
        }
        return target;
    }

    public static Long[] transformLongArray(long[] source)
    {
        Long[] target = new Long[source.length];
        for (int i = 0; i < source.length; i++)
        {
            target[i] = source[i];
        }
        return target;
    }

    /**
     * Unboxing a null element throws NullPointerException, and a null array throws at
     * source.length.
     */
    public static int[] transformIntArray(Integer[] source)
    {
        int[] target = new int[source.length];
        for (int i = 0; i < source.length; i++)
        {
            target[i] = source[i];
        }
        return target;
    }

    public static long[] transformLongArray(Long[] source)
    {
        long[] target = new long[source.length];
        for (int i = 0; i < source.length; i++)
        {
            target[i] = source[i];
        }
        return target;
    }
}

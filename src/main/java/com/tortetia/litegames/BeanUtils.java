package com.tortetia.litegames;

import java.lang.reflect.Method;

/**
 * 工具类
 * 
 */
public final class BeanUtils {

	/**
	 * 复制对象属性
	 * 使用方法如下：
	 * Object src = srcObj();
	 * Object dst = dstObj();
	 * BeanUtils.copyProperties(src,dst);
	 * @param src 被复制的对象
	 * @param dst 复制的目标对象
	 */
	public static void copyProperties(final Object src, final Object dst) {
		Method[] methods = dst.getClass().getMethods();

		for (Method method : methods) {
			try {
				// Covers every public setter, including inherited ones. For setName, src must
				// offer getName or isName.
				if (method.getName().startsWith("set")) {
					String tmp = method.getName().substring(3);
					Method gM = findGetter(src.getClass(), tmp);

					// The getter result is passed straight in. A type mismatch throws and the
					// property is skipped.
					method.invoke(dst, gM.invoke(src));
				}
			} catch (Exception e) {
				// 没有对应getter或调用失败的属性被跳过
			}
		}
	}

	/**
	 * 获取指定属性的getxxx或isxxx方法
	 *  
	 * @param cls 类
	 * @param name 属性名（首字母大写）
	 * @return 对应的方法
	 * 
	 * @throws NoSuchMethodException 没有这个方法
	 */
	private static Method findGetter(Class<?> cls, String name)
			throws NoSuchMethodException {
		Method m = null;

		try {
			m = cls.getMethod("get" + name);
		} catch (Exception e) {
			try {
				m = cls.getMethod("is" + name);
			} catch (Exception ex) {
				// When neither getter exists, the exception from the get lookup is the one
				// rethrown.
				throw e;
			}
		}

		// A usable getter must return a value.
		if (m.getReturnType() == void.class
				|| m.getParameterTypes().length != 0)
			throw new NoSuchMethodException(name);

		return m;
	}

	/**
	 * 将第一个字母大写
	 * @param text 字符串
	 * @return 字符串
	 */
	public static String capitalize(String text) {
		char A = 'A';
		char Z = 'Z';
		char a = 'a';
		char z = 'z';

		char[] chars = text.toCharArray();
		// Only an ASCII lowercase first letter changes: "name" becomes "Name", while "Name" and
		// "_x" are returned unchanged.
		if (chars[0] >= a && chars[0] <= z) {
			chars[0] -= (a - A);

			text = String.valueOf(chars);
		}

		return text;
	}

}

package com.huawei.appgallery.foundation.ui.css;

import androidx.collection.ArrayMap;
import com.huawei.appgallery.foundation.ui.css.adapter.CSSValueDecoder;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;

/**
 * Holds the declarations of one rule. Properties that no registered factory can decode are never
 * stored.
 */
public class CSSDeclaration {

	/**
	 * CSS 属性列表，也是这个规则块包含所有 CSS 属性的合集。键为属性名称，值为属性值。
	 */
	private ArrayMap<String, CSSValue> item = new ArrayMap<String, CSSValue>(5);

	/**
	 * Check place of the indexes in bounds.
	 *
	 * @param firstIdx
	 *            index of beginning item
	 * @param lastIdx
	 *            index of ending item
	 * @param count
	 *            length of indexed-items
	 * @return true if the indexes in bounds, otherwise false.
	 */
	private static boolean checkBounds(int firstIdx, int lastIdx, int count) {
		// Inverted ranges are rejected. For example, checkBounds(0, -1, 3) is false.
		if (firstIdx > lastIdx) {
			return false;
		} else {
			/*
			 * Place firstIdx on left side, lastIdx on right side, count is a
			 * limit, always larger than them.
			 */
			return firstIdx >= 0 && lastIdx < count;
		}
	}

	/**
	 * 通过属性的名称和字符串的表示形式，将属性添加到规则块中。
	 * 
	 */
	public void add(String propertyName, String propertyValue) {
		CSSValue value = CSSValueDecoder.getInstance().decode(propertyName, propertyValue);
		// A null decode, from an unknown property or a null factory result, stores nothing, so
		// getLength counts only decoded properties.
		if (value != null) {
			item.put(propertyName, value);
		}
	}

	/**
	 * 返回属性的数量。
	 * 
	 * @return the length of this collection indicated.
	 */
	public int getLength() {
		return item.size();
	}

	/**
	 * 通过给定的索引检索属性的名称。
	 * 
	 * @param index
	 *            要检索属性名称。值域：[0,length)
	 * @return the property name or {@code null} if no such property at given
	 *         index
	 */
	public String getPropertyName(int index) {
		// An out-of-range index returns null instead of throwing. For example, with 3 properties
		// only indexes 0..2 are accepted.
		if (!checkBounds(0, index, item.size())) {
			return null;
		}
		return item.keyAt(index);
	}

	/**
	 * 将属性的值作为 CSSValue 对象返回。
	 * 
	 * @param <T>
	 *            需要获取的属性值的抽象类型
	 * @param propertyName
	 *            属性的名称。
	 * @return the suitable ether derived specify type value or value of super
	 *         type or null of no such property name.
	 */
	@SuppressWarnings("unchecked")
	public <T extends CSSValue> T getPropertyValue(String propertyName) {
		final CSSValue cssValue = item.get(propertyName);
		if (cssValue != null) {
			// The cast is unchecked. Asking for the wrong T throws ClassCastException at the
			// caller's assignment, not here.
			return (T) cssValue;
		}
		return null;
	}

}

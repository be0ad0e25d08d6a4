package com.huawei.appgallery.foundation.ui.css.adapter;

import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;
import com.huawei.appgallery.foundation.ui.css.adapter.type.factory.CSSValueFactory;
import com.huawei.appgallery.foundation.ui.css.annotation.ValueFactory;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * To make a mapping to and from the name of style property to value's factory.
 * 
 */
public class CSSValueDecoder {
	private static final String TAG = "CSSValueDecoder";

	/**
	 * Eager singleton. The map is filled once during class initialization and is only read
	 * afterwards.
	 */
	private static CSSValueDecoder instance = new CSSValueDecoder();

	Map<String, CSSValueFactory> map = new HashMap<>();

	/**
	 * Instance of the initialize the map. Mapping property name to value
	 * factory.
	 */
	private CSSValueDecoder() {
		// Only public fields of CSSPropertyName that carry ValueFactory are registered. The
		// field's value is the property name, and the annotation names a factory class built
		// through its no-arg constructor.
		for (Field field : CSSPropertyName.class.getFields()) {
			if (field.isAnnotationPresent(ValueFactory.class)) {
				String propName = "";
				try {
					/*
					 * Field in the class is statically, so the instance needn't
					 * to be set.
					 */
					propName = (String) field.get(null);
					CSSValueFactory valueFactory = (CSSValueFactory) field
							.getAnnotation(ValueFactory.class).value()
							.newInstance();
					// If two fields hold the same name, the later one overwrites the earlier, and
					// getFields returns fields in no guaranteed order.
					map.put(propName, valueFactory);
				} catch (IllegalAccessException e) {
					// Here can't be happen.
				} catch (InstantiationException e) {
					// A factory that fails to instantiate leaves its property unregistered, so
					// decode returns null for that property.
					String msg = "Instancing property " + propName
							+ " value's factory failed!";
				}
			}
		}
	}

	/**
	 * Get the static singleton instance of decoder.
	 * 
	 * @return Instance of decoder, never null.
	 */
	public static CSSValueDecoder getInstance() {
		return instance;
	}

	/**
	 * How to decoding the style property to popular.
	 * 
	 * @param propName
	 *            Property's name
	 * @param value
	 *            Property's string value
	 * @return Value after decoded, or null if no factory is registered for
	 *         the property.
	 */
	public CSSValue decode(String propName, String value) {
		CSSValueFactory valueFactory = map.get(propName);
		if (valueFactory != null) {
			return valueFactory.create(value);
		}

		return null;
	}

}

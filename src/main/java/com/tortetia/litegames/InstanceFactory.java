/*
 * Creates an object through its class's no-argument constructor, logging and returning null when
 * the class can't be instantiated or its constructor can't be accessed.
 */
package com.tortetia.litegames;

public class InstanceFactory {
	public static <T> T createInstance(Class<T> cla) {

		StringBuilder strBuilder = new StringBuilder();
		try {
			return cla.newInstance();
		} catch (InstantiationException e) {
			strBuilder.append("productDiagnoseLogger InstantiationException : ");
			strBuilder.append(e.toString());
		} catch (IllegalAccessException e) {
			strBuilder.append("productDiagnoseLogger IllegalAccessException : ");
			strBuilder.append(e.toString());
		}
		Logger4.error("DiagnoseLogFactory", strBuilder.toString());
		return null;
	}
}

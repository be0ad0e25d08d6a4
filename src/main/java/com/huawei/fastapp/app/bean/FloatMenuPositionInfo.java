/*
 * Holds the saved position of one package's floating menu, with both coordinates kept as strings.
 */
package com.huawei.fastapp.app.bean;

import android.content.ContentValues;

/**
 * PopUpWindowPositionInfo
 *
 */
public class FloatMenuPositionInfo {

	private String packageName;

	private String posX;

	private String posY;

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPosX() {
		return posX;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPosX(String posX) {
		this.posX = posX;
	}

	public void setPosY(String posY) {
		this.posY = posY;
	}

	public String getPosY() {
		return posY;
	}

	/**
	 * convert to Database query object.
	 * 
	 * @return a database query object.
	 */
	public ContentValues toContentValues() {
		// Builds a row keyed app_package_name, position_x and position_y; null fields go in as
		// null values, and neither coordinate is parsed.
		ContentValues values = new ContentValues();
		values.put("app_package_name", packageName);
		values.put("position_x", posX);
		values.put("position_y", posY);
		return values;
	}

	@Override
	public String toString() {
		return "FloatMenuPositionInfo{" + "packageName='" + packageName + '\'' + ", posX='" + posX + '\'' + ", posY='"
				+ posY + '\'' + '}';
	}
}

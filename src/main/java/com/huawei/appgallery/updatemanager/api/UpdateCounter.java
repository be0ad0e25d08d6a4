/*
 * Plain holder for two counts, upgradeCount and totalCount. Both start at zero, and the setters
 * accept any int without checks.
 */
package com.huawei.appgallery.updatemanager.api;

public class UpdateCounter
{
	private int upgradeCount;

	private int totalCount;

	public int getUpgradeCount()
	{
		return this.upgradeCount;
	}

	public void setUpgradeCount(int upgradeCount)
	{
		this.upgradeCount = upgradeCount;
	}

	public int getTotalCount()
	{
		return this.totalCount;
	}

	public void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
	}

}

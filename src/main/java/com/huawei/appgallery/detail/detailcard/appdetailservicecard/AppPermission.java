/*
 * JSON bean for an app's permission section. It holds a structured group list with guideline and
 * intro texts, a display name, and a flat list of permission item descriptions. DetailServiceCard
 * builds its permission row from it: the name is the title, and the memo is intro when groupList
 * is non-empty, otherwise the first permissionDesc_ title.
 */
package com.huawei.appgallery.detail.detailcard.appdetailservicecard;

import com.huawei.appgallery.detail.detailcard.common.CommonPermissionGroupBean;
import com.huawei.appgallery.detail.detailcard.common.CommonPermissionGroupBean.DetailPermissionItemBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

public class AppPermission
		extends JsonBean
{
	@NetworkTransmission
	private List<CommonPermissionGroupBean> groupList;
	@NetworkTransmission
	private String guideline;
	@NetworkTransmission
	private String intro;
	/**
	 * Used as the title of the card's permission row; a null value becomes an empty title.
	 */
	private String name_;

	/**
	 * A non-empty list adds one to DetailServiceCard's row count. Its first item's title is the
	 * memo only when groupList is empty.
	 */
	private List<DetailPermissionItemBean> permissionDesc_;

	private int permissions_;

	public List<CommonPermissionGroupBean> getGroupList()
	{
		return groupList;
	}

	public String getGuideline()
	{
		return guideline;
	}

	public String getIntro()
	{
		return intro;
	}

	public String getName_()
	{
		return name_;
	}

	public List<DetailPermissionItemBean> getPermissionDesc_()
	{
		return permissionDesc_;
	}

	public int getPermissions_()
	{
		return permissions_;
	}

	public void setGroupList(List<CommonPermissionGroupBean> groupList)
	{
		this.groupList = groupList;
	}

	public void setGuideline(String guideline)
	{
		this.guideline = guideline;
	}

	public void setIntro(String intro)
	{
		this.intro = intro;
	}

	public void setName_(String name_)
	{
		this.name_ = name_;
	}

	public void setPermissionDesc_(List<DetailPermissionItemBean> permissionDesc_)
	{
		this.permissionDesc_ = permissionDesc_;
	}

	public void setPermissions_(int permissions_)
	{
		this.permissions_ = permissions_;
	}

}

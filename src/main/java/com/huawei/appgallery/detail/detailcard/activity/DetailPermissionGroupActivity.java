/*
 * Shows the permission groups carried by the launch request. onCreate inflates the layout; only
 * when initProtocol succeeds does it read the group list and bind the title, the guideline text
 * and one PermissionGroupLayout per group. Without a protocol or request, the bare layout stays on
 * screen.
 */
package com.huawei.appgallery.detail.detailcard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.detail.detailcard.common.CommonPermissionGroupBean;
import com.huawei.appgallery.detail.detailcard.common.PermissionGroupLayout;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.PermissionResources;

import java.util.List;

public class DetailPermissionGroupActivity
		extends BasePermissionActivity
{
	private LinearLayout permissionGroupContainer;
	private HwTextView descriptionView;
	private List<CommonPermissionGroupBean> permissionGroups;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before bindView so that findViewById and initTitle's padding
		// lookup can find their views.
		this.setContentView(PermissionResources.layout.activity_permission_group);
		if(initProtocol())
		{
			this.permissionGroups = permissionProtocol.getRequest().getGroupList();
			bindView(permissionProtocol.getRequest().getTitle());
		}
	}

	private void bindView(String title)
	{
		this.initTitle(title);

		permissionGroupContainer = (LinearLayout) findViewById(PermissionResources.id.permission_group_container);
		descriptionView = (HwTextView) findViewById(PermissionResources.id.permission_description);

		String description = permissionProtocol.getRequest().getGuideline();
		// A null or empty guideline hides the description with GONE, so it takes no space.
		if (!TextUtils.isEmpty(description))
		{
			descriptionView.setText(description);
			descriptionView.setVisibility(View.VISIBLE);
		}
		else
		{
			descriptionView.setVisibility(View.GONE);
		}

		// A null or empty group list leaves the container empty, but the title and description are
		// already bound.
		if (CollectionUtils.isEmpty(permissionGroups)) return;

		for (int i = 0; i < permissionGroups.size(); i++)
		{
			CommonPermissionGroupBean group = permissionGroups.get(i);
			PermissionGroupLayout layout = new PermissionGroupLayout(this);
			// Groups are appended in list order to the container. Views are never reused, so
			// calling bindView twice would duplicate the rows.
			permissionGroupContainer.addView(layout);
			layout.setData(group);
		}
	}

}

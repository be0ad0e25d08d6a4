/*
 * Renders the service-info card as a vertical list of reusable EnterLayout rows. bindCard caches
 * the container and name views. setData then trims surplus rows to the count from countRows, and
 * bindDetail fills rows in a fixed order (developer, provider, website, privacy, permission),
 * reusing existing children through createRow. Row tags carry the DetailServiceBean constants, and
 * onClick reads currentBean to open the website, the privacy policy or the permission details.
 * bindCard must run before setData, since both use the cached views.
 */
package com.huawei.appgallery.detail.detailcard.appdetailservicecard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.detail.detailbase.common.EnterLayout;
import com.huawei.appgallery.detail.detailcard.common.CommonPermissionGroupBean;
import com.huawei.appgallery.detail.detailcard.common.PermissionDetailLauncher;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.CollectionUtils2;
import com.tortetia.litegames.DetailCardResources;
import com.tortetia.litegames.PrivacyPolicyHandler;
import com.tortetia.litegames.ScreenUiHelper;
import com.tortetia.litegames.ServiceCardClickListener;
import com.tortetia.litegames.WebPageOpener;

import java.util.List;

public class DetailServiceCard
		extends BaseDistCard
		implements View.OnClickListener
{
	private static final String TAG = "DetailServiceCard";
	/**
	 * Row indexes start at 1, and setData subtracts one from the child count, so child 0 is never
	 * bound or removed as a row.
	 */
	private LinearLayout enterLayoutContainer = null;

	private TextView nameView = null;
	/**
	 * Set by setData and read by onClick. It is null until a DetailServiceBean has been bound.
	 */
	private DetailServiceBean currentBean = null;
	/**
	 * Assigned as a side effect of getPermissionMemo each time the permission row is bound.
	 */
	private List<CommonPermissionGroupBean> permissionGroups = null;

	public DetailServiceCard(Context context)
	{
		super(context);
	}

	private void bindDetail(DetailServiceBean detailBean)
	{
		// The name is shown only when it is non-empty. setData has already hidden the view, so an
		// empty name leaves it hidden.
		if (detailBean.getName_() != null && detailBean.getName_().length() > 0)
		{
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(detailBean.getName_());
		}

		// Each present field takes the next index, so rows stay contiguous. For example, with no
		// provider: developer is 1, website 2, privacy 3, permission 4.
		int rowId = 1;
		if (detailBean.getDevInfo_() != null
				&& detailBean.getDevInfo_().getDevName_() != null)
		{
			// 开发者
			EnterLayout devFrame = createRow(rowId++, DetailServiceBean.DEV);
			// Developer and provider rows show their value as the memo with no arrow, so bindRow
			// gives them no click listener.
			bindRow(devFrame,detailBean.getDevInfo_().getDevTitle_(),
					detailBean.getDevInfo_().getDevName_(),
					View.GONE, View.VISIBLE);
		}
		if (detailBean.getDevInfo_() != null
				&& detailBean.getDevInfo_().getProviderName_() != null)
		{
			// 服务提供者
			EnterLayout providerFrame = createRow(rowId++, DetailServiceBean.PROVIDER);
			bindRow(providerFrame,detailBean.getDevInfo_().getProviderTitle_(),
					detailBean.getDevInfo_().getProviderName_(),
					View.GONE, View.VISIBLE);

		}
		if (detailBean.getDevInfo_() != null
				&& detailBean.getDevInfo_().getWebSite_() != null)
		{
			// 官网
			EnterLayout websiteFrame = createRow(rowId++, DetailServiceBean.WEBSITE);
			bindRow(websiteFrame,detailBean.getDevInfo_().getWebSiteTitle_(),
					detailBean.getDevInfo_().getWebSite_(),
					View.VISIBLE, View.VISIBLE);

		}
		if (detailBean.getDevInfo_() != null
				&& detailBean.getDevInfo_().getPrivacyUrl_() != null)
		{
			// 隐私条款
			EnterLayout policyFrame = createRow(rowId++, DetailServiceBean.PRIVACY);
			// The privacy row shows only its title plus an arrow; the memo is hidden.
			bindRow(policyFrame,detailBean.getDevInfo_().getPrivacyUrlTitle_(),
					"",
					View.VISIBLE, View.GONE);
		}

		bindPermissionRow(detailBean, rowId);
	}

	private int countPresent(String data)
	{
		// Counts any non-null string, empty ones included, matching the null-only checks in
		// bindDetail.
		return data == null ? 0 : 1;
	}

	private int countRows(DetailServiceBean data)
	{
		int rowNum = 0;
		if (data.getDevInfo_() != null)
		{
			rowNum = countPresent(data.getDevInfo_().getDevName_())
					+ countPresent(data.getDevInfo_().getProviderName_())
					+ countPresent(data.getDevInfo_().getWebSite_())
					+ countPresent(data.getDevInfo_().getPrivacyUrl_());
		}
		// The permission row is counted only when permissionDesc_ has at least one item.
		if (data.getAppPermission_() != null
				&& data.getAppPermission_().getPermissionDesc_() != null
				&& data.getAppPermission_().getPermissionDesc_().size() != 0)
		{
			++rowNum;
		}
		return rowNum;
	}

	private EnterLayout createRow(int rowId, String tag)
	{
		EnterLayout frame;
		// An existing child at this index is reused and rebound, so rebinding does not grow the
		// container; otherwise a new row is appended.
		if (rowId < enterLayoutContainer.getChildCount())
		{
			frame = (EnterLayout) enterLayoutContainer.getChildAt(rowId);
		}
		else
		{
			frame = new EnterLayout(enterLayoutContainer.getContext());
			enterLayoutContainer.addView(frame);
		}

		// onClick reads this tag to choose the row's action.
		frame.setTag(tag);
		// IDs are offset by the row index from service_item_base, so each row gets a distinct ID;
		// row 3, for example, gets base + 3.
		frame.setId(DetailCardResources.id.service_item_base + rowId);
		frame.setBackgroundResource(DetailCardResources.drawable.list_item_background);
		frame.setMaxLines(1);
		return frame;

	}

	private String getPermissionMemo(DetailServiceBean data)
	{
		permissionGroups = data.getAppPermission_().getGroupList();
		// A non-empty group list makes intro the memo. Otherwise the memo is the first
		// permissionDesc_ title, or "" when that list is null or empty.
		if(!CollectionUtils2.isEmpty(permissionGroups))
		{
			return data.getAppPermission_().getIntro();
		}
		else
		{
			return (data.getAppPermission_().getPermissionDesc_() == null
					|| data.getAppPermission_().getPermissionDesc_().size() == 0)
					? "" : data.getAppPermission_().getPermissionDesc_().get(0).getTitle();
		}
	}

	private void bindRow(EnterLayout layout, String title, String memo, int arrowVisible, int memoVisible)
	{
		layout.setArrowVisibility(arrowVisible);
		layout.setMemoVisibility(memoVisible);
		// Only rows with an arrow are clickable. Other rows get a null listener, so a reused row
		// drops any listener left from an earlier binding.
		if (arrowVisible == View.VISIBLE)
		{
			layout.setOnClickListener(new ServiceCardClickListener(this));
		}
		else
			layout.setOnClickListener(null);

		layout.setMemo(memo);
		// A null title becomes an empty string; the memo is passed through unchanged.
		layout.setTitle(title == null ? "" : title);
	}

	// 应用权限
	private void bindPermissionRow(DetailServiceBean data, int rowid)
	{
		// The permission row is added whenever appPermission_ exists, whatever its lists contain.
		if (data.getAppPermission_() != null)
		{
			String title = data.getAppPermission_().getName_();

			EnterLayout layout = createRow(rowid, DetailServiceBean.PERMISSION);

			String memo = getPermissionMemo(data);

			bindRow(layout, title, memo, View.VISIBLE, View.VISIBLE);

			// This overrides the memo visibility that bindRow set. An empty memo, for example no
			// groups and no permissionDesc_ items, yields a title-only row.
			if (TextUtils.isEmpty(memo))
			{
				layout.setMemoVisibility(View.GONE);
			}
			else
			{
				layout.setMemoVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setData(CardBean cardBean)
	{
		this.bean = cardBean;

		// Reset before the type check, so a reused card never keeps an earlier bean's name or
		// click target.
		nameView.setVisibility(View.GONE);
		currentBean = null;

		if (!(cardBean instanceof DetailServiceBean))
		{
			return;
		}
		currentBean = (DetailServiceBean) cardBean;
		int rowNumber = countRows(currentBean);
		// The minus one skips child 0. With 6 children, childCount is 5; if rowNumber is 3,
		// indexes 5 and 4 are removed, leaving rows 1 to 3.
		int childCount = enterLayoutContainer.getChildCount() - 1;

		if (childCount > rowNumber)
		{
			// Removing from the highest index down keeps the indexes still to be removed valid.
			for (int i = childCount; i > rowNumber; i--)
			{
				View row = enterLayoutContainer.getChildAt(i);
				enterLayoutContainer.removeView(row);
			}
		}

		bindDetail(currentBean);
	}

	@Override
	public BaseCard bindCard(View view)
	{
		enterLayoutContainer = (LinearLayout) view.findViewById(DetailCardResources.id.service_container);
		nameView = (TextView) view.findViewById(DetailCardResources.id.service_title);
		ScreenUiHelper.setTitleTextStyle(nameView);
		setContainer(view);
		return this;
	}

	@Override
	public void onClick(View v)
	{
		// Clicks on a null view or an untagged view are ignored.
		if (v == null || v.getTag() == null) return;
		String tag = (String) v.getTag();
		if (tag.equals(DetailServiceBean.WEBSITE))
		{
			String url = currentBean.getDevInfo_().getWebSite_();
			WebPageOpener.open(v.getContext(), url);
		}
		else if (tag.equals(DetailServiceBean.PRIVACY))
		{
			// The handler gets the first chance to handle the click. The privacy URL opens only
			// when it returns false.
			if (!PrivacyPolicyHandler.getInstance().handlePrivacyClick(currentBean.getDevInfo_().getDetailId(), v.getContext(),
					currentBean.getDevInfo_().getPrivacyData()))
			{
				String url = currentBean.getDevInfo_().getPrivacyUrl_();
				WebPageOpener.open(v.getContext(), url);
			}
		}
		else if (tag.equals(DetailServiceBean.PERMISSION))
		{
			// The permission row passes the whole bean and the clicked view on to the permission
			// detail launcher.
			PermissionDetailLauncher.launchFromServiceCard(mContext, currentBean,v);
		}
	}
}

/*
 * Card data for an app's service-info card: a title name, developer info, and a permission
 * section. The string constants DEV through PERMISSION are set as view tags on the card's rows,
 * and DetailServiceCard.onClick compares a clicked row's tag against them to pick its action.
 * AppDevInfo holds title and value pairs for developer, provider, website and privacy policy. A
 * row appears only when its value field is non-null, and the title is its label.
 */
package com.huawei.appgallery.detail.detailcard.appdetailservicecard;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class DetailServiceBean
		extends BaseDistCardBean
{
	private static final long serialVersionUID = -9071693804680940267L;
	private String name_;
	private AppDevInfo devInfo_;
	private AppPermission appPermission_;
	/**
	 * The tag values must stay distinct, because onClick dispatches on string equality alone.
	 */
	public static final String DEV = "1";
	public static final String PROVIDER = "2";
	public static final String WEBSITE = "3";
	public static final String PRIVACY = "4";
	public static final String PERMISSION = "5";

	/**
	 * When this is null, the card shows no permission row and counts none.
	 */
	public AppPermission getAppPermission_()
	{
		return appPermission_;
	}

	/**
	 * When this is null, none of the developer, provider, website or privacy rows are built.
	 */
	public AppDevInfo getDevInfo_()
	{
		return devInfo_;
	}

	@Override
	public String getName_()
	{
		return name_;
	}

	public void setAppPermission_(AppPermission appPermission_)
	{
		this.appPermission_ = appPermission_;
	}

	public void setDevInfo_(AppDevInfo devInfo_)
	{
		this.devInfo_ = devInfo_;
	}

	@Override
	public void setName_(String name_)
	{
		this.name_ = name_;
	}

	/**
	 * Developer-side fields of the service card. Each row is keyed on one value field, with a
	 * matching title field used as the label.
	 */
	public static class AppDevInfo
			extends JsonBean
	{
		/**
		 * detailId and privacyData go to PrivacyDetailLauncher on a privacy click. privacyUrl_ is
		 * opened only if the handler returns false.
		 */
		@NetworkTransmission
		private String detailId;
		/**
		 * A non-null devName_ adds the developer row, showing devTitle_ as the label and devName_
		 * as the memo, with no arrow.
		 */
		private String devName_;
		private String devTitle_;
		@NetworkTransmission
		private int privacyData;
		/**
		 * A non-null privacyUrl_ adds the privacy row, titled by privacyUrlTitle_. The URL itself
		 * is never shown, only opened on click.
		 */
		private String privacyUrlTitle_;
		private String privacyUrl_;
		/**
		 * The provider row follows the same rule as the developer row: it appears when
		 * providerName_ is non-null and is not clickable.
		 */
		private String providerName_;
		private String providerTitle_;

		/**
		 * A non-null webSite_ adds a row that shows the address as its memo and opens it on click.
		 */
		private String webSite_;
		private String webSiteTitle_;

		public String getDetailId()
		{
			return detailId;
		}

		public String getDevName_()
		{
			return devName_;
		}

		public String getDevTitle_()
		{
			return devTitle_;
		}

		public int getPrivacyData()
		{
			return privacyData;
		}

		public String getPrivacyUrlTitle_()
		{
			return privacyUrlTitle_;
		}

		public String getPrivacyUrl_()
		{
			return privacyUrl_;
		}

		public String getProviderName_()
		{
			return providerName_;
		}

		public String getProviderTitle_()
		{
			return providerTitle_;
		}

		public String getWebSiteTitle_()
		{
			return webSiteTitle_;
		}

		public String getWebSite_()
		{
			return webSite_;
		}

		public void setDetailId(String detailId)
		{
			this.detailId = detailId;
		}

		public void setDevName_(String devName_)
		{
			this.devName_ = devName_;
		}

		public void setDevTitle_(String devTitle_)
		{
			this.devTitle_ = devTitle_;
		}

		public void setPrivacyData(int privacyData)
		{
			this.privacyData = privacyData;
		}

		public void setPrivacyUrlTitle_(String privacyUrlTitle_)
		{
			this.privacyUrlTitle_ = privacyUrlTitle_;
		}

		public void setPrivacyUrl_(String privacyUrl_)
		{
			this.privacyUrl_ = privacyUrl_;
		}

		public void setProviderName_(String providerName_)
		{
			this.providerName_ = providerName_;
		}

		public void setProviderTitle_(String providerTitle_)
		{
			this.providerTitle_ = providerTitle_;
		}

		public void setWebSiteTitle_(String webSiteTitle_)
		{
			this.webSiteTitle_ = webSiteTitle_;
		}

		public void setWebSite_(String webSite_)
		{
			this.webSite_ = webSite_;
		}
	}

}

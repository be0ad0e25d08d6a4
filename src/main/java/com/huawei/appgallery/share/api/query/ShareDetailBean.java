/*
 * Data holder for one app's details, produced by an IShareQueryDetailHandler and passed to
 * IShareQueryDetailResult.onResult. It groups ids, package and product id, display text and icon
 * URI, version, size and hash strings, price state and several int flags. Every field has a plain
 * getter and setter with no checks, so any value, null included, is stored and returned as given.
 */
package com.huawei.appgallery.share.api.query;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

public class ShareDetailBean {

	/**
	 * Most fields end in an underscore, and most accessors keep it; getPackingType, getBtnDisable
	 * and their setters drop it.
	 */
	private String id_;
	
	private String detailId_;
	
	private String name_;
	
	private String icoUri_;
	
	/**
	 * The version code and size are Strings, so any numeric use needs parsing first.
	 */
	private String versionCode_;
	
	private String size_;
	
	private String description_;
	
	private int packingType_;
	
	private String sha256_;
	
	private String url_;
	
	/**
	 * The explicit zero equals the Java int default, which packingType_, minAge_ and ctype_ also
	 * get without an initializer.
	 */
	private int maple_ = 0;
	
	private String prizeState_;
	
	private String isPrize_;
	
	private String localPrice_;
	
	private int nonAdaptType_ = 0;
	
	private String productId_;
	
	private String package_;
	
	private String targetSDK_;
	
	private int minAge_;
	
	private int ctype_;
	
	private String sizeDesc_;
	
	private int btnDisable_ = 0;
	
	/**
	 * Only these three fields carry the jsonkit NetworkTransmission annotation, and they have no
	 * trailing underscore.
	 */
	@NetworkTransmission
	private int submitType;
	
	@NetworkTransmission
	private int showDisclaimer;
	
	/**
	 * Holds a list of strings, unlike the single sha256_ string.
	 */
	@NetworkTransmission
	private List<String> sSha2;

	public int getBtnDisable() {
		return btnDisable_;
	}

	public int getCtype_() {
		return ctype_;
	}

	public String getDescription_() {
		return description_;
	}

	public String getDetailId_() {
		return detailId_;
	}

	public String getIcoUri_() {
		return icoUri_;
	}

	public String getId_() {
		return id_;
	}

	public String getIsPrize_() {
		return isPrize_;
	}

	public String getLocalPrice_() {
		return localPrice_;
	}

	public int getMaple_() {
		return maple_;
	}

	public int getMinAge_() {
		return minAge_;
	}

	public String getName_() {
		return name_;
	}

	public int getNonAdaptType_() {
		return nonAdaptType_;
	}

	public String getPackage_() {
		return package_;
	}

	public int getPackingType() {
		return packingType_;
	}

	public String getPrizeState_() {
		return prizeState_;
	}

	public String getProductId_() {
		return productId_;
	}

	public String getSha256_() {
		return sha256_;
	}

	public int getShowDisclaimer() {
		return showDisclaimer;
	}

	public String getSizeDesc_() {
		return sizeDesc_;
	}

	public String getSize_() {
		return size_;
	}

	public int getSubmitType() {
		return submitType;
	}

	public String getTargetSDK_() {
		return targetSDK_;
	}

	public String getUrl_() {
		return url_;
	}

	public String getVersionCode_() {
		return versionCode_;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null until setsSha2 has been called.
	 */
	public List<String> getsSha2() {
		return sSha2;
	}

	public void setBtnDisable(int btnDisable) {
		this.btnDisable_ = btnDisable;
	}

	public void setCtype_(int ctype) {
		this.ctype_ = ctype;
	}

	public void setDescription_(String description) {
		this.description_ = description;
	}

	public void setDetailId_(String detailId) {
		this.detailId_ = detailId;
	}

	public void setIcoUri_(String icoUri) {
		this.icoUri_ = icoUri;
	}

	public void setId_(String id) {
		this.id_ = id;
	}

	public void setIsPrize_(String isPrize) {
		this.isPrize_ = isPrize;
	}

	public void setLocalPrice_(String localPrice) {
		this.localPrice_ = localPrice;
	}

	public void setMaple_(int maple) {
		this.maple_ = maple;
	}

	public void setMinAge_(int minAge) {
		this.minAge_ = minAge;
	}

	public void setName_(String name) {
		this.name_ = name;
	}

	public void setNonAdaptType_(int nonAdaptType) {
		this.nonAdaptType_ = nonAdaptType;
	}

	/**
	 * The parameter shadows the field, so the field must be reached through this.
	 */
	public void setPackage_(String package_) {
		this.package_ = package_;
	}

	public void setPackingType(int packingType) {
		this.packingType_ = packingType;
	}

	public void setPrizeState_(String prizeState) {
		this.prizeState_ = prizeState;
	}

	public void setProductId_(String productId) {
		this.productId_ = productId;
	}

	public void setSha256_(String sha256) {
		this.sha256_ = sha256;
	}

	public void setShowDisclaimer(int disclaimer) {
		this.showDisclaimer = disclaimer;
	}

	public void setSizeDesc_(String sizeDesc) {
		this.sizeDesc_ = sizeDesc;
	}

	public void setSize_(String size) {
		this.size_ = size;
	}

	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}

	public void setTargetSDK_(String targetSDK) {
		this.targetSDK_ = targetSDK;
	}

	public void setUrl_(String url) {
		this.url_ = url;
	}

	public void setVersionCode_(String versionCode) {
		this.versionCode_ = versionCode;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getsSha2.
	 */
	public void setsSha2(List<String> sSha2) {
		this.sSha2 = sSha2;
	}
}

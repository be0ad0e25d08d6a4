/*
 * Mutable holder for one game entry, filled field by field through setters. Only the cover URL,
 * display name, language, title, URL, page index and enabled flag can be read back through
 * getters; the other fields can only be set from outside this class. Fields that are never set
 * keep Java defaults: null for strings and lists, 0 for ints, false for booleans.
 */
package com.tortetia.litegames;

import java.util.List;

public class GameInfo2 {

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * Returns exactly what setTitle last stored, which may be null or empty.
	 */
	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Zero until set; setPageIndex stores any int with no range check, so negative values come
	 * back unchanged.
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * Returns false until setEnabled(true) is called, because the field has no initialiser.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	private String status;

	private String hint;

	private String region;

	private String coverUrl;


	private boolean enabled;
	private String title;
	private String description;
	private String url;
	/**
	 * icon's url
	 */
	private String iconUrl;

	/**
	 * The label
	 */
	private String label;

	private String tag;

	/**
	 * The category
	 *
	 */
	private String category;

	/**
	 * The language
	 *
	 */
	private String language;



	/**
	 * version info
	 */
	private String version;
	/**
	 * The size
	 */
	private int size;

	/**
	 * The sortOrder
	 */
	private int sortOrder;
	private String name;
	/**
	 * The mode
	 *
	 */
	private String mode;

	/**
	 * The path
	 */
	private String path;



	/**
	 * The channel
	 */
	private String channel;

	/**
	 * The signature
	 */
	private String signature;

	private String token;

	/**
	 * Paging values are stored unchecked; for example setPageSize(0) and setTotalCount(-1) are
	 * kept exactly as given.
	 */
	private int pageSize;

	private int pageIndex;

	private int totalCount;

	private String extra;

	/**
	 * The show name
	 */
	private String displayName;

	/**
	 * Holds whatever list reference setItems receives, so later changes the caller makes to that
	 * list are seen here; null is accepted.
	 */
	private List<String> items;

	private List<String> tags;

	private int level;

	private boolean visible;








	public void setExtra(String extra) {
		this.extra = extra;
	}



	public void setVersion(String version) {
		this.version = version;
	}



	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}



	/**
	 * Accepts null, after which getCoverUrl returns null.
	 */
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}



	/**
	 * Whatever is stored here, including null or an empty string, is returned unchanged by
	 * getDisplayName.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
















	public void setName(String name) {
		this.name = name;
	}



	public void setDescription(String description) {
		this.description = description;
	}



	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}






	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}























	public void setToken(String token) {
		this.token = token;
	}





	public void setLanguage(String language) {
		this.language = language;
	}



	public void setCategory(String category) {
		this.category = category;
	}























	public void setChannel(String channel) {
		this.channel = channel;
	}






	/**
	 * Stores the caller's list itself rather than a copy.
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}






	public void setVisible(boolean visible) {
		this.visible = visible;
	}





	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}










	public void setSignature(String signature) {
		this.signature = signature;
	}













	public void setItems(List<String> items) {
		this.items = items;
	}








	public void setLevel(int level) {
		this.level = level;
	}





















































}

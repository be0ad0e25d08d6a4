/*
 * Holds the fields of a web app manifest, plus the page URL, the manifest URL and the manifest
 * JSON text, all as plain strings set through setters, and lets the whole set be passed through an
 * Android Parcel. writeToParcel writes all seventeen fields in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The no-argument
 * constructor reuses the Parcel constructor with null, which returns at once, so a bean made that
 * way starts with every field null until the setters fill it.
 */
package com.huawei.fastapp.app.pwa.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从manifest.json文件中解析出来的pwa信息bean
 *
 */

public class PwaManifestBean implements Parcelable {
    private String backgroundColor;

    private String description;
    private String displayMode;
    private String icon;
    private String iconUrl;
    private String icons;
    private String manifestJsonString;
    private String manifestUrl;
    private String name;
    private String orientation;
    private String scope;
    private String screenshot;
    private String shortName;
    private String startUrl;
    private String themeColor;
    private String version;
    private String webPageUrl;

    /**
     * Delegates to the Parcel constructor with a null parcel; its null check returns before any
     * read, so every field of the new bean is null.
     */
    public PwaManifestBean() {
        this(null);
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDisplayMode() {
        return this.displayMode;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getIcons() {
        return this.icons;
    }

    public String getManifestJsonString() {
        return this.manifestJsonString;
    }

    public String getManifestUrl() {
        return this.manifestUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getOrientation() {
        return this.orientation;
    }

    public String getScope() {
        return this.scope;
    }

    public String getScreenshot() {
        return this.screenshot;
    }

    public String getShortName() {
        return this.shortName;
    }

    public String getStartUrl() {
        return this.startUrl;
    }

    public String getThemeColor() {
        return this.themeColor;
    }

    public String getVersion() {
        return this.version;
    }

    public String getWebPageUrl() {
        return this.webPageUrl;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public void setManifestJsonString(String manifestJsonString) {
        this.manifestJsonString = manifestJsonString;
    }

    public void setManifestUrl(String manifestUrl) {
        this.manifestUrl = manifestUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    /**
     * Returns 0 because only strings are written, so the parcel holds no file descriptors that
     * would need the CONTENTS_FILE_DESCRIPTOR flag.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence of writes is the only format: the Parcel constructor reads values by position,
     * not by name, so adding, removing or reordering a field here must be matched there, or every
     * later field is read into the wrong slot. A null field is written as a null marker by
     * writeString and reads back as null. The flags argument is not used.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.webPageUrl);
        parcel.writeString(this.startUrl);
        parcel.writeString(this.name);
        parcel.writeString(this.shortName);
        parcel.writeString(this.description);
        parcel.writeString(this.scope);
        parcel.writeString(this.screenshot);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.icon);
        parcel.writeString(this.displayMode);
        parcel.writeString(this.orientation);
        parcel.writeString(this.themeColor);
        parcel.writeString(this.backgroundColor);
        parcel.writeString(this.manifestUrl);
        parcel.writeString(this.version);
        parcel.writeString(this.icons);
        parcel.writeString(this.manifestJsonString);
    }

    /**
     * Android rebuilds Parcelable objects through this public static field. createFromParcel
     * builds a bean with the protected constructor, and newArray returns an array of the requested
     * size whose slots are all null.
     */
    public static final Creator<PwaManifestBean> CREATOR =
        new Creator<PwaManifestBean>() {
            public PwaManifestBean createFromParcel(Parcel source) {
                return new PwaManifestBean(source);
            }

            public PwaManifestBean[] newArray(int size) {
                return new PwaManifestBean[size];
            }
        };

    /**
     * Protected, so outside the class only subclasses and code in the same package can call it.
     * Passing null gives an all-null bean, which is how the public constructor builds an empty
     * instance.
     */
    protected PwaManifestBean(Parcel parcel) {
        if (parcel == null) {
            return;
        }
        // Each readString takes the next value in the order writeToParcel wrote it. The first
        // string read is webPageUrl because it was written first, and the seventeenth is
        // manifestJsonString.
        this.webPageUrl = parcel.readString();
        this.startUrl = parcel.readString();
        this.name = parcel.readString();
        this.shortName = parcel.readString();
        this.description = parcel.readString();
        this.scope = parcel.readString();
        this.screenshot = parcel.readString();
        this.iconUrl = parcel.readString();
        this.icon = parcel.readString();
        this.displayMode = parcel.readString();
        this.orientation = parcel.readString();
        this.themeColor = parcel.readString();
        this.backgroundColor = parcel.readString();
        this.manifestUrl = parcel.readString();
        this.version = parcel.readString();
        this.icons = parcel.readString();
        this.manifestJsonString = parcel.readString();
    }
}

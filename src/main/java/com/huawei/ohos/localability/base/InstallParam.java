/*
 * Carries install options (a user id, flag bits, a force flag and a location) across a Parcel,
 * writing and reading the four fields in the same order. userId starts at INVALID_ID (-2) and
 * installLocation starts at 1 until a caller sets them.
 */
package com.huawei.ohos.localability.base;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * the option params for install
 */
public class InstallParam implements Parcelable {
	/**
	 * user id
	 */
	public int userId = -2;

	public static final int INVALID_ID = -2;

	/**
	 * install mark.
	 */
	public int installFlags = 0;

	/**
	 * force install or not.
	 */
	public boolean forceInstall = false;

	/**
	 * install location.
	 */
	public int installLocation = 1;

	public static final int FLAG_NONE = 0;

	public static final int FLAG_ONE = 1;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userId);
		dest.writeInt(installFlags);
		// On Q and later the flag is written with writeBoolean; earlier versions write it as an
		// int, 1 or 0. The Parcel constructor branches on the same SDK check, so each side picks
		// the matching encoding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			dest.writeBoolean(forceInstall);
		} else {
			dest.writeInt(forceInstall ? 1 : 0);
		}
		dest.writeInt(installLocation);
	}

	public static final Parcelable.Creator<InstallParam> CREATOR = new Parcelable.Creator() {
		@Override
		public InstallParam createFromParcel(Parcel parcel) {
			return new InstallParam(parcel);
		}

		@Override
		public InstallParam[] newArray(int length) {
			return length >= 0 ? new InstallParam[length] : null;
		}
	};

	public InstallParam(Parcel parcel) {
		userId = parcel.readInt();
		installFlags = parcel.readInt();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			forceInstall = parcel.readBoolean();
		} else {
			forceInstall = (parcel.readInt() != 0);
		}

		installLocation = parcel.readInt();
	}

	public InstallParam() {
	}

	/**
	 * InstallParam
	 *
	 * @param other InstallParam
	 */
	public InstallParam(InstallParam other) {
		// Copies all four fields one by one; since they are primitives, the copy shares no state
		// with other.
		userId = other.userId;
		installFlags = other.installFlags;
		installLocation = other.installLocation;
		forceInstall = other.forceInstall;
	}
}

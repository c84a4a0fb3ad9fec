/*
 * Describes one navigation menu item. Gson fills it from the JSON keys named in @SerializedName,
 * and it moves between Android components as a Parcelable. The behavior string decides isUne and
 * isDirectAction. getUrl prefers the sectioned URL when one is set and turns relative paths into
 * absolute ones on the API host.
 */
package com.zenlano.lib.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuEntry implements Parcelable {
	public static final String TAG = "MenuEntry";

	@SerializedName("focus") public int mFocus = 0;
	@SerializedName("slug") public String mSlug;
	@SerializedName("label") public String mLabel;
	@SerializedName("url") public String mUrl;
	@SerializedName("url_sectioned") private String mUrlSectionned;
	@SerializedName("direct_action") public String mDirectAction;
	@SerializedName("color") public String mColor;
	@SerializedName("xtn2") public int mXtn2;
	@SerializedName("behavior") public String mBehavior;
	@SerializedName("user_rights") public List<String> userRights;

	public static final Parcelable.Creator<MenuEntry> CREATOR = new Parcelable.Creator<MenuEntry>() {
		@Override
		public MenuEntry createFromParcel(Parcel source) {
			return new MenuEntry(source);
		}

		@Override
		public MenuEntry[] newArray(int size) {
			return new MenuEntry[size];
		}
	};

	public MenuEntry() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side alone
	 * would shift every later value into the wrong field.
	 */
	protected MenuEntry(Parcel in) {
		this.mSlug = in.readString();
		this.mLabel = in.readString();
		this.mUrl = in.readString();
		this.mUrlSectionned = in.readString();
		this.mDirectAction = in.readString();
		this.mFocus = in.readInt();
		this.mColor = in.readString();
		this.mXtn2 = in.readInt();
		this.mBehavior = in.readString();
		this.userRights = in.createStringArrayList();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mSlug);
		dest.writeString(this.mLabel);
		dest.writeString(this.mUrl);
		dest.writeString(this.mUrlSectionned);
		dest.writeString(this.mDirectAction);
		dest.writeInt(this.mFocus);
		dest.writeString(this.mColor);
		dest.writeInt(this.mXtn2);
		dest.writeString(this.mBehavior);
		// A null list is written as null and comes back as null from createStringArrayList, so
		// userRights may be null after unparcelling.
		dest.writeStringList(this.userRights);
	}

	@Override
	public String toString() {
		// Returns the label, so adapters that rely on toString show the label text, which may be
		// null.
		return mLabel;
	}

	public boolean isUne() {
		// The constant is the receiver, so a null mBehavior returns false instead of throwing.
		return "home".equalsIgnoreCase(mBehavior);
	}

	public boolean isDirectAction() {
		return "action-direct".equalsIgnoreCase(mBehavior);
	}

	public String getUrl() {
		String menuPath;
		// Any non-null sectioned URL overrides mUrl; when it is absent, mUrl must be non-null or
		// startsWith throws.
		if (isSectionned()) {
			menuPath = mUrlSectionned;
		} else {
			menuPath = mUrl;
		}
		// Relative paths are resolved against the API host
		if (menuPath.startsWith("http")) {
			return menuPath;
		} else {
			return "https://api.newsdesk.example" + menuPath;
		}
	}

	private boolean isSectionned() {
		return mUrlSectionned != null;
	}
}

/*
 * Contract that a share sheet offers to its share items. Item views are added and looked up by an
 * item id string. Broadcast receivers are registered and unregistered through the host. Shared
 * thumbnail and selection state comes from getShareState.
 */
package com.huawei.appgallery.share.items;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

public interface ShareSheetHost
{
	void addItemView(@NonNull String itemId, @NonNull View v);
	@NonNull List<View> findItemViews(@NonNull String itemId);
	List<String> getItemIds();
	Intent registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter);
	void unregisterReceiver(BroadcastReceiver receiver);
	void notifyDataChanged();
	void reset();
	void finish();

	Context getContext();

	ShareItemState getShareState();

	/**
	 * Plain mutable holder: the fields are public, so callers may set them directly, while the
	 * getters only read them.
	 */
	class ShareItemState
	{
		public Bitmap thumbnail;
		public boolean selected;
		public Bitmap getThumbnail()
		{
			return this.thumbnail;
		}
		public boolean isSelected()
		{
			return this.selected;
		}
	}
}

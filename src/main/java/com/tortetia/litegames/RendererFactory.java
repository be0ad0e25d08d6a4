/*
 * Builds a new DefaultOpenHelper on each create call from the configuration's context, name,
 * callback and no-backup flag.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public final class RendererFactory implements OpenHelper.Factory {
	@NonNull
	@Override
	public OpenHelper create(@NonNull OpenHelper.Configuration aConfig) {
		return new DefaultOpenHelper(aConfig.context, aConfig.name, aConfig.callback, aConfig.useNoBackupDirectory);
	}
}

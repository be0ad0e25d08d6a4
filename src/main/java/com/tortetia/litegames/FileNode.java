/*
 * A PathNode for a single File under an optional parent, named by the file's last path segment.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import java.io.File;

class FileNode extends PathNode {

	private File file;

	FileNode(@Nullable PathNode parent, File file) {
		super(parent);
		this.file = file;
	}

	@Override
	public String getName() {
		return file.getName();
	}
}

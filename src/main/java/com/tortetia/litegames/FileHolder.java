/*
 * Wraps a File as a SimpleResource, passing it unchanged to the superclass constructor.
 */
package com.tortetia.litegames;

import java.io.File;

public class FileHolder extends SimpleResource<File> {

	public FileHolder(File resource) {
		super(resource);
	}
}

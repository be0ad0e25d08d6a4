/*
 * Computes two ZIP header values from entry parameters: the version-made-by value, built from a
 * spec-version byte and a host byte, and the minimum version needed to extract.
 */
package com.tortetia.litegames;

public class ZipHeaderUtils {

	public static int getVersionMadeBy(ZipParameters zipParameters, RawIo zipModel) {
		byte[] versionMadeBy = new byte[] { ZipHostSystem.SPECIFICATION_VERSION.getCode(), ZipHostSystem.UNIX.getCode() };

		// The host byte stays UNIX except on Windows when Unix mode is off.
		if (ZipFileUtils.isWindows()) {
			if (zipParameters.isUnixMode()) {
				// keep the UNIX value
			} else {
				versionMadeBy[1] = ZipHostSystem.WINDOWS.getCode();
			}
		}
		return zipModel.toInt(versionMadeBy, 0);
	}
	
	public static VersionNeeded resolveEntryMethod(ZipParameters parameters) {
		VersionNeeded minVersion = VersionNeeded.DEFAULT;

		if (parameters.getCompressionMethod() == CompressionMethod.DEFLATE) {
			minVersion = VersionNeeded.DEFLATE_COMPRESSED;
		}

		// The checks run in order and a later match overwrites an earlier one, so AES outranks
		// ZIP64, which outranks deflate.
		if (parameters.getEntrySize() > 4294967295L) {
			minVersion = VersionNeeded.ZIP_64_FORMAT;
		}

		if (parameters.isEncryptFiles() && parameters.getEncryptionMethod().equals(CompressionMethod2.AES)) {
			minVersion = VersionNeeded.AES_ENCRYPTED;
		}

		return minVersion;
	}

}

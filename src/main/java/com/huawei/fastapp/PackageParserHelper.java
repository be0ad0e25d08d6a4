package com.huawei.fastapp;

import android.content.Context;
import android.content.pm.PackageParser;

import java.io.File;

/**
 * Parses a package file that is not installed, such as a skin plugin.
 */
public final class PackageParserHelper {
    private PackageParserHelper() {
    }

    /**
     * Parses the file's manifest and collects its signing certificates, which callers read as the
     * package's signatures.
     *
     * @param context the host context
     * @param file the package file
     * @param flags the parse flags
     * @return the parsed package
     * @throws PackageParser.PackageParserException when the file is no valid package
     */
    public static PackageParser.Package parsePackage(Context context, File file, int flags)
            throws PackageParser.PackageParserException {
        PackageParser parser = new PackageParser();
        PackageParser.Package pack = parser.parsePackage(file, flags);
        PackageParser.collectCertificates(pack, false);
        return pack;
    }
}

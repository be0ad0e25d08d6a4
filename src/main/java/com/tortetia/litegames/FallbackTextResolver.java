/*
 * Singleton StringTransformer3 in which each method passes the value to one mapping lookup. It
 * returns the lookup's result, or the input unchanged when the lookup gives null or an empty
 * string.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

public class FallbackTextResolver implements StringTransformer3 {
    private static FallbackTextResolver INSTANCE = new FallbackTextResolver();

    private FallbackTextResolver() {
    }

    public static FallbackTextResolver getInstance() {
        return INSTANCE;
    }

    @Override
    public String encodeValue(String value) {
        String mapClassName = PackageClassMapper.mapClassName(value);
        return !TextUtils.isEmpty(mapClassName) ? mapClassName : value;
    }

    @Override
    public String decodeValue(String value) {
        String mapped = NameMapper.mapName(value);
        return !TextUtils.isEmpty(mapped) ? mapped : value;
    }

    @Override
    public String hashValue(String value) {
        String mapPermission = PermissionMapper2.mapPermission(value);

        return !TextUtils.isEmpty(mapPermission) ? mapPermission : value;
    }

    /**
     * The key is used only for the lookup; the value is both a lookup argument and the fallback
     * when no localized text is found.
     */
    @Override
    public String replaceValue(String key, String value) {
        String localizedValue = LocalizedStrings.getLocalizedValue(key, value);
        return !TextUtils.isEmpty(localizedValue) ? localizedValue : value;
    }

    @Override
    public String escapeValue(String value) {
        String resolveAlias = PackageRenameMap.resolveAlias(value);
        return !TextUtils.isEmpty(resolveAlias) ? resolveAlias : value;
    }

    @Override
    public String unescapeValue(String value) {
        String mapProviderAuthority = ProviderAuthorityMapper.mapProviderAuthority(value);

        return !TextUtils.isEmpty(mapProviderAuthority) ? mapProviderAuthority : value;
    }

    /**
     * Tries the secondary mapping first, then the primary mapping through resolveOrSelf, and
     * finally the value itself. A value that neither mapping knows comes back unchanged.
     */
    public String resolveWithFallback(String value) {
        String fallbackPackageName = HonorPackageMapping.getSecondaryHonorPackage(value);
        return !TextUtils.isEmpty(fallbackPackageName) ? fallbackPackageName : resolveOrSelf(value);
    }

    public String resolveOrSelf(String value) {
        String honorPackage = HonorPackageMapping.getHonorPackage(value);
        return !TextUtils.isEmpty(honorPackage) ? honorPackage : value;
    }
}

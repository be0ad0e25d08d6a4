/*
 * Picks a StringTransformer3 singleton: FallbackTextResolver when RomAdapterUtils reports API
 * level 33 or higher, IdentityStringProcessor otherwise.
 */
package com.tortetia.litegames;

public class SdkVersionSelector {
    public static StringTransformer3 selectVersionAdapter() {
        if (RomAdapterUtils.getMagicApiLevel() >= 33) {
            return FallbackTextResolver.getInstance();
        }
        return IdentityStringProcessor.getInstance();
    }
}

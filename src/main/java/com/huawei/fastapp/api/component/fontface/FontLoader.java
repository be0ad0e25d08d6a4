/*
 * Loads a font family by name and reports whether at least one of its faces loaded. An empty src
 * is replaced by a local source derived from the family name. A family already registered under
 * that name is reused; otherwise a new one is built and registered. Each face is first matched
 * against faces registered under the same src, then sent to a loader chosen by its source type,
 * and the loop stops at the first success.
 */
package com.huawei.fastapp.api.component.fontface;

import android.text.TextUtils;

import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QASDKInstance;

public class FontLoader {
    public static boolean loadFontFamily(String fontFamilyName, String src, QASDKInstance instance) {
        if (TextUtils.isEmpty(src)) {
            src = FontFaceUtils.toLocalFontSrc(fontFamilyName);
        }
        FontFamilyInfo familyInfo;
        boolean loadSuccess = false;
        // An already registered family is reused as is, so a different src passed for the same
        // name has no effect.
        if (FontFaceUtils.getFontFamily(fontFamilyName) != null) {
            familyInfo = FontFaceUtils.getFontFamily(fontFamilyName);
        } else {
            familyInfo = new FontFamilyInfo(fontFamilyName, src, instance);
            FontFaceUtils.registerFontFamily(familyInfo);
        }
        for (int i = 0; i < familyInfo.getFontFaces().size(); i++) {
            FontFaceInfo faceInfo = familyInfo.getFontFaces().get(i);
            // The SDK facade is passed only for a FastSDKInstance and is null otherwise.
            if (loadCachedFace(faceInfo, instance instanceof FastSDKInstance ? ((FastSDKInstance) instance).getSdkFacade() : null)) {
                loadSuccess = true;
                break;
            }
        }
        return loadSuccess;
    }

    private static boolean loadCachedFace(FontFaceInfo fontFace, AppContext sdkFacade) {
        if (fontFace == null || fontFace.getFamily() == null) {
            return false;
        }
        // Faces are shared by src: a face already registered under the same src lends its state
        // and typeface to this one before loading.
        FontFaceInfo cachedFontFace = FontFaceUtils.getFontFace(fontFace.getSrc());
        if (cachedFontFace == null) {
            FontFaceUtils.registerFontFace(fontFace);
        } else {
            fontFace.setState(cachedFontFace.getState());
            fontFace.setTypeface(cachedFontFace.getTypeface());
        }
        return chooseLoader(fontFace, sdkFacade);
    }

    /**
     * Dispatch on source type: type 3 goes to loadFromSystemFont, type 2 to loadFromLocalFile, and
     * any other type to loadRemoteFont with the SDK facade.
     */
    private static boolean chooseLoader(FontFaceInfo fontFaceInfo, AppContext sdkFacade) {
        if (isLocalSrc(fontFaceInfo)) {
            return loadLocalFace(fontFaceInfo);
        } else if (isRemoteSrc(fontFaceInfo)) {
            return loadRemoteFace(fontFaceInfo);
        } else {
            return loadDefaultFace(fontFaceInfo, sdkFacade);
        }
    }

    private static boolean loadDefaultFace(FontFaceInfo fontFaceInfo, AppContext sdkFacade) {
        return FontFaceUtils.loadRemoteFont(fontFaceInfo, sdkFacade);
    }

    private static boolean loadRemoteFace(FontFaceInfo fontFaceInfo) {
        return FontFaceUtils.loadFromLocalFile(fontFaceInfo);
    }

    private static boolean loadLocalFace(FontFaceInfo fontFaceInfo) {
        return FontFaceUtils.loadFromSystemFont(fontFaceInfo);
    }

    private static boolean isRemoteSrc(FontFaceInfo fontFaceInfo) {
        return fontFaceInfo.getSrcType() == 2;
    }

    private static boolean isLocalSrc(FontFaceInfo fontFaceInfo) {
        return fontFaceInfo.getSrcType() == 3;
    }
}

package com.huawei.fastapp.api.component.fontface;

import android.text.TextUtils;

import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QASDKInstance;

/**
 * Loads the font faces of a font family.
 *
 */
public class FontFaceManger {
    /**
     * Faces are tried in list order, and the method returns true on the first one that loads.
     * Later faces are not attempted after that. An empty src falls back to local(family), which is
     * non-empty only for generic names.
     */
    public static boolean loadFontFace(String family, String src, QASDKInstance instance) {
        if (TextUtils.isEmpty(src)) {
            /* get local src when no src attr */
            src = FontTypeFaceUtils.buildLocalSrc(family);
        }

        // An already cached family is reused as is, and the src passed here is then ignored.
        FontFamilyInfo info = FontTypeFaceUtils.getFontFamilyInfo(family) != null ? FontTypeFaceUtils.getFontFamilyInfo(family) : new FontFamilyInfo(family, src, instance);
        if (FontTypeFaceUtils.getFontFamilyInfo(family) == null) {
            FontTypeFaceUtils.putFontFamily(info);
        }

        boolean isLoaded = false;
        /* load multiple font face in font family */
        for (int i = 0; i < info.getFontFaces().size(); i++) {
            FontFaceInfo faceInfo = info.getFontFaces().get(i);

            // An app context is only available from a FastSDKInstance. With a null context, URL
            // faces always return false.
            AppContext appContext = null;
            if (instance instanceof FastSDKInstance) {
                appContext = ((FastSDKInstance) instance).getAppContext();
            }

            if (loadFace(faceInfo, appContext)) {
                isLoaded = true;
                break;
            }
        }
        return isLoaded;
    }
    /**
     * Synchronizes the face with the cached face of the same src and loads it by its source type.
     *
     * @param faceInfo font style information
     * @param appContext application context, may be null
     * @return true font loaded success, otherwise not.
     */
    private static boolean loadFace(FontFaceInfo faceInfo, AppContext appContext) {
        if (faceInfo == null || faceInfo.getFamily() == null) {
            return false;
        }

        final String src = faceInfo.getSrc();
        // Faces are shared by src. The first face seen is cached, and a later face copies its
        // state and typeface once. Changes made afterwards to the cached face are not copied
        // again.
        FontFaceInfo info = FontTypeFaceUtils.getFontFace(src);

        if (info == null) {
            FontTypeFaceUtils.putFontFace(faceInfo);
        } else {
            /* status synchronization */
            faceInfo.setState(info.getState());
            faceInfo.setTypeface(info.getTypeface());
        }
        return loadByType(faceInfo, appContext);
    }

    private static boolean isFileSrc(FontFaceInfo info) {
        return info.getSrcType() == FontFaceInfo.SRC_TYPE_FILE;
    }

    private static boolean loadFileFont(FontFaceInfo info) {
        return FontTypeFaceUtils.loadFileFace(info);
    }

    private static boolean loadUrlFont(FontFaceInfo info, AppContext appContext) {
        return FontTypeFaceUtils.loadOrDownloadFace(info, appContext);
    }

    private static boolean isSystemSrc(FontFaceInfo info) {
        return info.getSrcType() == FontFaceInfo.SRC_TYPE_LOCAL;
    }

    private static boolean loadSystemFont(FontFaceInfo info) {
        return FontTypeFaceUtils.loadSystemFace(info);
    }

    /**
     * RAW sources also land in the URL loader, which acts only on SRC_TYPE_URL.
     */
    private static boolean loadByType(FontFaceInfo info, AppContext appContext) {
        if (isSystemSrc(info)) {
            return loadSystemFont(info);
        } else if (isFileSrc(info)) {
            return loadFileFont(info);
        } else {
            return loadUrlFont(info, appContext);
        }
    }
}

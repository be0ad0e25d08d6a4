/*
 * Describes one font family: its name, an ordered list of faces built from a comma-separated src,
 * and the index of the first face whose typeface has loaded. getUsedFontFace updates that index,
 * and isIndexValid compares against it. The class is Parcelable, and the parcel constructor reads
 * the three fields in the order writeToParcel writes them.
 */
package com.huawei.fastapp.api.component.fontface;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class FontFamilyInfo implements Parcelable {

    private String familyName;

    private ArrayList<FontFaceInfo> fontFaces;

    /**
     * Starting at Integer.MAX_VALUE makes isIndexValid accept any non-negative index until
     * getUsedFontFace has found a face.
     */
    private AtomicInteger currentIndex = new AtomicInteger(Integer.MAX_VALUE);

    public FontFamilyInfo(String familyName, String src, QASDKInstance instance) {
        // src must be non-null. Each comma-separated entry is trimmed and the list rebuilt, e.g.
        // "a.ttf, b.ttf " becomes "a.ttf,b.ttf" and then two faces in that order.
        src = src.trim();
        this.familyName = familyName;
        String[] srcArr = src.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < srcArr.length; i++) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            srcArr[i] = srcArr[i].trim();
            if (!TextUtils.isEmpty(srcArr[i])) {
                sb.append(srcArr[i]);
            }
        }

        srcArr = sb.toString().split(",");
        fontFaces = new ArrayList<>(srcArr.length);
        for (int i = 0; i < srcArr.length; i++) {
            fontFaces.add(new FontFaceInfo(this, srcArr[i], instance));
        }
    }

    /**
     * The read order of name, index and face list must match writeToParcel.
     */
    protected FontFamilyInfo(Parcel in) {
        familyName = in.readString();
        currentIndex = SystemUtils.cast(in.readSerializable(), AtomicInteger.class, true);
        fontFaces = in.readArrayList(FontFaceInfo.class.getClassLoader());
    }

    public ArrayList<FontFaceInfo> getFontFaces() {
        return fontFaces;
    }

    public String getName() {
        return familyName;
    }

    /**
     * Faces are scanned in list order, and the first with a non-null typeface is returned and its
     * index stored. With none loaded it returns null and leaves the stored index unchanged.
     */
    public FontFaceInfo getUsedFontFace() {
        FontFaceInfo ret = null;
        int size = fontFaces.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                FontFaceInfo fontFaceInfo = fontFaces.get(i);
                if (fontFaceInfo.getTypeface() != null) {
                    this.currentIndex.set(i);
                    ret = fontFaces.get(i);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Accepts the indices before the face in use; with the face at index 2 in use, 0 and 1 are
     * valid and 2 is not.
     */
    public boolean isIndexValid(int index) {
        return index >= 0 && index < this.currentIndex.get();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(familyName);
        dest.writeSerializable(currentIndex);
        dest.writeList(fontFaces);
    }

    public static final Creator<FontFamilyInfo> CREATOR = new Creator<FontFamilyInfo>() {
        @Override
        public FontFamilyInfo createFromParcel(Parcel in) {
            return new FontFamilyInfo(in);
        }

        @Override
        public FontFamilyInfo[] newArray(int size) {
            return new FontFamilyInfo[size];
        }
    };
}

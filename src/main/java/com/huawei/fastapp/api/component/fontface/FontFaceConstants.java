package com.huawei.fastapp.api.component.fontface;

/**
 * FontFace Constants
 *
 */
public interface FontFaceConstants {
    /**
     * fontFamily param
     */
    String FONT_FAMILY_ATTR = "fontFamily";

    /**
     * fontFamily style sheet name
     */
    String FONT_FAMILY_NAME = "fontFamily";


    /**
     * src param
     */
    String SRC_ATTR = "src";

    /**
     * font face id
     */
    int FONT_FACE_ID = 28;


}

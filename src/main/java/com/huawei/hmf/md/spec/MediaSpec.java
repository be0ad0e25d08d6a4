/*
 * Holds a top-level name and eight fixed strings nested in MediaSelectSpec. Each of the eight
 * values is its field name with the first letter capitalized.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class MediaSpec {
    public static final String name = "Media";

    public static final class MediaSelectSpec {
        public static final String coverSelectImpl = "CoverSelectImpl";
        public static final String mediaSelectImpl = "MediaSelectImpl";
        public static final String videoSelectImpl = "VideoSelectImpl";
        public static final String imageBrowse = "ImageBrowse";
        public static final String videoBrowse = "VideoBrowse";
        public static final String cropImageImpl = "CropImageImpl";
        /**
         * Differs from mediaSelectImpl only by the missing Impl suffix, so the two are distinct
         * strings.
         */
        public static final String mediaSelect = "MediaSelect";
        public static final String imagePreview = "ImagePreview";
    }
}

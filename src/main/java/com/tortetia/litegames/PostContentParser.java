/*
 * Splits a forum post's markup into an ordered list of text and image items, and loads an image
 * into a view with a capped height. parsePostContent repeatedly finds the next img or clink tag,
 * emits the text before it, and emits an image item when an img tag's id matches one of the post's
 * pictures. It then continues on the rest of the text. Text pieces have [br] turned into newlines,
 * and clink tags, together with their inner text, produce no item.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.card.bean.ImageInfo;
import com.huawei.appgallery.forum.base.card.bean.Post;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostContentParser {
    /**
     * Group 2 holds the numeric id inside [img]N[/img]. The second alternative matches
     * [clink=...]text[/clink] with one letter or digit, an underscore, an optional C, SC, H or E,
     * then digits. Tag names match in any case.
     */
    private static final Pattern REG_PATTERN =
            Pattern.compile("\\[((?i)img)\\](\\d+)\\[\\/((?i)img)\\]|\\[((?i)clink)=([0-9a-zA-Z]{1}_(C|SC|H|E)?\\d+)\\](.*?)\\[\\/((?i)clink)\\]");

    private static final String TAG = "PostDetailUtil";

    private static void appendImage(Post post, List<PostContentItem> list, Matcher matcher) {
        // An id too large for a long is caught and logged, and an id with no matching picture adds
        // nothing.
        String idText = matcher.group(2);
        if (!TextUtils.isEmpty(idText)) {
            try {
                long imageId = Long.parseLong(idText);
                // The id map is rebuilt for every img tag found.
                Map<Long, ImageInfo> imagesById = mapImagesById(post.getPics_());
                if (imagesById.containsKey(imageId)) {
                    // Consumers of the item read the full image from the label, the width from
                    // progress and the height from status.
                    AppRecord2 imageRecord = new AppRecord2(imageId, imagesById.get(imageId).getImgCompress_());
                    imageRecord.setLabel(imagesById.get(imageId).getImg_());
                    imageRecord.setProgress(imagesById.get(imageId).getImgWidth());
                    imageRecord.setStatus(imagesById.get(imageId).getImgHeight());
                    list.add(new PostContentItem(imageRecord));
                }
            } catch (NumberFormatException e) {
                ForumLog.debug(TAG, "String to long error");
            }
        }
    }

    private static void appendText(List<PostContentItem> list, String text) {
        // Every [br] becomes a newline, so a[br]b yields a, a newline, then b.
        list.add(new PostContentItem(text.replace("[br]", "\n")));
    }

    public static List<PostContentItem> parsePostContent(Post post) {
        Objects.requireNonNull(post, "post is null!");
        String content_ = post.getContent_();
        ArrayList<PostContentItem> items = new ArrayList<>();
        boolean done = false;
        while (!done) {
            // A fresh matcher runs on the shortened remainder each pass, so start and end are
            // always relative to that remainder.
            Matcher matcher = REG_PATTERN.matcher(content_);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // Text before a tag is added only if it is non-empty, so back-to-back tags leave
                // no blank items.
                if (!SafeString.substring(content_, 0, start).isEmpty()) {
                    appendText(items, SafeString.substring(content_, 0, start));
                }
                // Only img tags add items; a clink tag and the text it encloses are consumed and
                // dropped.
                if (matcher.group(1) != null && "img".equals(matcher.group(1).toLowerCase(Locale.US))) {
                    appendImage(post, items, matcher);
                }
                content_ = content_.substring(end);
                // Trace: Hi[img]7[/img] adds Hi, then the image for id 7, and the empty remainder
                // ends the loop with no trailing text item.
                if (TextUtils.isEmpty(content_)) {
                    done = true;
                }
            } else {
                // Content with no tags left, even an empty string, becomes one final text item.
                appendText(items, content_);
                done = true;
            }
        }
        return items;
    }

    private static Map<Long, ImageInfo> mapImagesById(List<ImageInfo> images) {
        // A later image with the same file id replaces an earlier one; a null list gives an empty
        // map.
        HashMap<Long, ImageInfo> imagesById = new HashMap<>();
        if (images != null) {
            for (ImageInfo imageInfo : images) {
                imagesById.put(imageInfo.getFileId(), imageInfo);
            }
        }
        return imagesById;
    }

    public static void loadImageLimitHeight(ImageView imageView, String url, int maxHeight) {
        // A null view or an empty URL does nothing.
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Only a positive pixel height can exceed the cap; MATCH_PARENT and WRAP_CONTENT are
        // negative and are left alone. The view must already have layout params, and FIT_START
        // aligns the clamped image to the start rather than the centre.
        if (layoutParams.height > maxHeight) {
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            layoutParams.height = maxHeight;
            imageView.setLayoutParams(layoutParams);
        }
        // The GIF path is chosen by ImageLoader5.isGifUrl.
        if (ImageLoader5.isGifUrl(url)) {
            ImageLoader5.loadGif(imageView, url);
        } else {
            ImageLoader5.loadImage(imageView, url);
        }
    }
}

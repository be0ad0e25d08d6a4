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
     * Matches [img]digits[/img], where group 2 is the id, or [clink=id]text[/clink]. The clink id
     * is one alphanumeric character, an underscore, an optional C/SC/H/E, then digits. Tag names
     * ignore case.
     */
    private static final Pattern REG_PATTERN =
            Pattern.compile("\\[((?i)img)\\](\\d+)\\[\\/((?i)img)\\]|\\[((?i)clink)=([0-9a-zA-Z]{1}_(C|SC|H|E)?\\d+)\\](.*?)\\[\\/((?i)clink)\\]");

    private static final String TAG = "PostDetailUtil";

    /**
     * Adds an item only when the id parses as a long and equals a pic's file id. A bad number is
     * only logged. Width goes into setProgress and height into setStatus.
     */
    private static void appendImage(Post post, List<PostContentItem> list, Matcher matcher) {
        String group = matcher.group(2);
        if (!TextUtils.isEmpty(group)) {
            try {
                long parseLong = Long.parseLong(group);
                Map<Long, ImageInfo> mapImagesById = mapImagesById(post.getPics_());
                if (mapImagesById.containsKey(parseLong)) {
                    AppRecord2 appRecord2 = new AppRecord2(parseLong, mapImagesById.get(parseLong).getImgCompress_());
                    appRecord2.setLabel(mapImagesById.get(parseLong).getImg_());
                    appRecord2.setProgress(mapImagesById.get(parseLong).getImgWidth());
                    appRecord2.setStatus(mapImagesById.get(parseLong).getImgHeight());
                    list.add(new PostContentItem(appRecord2));
                }
            } catch (NumberFormatException e) {
                ForumLog.debug(TAG, "String to long error");
            }
        }
    }

    /**
     * Every "[br]" becomes a newline. The text is added even if the result is only whitespace.
     */
    private static void appendText(List<PostContentItem> list, String str) {
        list.add(new PostContentItem(str.replace("[br]", "\n")));
    }

    /**
     * Splits content into text and image items in source order. Clink tags and img tags with
     * unknown ids produce no item. Content without tags, including empty content, yields exactly
     * one text item.
     */
    public static List<PostContentItem> parsePostContent(Post post) {
        Objects.requireNonNull(post, "post is null!");
        String content_ = post.getContent_();
        ArrayList<PostContentItem> arrayList = new ArrayList<>();
        boolean done = false;
        while (!done) {
            // Each pass matches against the remaining suffix only, so start and end are relative
            // to it.
            Matcher matcher = REG_PATTERN.matcher(content_);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                if (!SafeString.substring(content_, 0, start).isEmpty()) {
                    appendText(arrayList, SafeString.substring(content_, 0, start));
                }
                if (matcher.group(1) != null && "img".equals(matcher.group(1).toLowerCase(Locale.US))) {
                    appendImage(post, arrayList, matcher);
                }
                // The loop stops once nothing remains after a tag. Trailing text after the last
                // tag is added by the no-match branch.
                content_ = content_.substring(end);
                if (TextUtils.isEmpty(content_)) {
                    done = true;
                }
            } else {
                appendText(arrayList, content_);
                done = true;
            }
        }
        return arrayList;
    }

    /**
     * A later image with the same file id replaces an earlier one. A null list gives an empty map.
     */
    private static Map<Long, ImageInfo> mapImagesById(List<ImageInfo> list) {
        HashMap<Long, ImageInfo> hashMap = new HashMap<>();
        if (list != null) {
            for (ImageInfo imageInfo : list) {
                hashMap.put(imageInfo.getFileId(), imageInfo);
            }
        }
        return hashMap;
    }

    /**
     * Caps the view height at maxHeight and pins the image to the start with FIT_START.
     * MATCH_PARENT and WRAP_CONTENT are negative, so they are never capped when maxHeight is
     * non-negative.
     */
    public static void loadImageLimitHeight(ImageView imageView, String url, int maxHeight) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams.height > maxHeight) {
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            layoutParams.height = maxHeight;
            imageView.setLayoutParams(layoutParams);
        }
        if (ImageLoader5.isGifUrl(url)) {
            ImageLoader5.loadGif(imageView, url);
        } else {
            ImageLoader5.loadImage(imageView, url);
        }
    }
}

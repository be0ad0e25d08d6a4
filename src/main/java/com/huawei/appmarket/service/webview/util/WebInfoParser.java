/*
 * Builds a WebInfo share record from a page's URL and HTML. It parses the HTML once with Jsoup,
 * then reads named meta tags, falling back to the page title, the page's images or the URL itself.
 * parse runs the title, description, image, type, flag and link steps in order on one Document,
 * and each step writes its own field of the shared WebInfo. parseMetaUrl runs only the link step.
 * getMeta reads every named meta tag, and the image fallback walks the img elements, turning each
 * src into an absolute URL from the page's scheme and authority.
 */
package com.huawei.appmarket.service.webview.util;

import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class WebInfoParser {

    private static final String TAG = "WebInfoParser";

    /**
     * 有效图片尺寸
     */
    private static final int MIN_SIZE = 180;

    /**
     * Holds only static helpers, so the private constructor keeps it from being instantiated.
     */
    private WebInfoParser() {

    }

    /**
     * 分享内容
     * 使用了Jsoup来解析网页
     * @param shareInfo 存放web信息
     * @see WebInfo
     */
    private static void genShareContent(WebInfo shareInfo, Document document) {
        // The description meta sets the content only when it is non-empty, so a missing tag leaves
        // the content untouched by this step.
        String content = getMeta(document,"description");
        if (!TextUtils.isEmpty(content)) {
            shareInfo.setContent(content);
        }
    }

    /**
     * 获取分享的flag
     * @param shareInfo
     * @param document
     */
    private static void genShareFlag(WebInfo shareInfo, Document document) {
        // -1 is kept when the share_flag meta is missing, empty or not an integer; a value such as
        // "abc" is logged and still yields -1.
        int shareType = -1;
        String strShareFlag = getMeta(document,"share_flag");
        if (!TextUtils.isEmpty(strShareFlag)) {
            try {
                shareType = Integer.parseInt(strShareFlag);
            } catch (NumberFormatException e) {
                HiAppLog.e(TAG, "error shareType:" + strShareFlag);
            }
        }
        shareInfo.setShareFlag(shareType);
    }

    /**
     * 分享图片
     * 使用了Jsoup来解析网页
     * @param shareInfo 存放web信息
     * @see WebInfo
     */
    private static void genShareImg(String url, WebInfo shareInfo, Document document) {
        // A non-empty higame-image meta wins outright. Only without it are the page's img elements
        // searched, and a failed search leaves the image unset.
        String imgUrl = getMeta(document,"higame-image");
        if (!TextUtils.isEmpty(imgUrl)) {
            shareInfo.setShareImg(imgUrl);
        } else {
            imgUrl = searchImg(document, url);
            if (!TextUtils.isEmpty(imgUrl)) {
                shareInfo.setShareImg(imgUrl);
            }
        }
    }

    /**
     * 获取分享URL
     * 使用了Jsoup来解析网页
     * @param uri 网页的URI
     * @param shareInfo 存放web信息
     * @see WebInfo
     */
    private static void genShareLink(String uri, WebInfo shareInfo, Document document) {
        // appgallery-share-url takes priority. Without that meta the page URI itself becomes the
        // link, so this step always sets a link.
        String shareUrl = getMeta(document,"appgallery-share-url");
        HiAppLog.d(TAG ,"webview meta Url isEmpty? "+(TextUtils.isEmpty(shareUrl)));

        if (!TextUtils.isEmpty(shareUrl)) {
            shareInfo.setShareLink(shareUrl);
        } else {
            shareInfo.setShareLink(uri);
        }
    }

    /**
     * 分享标题
     * 使用了Jsoup来解析网页
     * @param shareInfo 存放web信息
     * @see WebInfo
     */
    private static void genShareTitle(WebInfo shareInfo, Document document) {
        String title = "";
        // Unlike the other fields, a higame-share-title tag that is present is used even if its
        // content is empty. The document title is consulted only when no such tag exists.
        Elements descriptions = document.select("meta[name=higame-share-title]");
        if (descriptions != null && descriptions.size() > 0) {
            title = descriptions.attr("content");
            shareInfo.setShareTitle(title);
        } else {
            // An empty document title leaves the share title unset.
            title = document.title();
            if (!TextUtils.isEmpty(title)) {
                shareInfo.setShareTitle(title);
            }
        }
    }

    /**
     * 分享类型
     * 使用了Jsoup来解析网页
     * @param shareInfo 存放web信息
     * @see WebInfo
     */
    private static void genShareType(WebInfo shareInfo, Document document) {
        // Defaults to 1, unlike the flag's -1. A missing, empty or non-numeric share_type meta
        // keeps 1.
        int shareType = 1;
        String strShareType = getMeta(document, "share_type");
        if (!TextUtils.isEmpty(strShareType)) {
            try {
                shareType = Integer.parseInt(strShareType);
            } catch (NumberFormatException e) {
                HiAppLog.e(TAG, "error shareType:" + strShareType);
            }
        }
        shareInfo.setShareType(shareType);
    }

    /**
     * 获取网址的基础URL
     *
     * @param url web网址
     * @return url网址的基础URL
     */
    private static String getBaseUrl(String url) {
        try {
            URL uri = new URL(url);
            return uri.getProtocol() + "://" + uri.getAuthority();
        } catch (MalformedURLException e) {
            HiAppLog.e(TAG, "getBaseUrl error");
        }
        return null;
    }

    /**
     * 获取网页上满足条件的图片链接
     * @param element
     * @param baseUrl web网页基础URL
     * @return
     */
    private static String getImgSrc(Element element, String baseUrl) {
        if (!element.hasAttr("src")) {
            return null;
        }
        //获取网页图片链接
        String imgSrc = element.attr("src");
        if (imgSrc == null ) {
            return null;
        }
        if (imgSrc.startsWith("//")) {
            imgSrc = "http:" + imgSrc;
        } else if (imgSrc.startsWith("/")) {
            imgSrc = baseUrl + imgSrc;
        } else if (!Pattern.compile("^(http://|https://)", Pattern.CASE_INSENSITIVE).matcher(imgSrc).find()) {
            imgSrc = baseUrl +"/"+ imgSrc;
        }

        // Turns a literal "&amp;" left in the attribute into a plain ampersand between query
        // parameters.
        imgSrc = imgSrc.replaceAll("&amp;", "&");

        return imgSrc;
    }

    /**
     * 获取图片
     * @param baseUrl 网页基础URL
     * @param element
     * @return 返回图片的URL,如果imgUrl为null，则搜索页面下一张图片
     */
    private static String getImgUrlSize(String baseUrl,Element element) {
        // The source is resolved first, but it is returned only if one of four size attributes
        // reaches MIN_SIZE. The checks run width, img_width, height, img_height, and the first one
        // that passes ends the method.
        String imgUrl = getImgSrc(element, baseUrl);

        //判断网页图片链接是否满足设置的最小尺寸
        //判断图片的宽度
        if (getSize("width", element) >= MIN_SIZE) {
            return imgUrl;
        }
        //判断图片的宽度
        if (getSize("img_width", element) >= MIN_SIZE) {
            return imgUrl;
        }
        //判断图片的高度
        if (getSize("height", element) >= MIN_SIZE) {
            return imgUrl;
        }
        //判断图片的高度
        if (getSize("img_height", element) >= MIN_SIZE) {
            return imgUrl;
        }
        return null;
    }

    /**
     * 获取图片
     * @param element
     * @param baseUrl 网页基础URL
     * @return 返回图片的URL
     */
    private static String getImgUrlWithId(Element element, String baseUrl) {
        // Images whose id starts with "aimg_" are accepted whatever their size attributes.
        if (!element.hasAttr("id")) {
            return null;
        }
        String idName = element.attr("id");
        if (idName != null && idName.startsWith("aimg_")) {
            return getImgSrc(element, baseUrl);
        }
        return null;
    }

    /**
     * 获取网页上meta属性的内容
     * @param document
     * @param metaName
     * @return 返回meta属性的内容
     */
    private static String getMeta(Document document, String metaName) {
        // Elements.attr reads the content attribute of the matching meta tags and gives an empty
        // string when none match, which callers test with TextUtils.isEmpty.
        Elements descriptions = document.select("meta[name=" + metaName + "]");
        String content = null;
        if (descriptions != null) {
            content = descriptions.attr("content");
        }
        return content;
    }

    /**
     * 获取网页上图片的尺寸
     * @param name 属性名
     * @param element
     * @return 返回网页上图片的尺寸
     */
    private static int getSize(String name, Element element) {
        // Stays -1 unless the attribute exists and parses as an int.
        int width = -1;
        if (element.hasAttr(name)) {
            String imgWidth = element.attr(name);
            if (imgWidth != null) {
                try {
                    width = Integer.parseInt(imgWidth);
                } catch (NumberFormatException e) {
                    HiAppLog.e(TAG, "getImgUrl, width error, width:" + imgWidth);
                }
            }
        }
        return width;
    }

    /**
     * 从给定的URL和网页内容，提取web分享信息，所有信息都封装在WebInfo类中
     * 使用了Jsoup来解析网页
     * @param uri 给定的URL
     * @param html 网页内容
     * @return WebInfo 封装的web分享信息
     * @see WebInfo
     */
    public static WebInfo parse(String uri, String html) {
        // The WebInfo is created from the URI before parsing, so it is returned even if a later
        // step throws, keeping the fields already set.
        WebInfo shareInfo = new WebInfo(uri);
        try {
            Document document = Jsoup.parse(html);

            genShareTitle(shareInfo, document);

            genShareContent(shareInfo, document);

            genShareImg(uri, shareInfo, document);

            genShareType(shareInfo, document);

            genShareFlag(shareInfo, document);

            // A shareUrl query parameter on the page URI overrides both the meta tag and the URI
            // itself as the share link.
            String urlFormWeb = WebViewUtil.parserParamUrl(uri);
            if (TextUtils.isEmpty(urlFormWeb)) {
                genShareLink(uri, shareInfo, document);
            } else {
                shareInfo.setShareLink(urlFormWeb);
            }
        } catch (Exception e) {
            HiAppLog.e(TAG, "parse error");
        }
        return shareInfo;
    }

    /**
     * 从给定的URL和网页内容，提取出<meta>标签中的分享链接
     * 使用了Jsoup来解析网页
     * @param uri 给定的URL
     * @param html 网页内容
     * @return WebInfo
     */
    public static WebInfo parseMetaUrl(String uri, String html) {
        // Fills only the share link; every other field stays as the WebInfo constructor leaves it.
        WebInfo shareInfo = new WebInfo(uri);
        try {
            Document document = Jsoup.parse(html);

            genShareLink(uri, shareInfo, document);
        } catch (Exception e) {
            HiAppLog.e(TAG, "parse error");
        }
        return shareInfo;
    }

    /**
     * 从HTML页面中，获取图片的URL
     * @param document 网页内容
     * @param htmlUrl
     * @return 图片的URL
     */
    private static String searchImg(Document document, String htmlUrl) {
        String imgUrl = null;

        // Computed once and reused for every image; it is null when htmlUrl is malformed.
        String baseUrl = getBaseUrl(htmlUrl);

        ArrayList<Element> images = document.select("img");
        if (images == null || images.size() <= 0) {
            return imgUrl;
        }

        // Images are visited in document order, and for each one the id rule is tried before the
        // size rule. The first image that passes either rule stops the loop; if none passes, the
        // last attempt's null is returned.
        for (Element element : images) {

            // 查找id="aimg_*"属性的元素
            imgUrl = getImgUrlWithId(element, baseUrl);
            if (!TextUtils.isEmpty(imgUrl)) {
                break;
            }

            //判断图片大小是否>= 180
            imgUrl = getImgUrlSize(baseUrl,element);
            if (!TextUtils.isEmpty(imgUrl)) {
                break;
            }
        }

        return imgUrl;
    }
}

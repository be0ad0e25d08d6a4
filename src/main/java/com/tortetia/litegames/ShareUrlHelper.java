/*
 * Builds a share link by re-encoding a URL and appending shareTo and shareFrom query parameters,
 * where shareFrom comes from a string resource. encodeUrl walks the URL one code point at a time.
 * It keeps digits, ASCII letters and the characters : / ? = & % as they are and percent-encodes
 * every other character twice. A null or empty URL gives an empty string.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareUrlHelper
{

    public static String buildShareUrl(Context context, String url, String shareTo)
    {
        if (TextUtils.isEmpty(url))
        {
            AppLogger2.logInfo("ShareHelper", "can not find any url.");
            return "";
        }

        String tempUrl = encodeUrl(url);
        StringBuilder shareUrl = new StringBuilder(tempUrl);
        // The check runs on the encoded text; "?" is never encoded, so an existing query string is
        // still found.
        if (tempUrl.contains("?"))
        {
            shareUrl.append("&");
        }
        else
        {
            shareUrl.append("?");
        }
        // shareTo is appended as given, without encoding.
        shareUrl.append("shareTo").append("=").append(shareTo);
        shareUrl.append("&").append("shareFrom").append("=")
            .append(context.getString(com.huawei.appmarket.wisedist.StringRes.share_from_name));
        return shareUrl.toString();
    }

    private static String encodeUrl(String param)
    {
        StringBuilder sb = new StringBuilder();

        // Stepping by charCount keeps a surrogate pair together, so a character outside the Basic
        // Multilingual Plane is encoded as one unit.
        for (int i = 0, len = param.length(); i < len; i += Character.charCount(param.codePointAt(i)))
        {
            String c = new String(Character.toChars(param.codePointAt(i)));
            // Character.isDigit also accepts non-ASCII digits, which are therefore copied
            // unencoded.
            boolean isDigit = Character.isDigit(param.codePointAt(i));
            boolean isLetters = isLetters(c);
            boolean isKeyword = ":".equals(c) || "/".equals(c) || "?".equals(c);
            boolean isNotEncodeChar = "=".equals(c) || "&".equals(c) || "%".equals(c);
            if (!isKeyword && !isNotEncodeChar && !isDigit && !isLetters)
            {// characters other than digits, letters and URL delimiters are encoded twice
                try
                {
                    // A space becomes "+" and then "%2B"; "é" becomes "%C3%A9" and then
                    // "%25C3%25A9".
                    c = URLEncoder.encode(c, "UTF-8");
                    c = URLEncoder.encode(c, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    // If encoding fails, c keeps whatever form it had reached and is still
                    // appended.
                    AppLogger2.logWarning("ShareHelper", "share url encode error");
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static boolean isLetters(String text)
    {
        // The pattern matches only ASCII letters, so letters such as "é" fall through to encoding.
        String regex = "[a-zA-Z]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        return m.matches();
    }
}

/*
 * Static string helpers for URL percent-encoding and decoding, null- and blank-safe checks,
 * full-width/half-width character conversion, pulling a query parameter or anchor text out of a
 * string, and joining a list. The methods hold no state and can be called in any order.
 * encodingURL builds on encode2utf8 through the private encodeCharacter loop, so the rules of
 * encode2utf8, including its pass-through of the two mask codes, also apply to every character
 * that encodingURL escapes. Failures are logged through HiAppLog and usually turn into a null
 * result rather than an exception.
 */
package com.huawei.appmarket.sdk.foundation.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.secure.android.common.intent.SafeUri;
import com.huawei.secure.android.common.util.SafeString;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated directly and is
 * used through its static methods.
 */
public abstract class StringUtils {
    
    /**
     * 不打印的代码
     */
    public static final String NO_PRINT_CODE = "*";
    
    /**
     * 敏感字符代码
     */
    public static final String SENSITIVE_CODE = "****";
    private static final String TAG = "StringUtils";

    /**
     * Holds the charset name passed to URLEncoder, URLDecoder and String.getBytes; those JDK calls
     * declare UnsupportedEncodingException, which is why the methods below catch it.
     */
    public interface Encoding {
        
        /**
         * 字符集UTF_8
         */
        String UTF_8 = "UTF-8";
    }
    
    /**
     * <br>将utf8编码转换为中文
     * @param code 字符串
     * @return 中文
     */
    public static String decode4utf8(String code) {
        if (code == null) {
            return null;
        }
        
        try {
            // URLDecoder turns '+' into a space as well as decoding %XX escapes, so "a%20b+c"
            // becomes "a b c"; a malformed escape such as "%G1" throws IllegalArgumentException
            // and ends in null.
            return URLDecoder.decode(code, Encoding.UTF_8);
        } catch (UnsupportedEncodingException e) {
            HiAppLog.e(TAG, "decode4utf8 error", e);
        }catch (IllegalArgumentException e) {
            HiAppLog.e(TAG, "decode4utf8 error", e);
        }
        return null;
    }

    /**
     * <br>将中文转换为utf8编码
     * @param chinese 中文
     * @return utf8编码字符串
     */
    public static String encode2utf8(String chinese) {
        if (chinese == null) {
            return null;
        }
        // The two mask codes are returned untouched so masked values are not turned into "%2A"
        // sequences.
        if (SENSITIVE_CODE.equals(chinese)) {
            return chinese;
        }
        if (NO_PRINT_CODE.equals(chinese)) {
            return chinese;
        }
        try {
        	// URLEncoder writes a space as '+' and leaves '*' literal, so both are rewritten to
        	// their percent forms; a literal '+' in the input has already become "%2B" and is not
        	// hit by the first replace. Example: "a b*" gives "a+b*" and then "a%20b%2A".
        	chinese = URLEncoder.encode(chinese, Encoding.UTF_8).replace("+", "%20").replace("*", "%2A").replace("~", "%7E");
            return chinese;
        } catch (UnsupportedEncodingException e) {
            HiAppLog.e(TAG, "encode2utf8 error", e);
        } catch (Exception e) {
            HiAppLog.e(TAG, "encode2utf8 error", e);
        }
        return null;
    }

    public static String encodeByURLEncoder(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            // Unlike encode2utf8, the form-style '+' for a space is kept here, and empty or null
            // input is returned as given.
            return URLEncoder.encode(str, Encoding.UTF_8);
        } catch (UnsupportedEncodingException e) {
            HiAppLog.e(TAG, "encodingURL error", e);
            return str;
        }
    }

    /**
     * Characters found in escapeStr are copied verbatim and all others are percent-encoded via
     * encode2utf8. A high surrogate followed by a low surrogate is encoded as one pair, so the
     * four UTF-8 bytes of a supplementary character come out correctly; the extra i++ skips the
     * low half already consumed.
     */
    private static void encodeCharacter(String escapeStr, StringBuilder builder, String needEncodeStr)
            throws UnsupportedEncodingException {
        for (int i = 0; i < needEncodeStr.length(); i++) {
            char ch = needEncodeStr.charAt(i);
            if (escapeStr.indexOf(ch) != -1) {
                builder.append(ch);
            } else if (Character.isHighSurrogate(ch) && i + 1 < needEncodeStr.length()
                    && Character.isLowSurrogate(needEncodeStr.charAt(i + 1))) {
                builder.append(encode2utf8(needEncodeStr.substring(i, i + 2)));
                i++;
            } else {
                builder.append(encode2utf8(String.valueOf(ch)));
            }
        }
    }

    /**
     * <br>对url中的特殊字符进行编码
     * @param url 字符串
     * @return utf8编码字符串
     */
    public static String encodingURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        
        try{
            // Only the first '?' splits path from query; the query part passed on keeps that '?'
            // itself, which its escape set allows through.
            int index = url.indexOf("?");
            String encodeURL = url;
            if (index != -1) {
                encodeURL = SafeString.substring(url, 0, index);
            }
            // Normalising runs on the path only: a backslash, "%5c" or "%2f" becomes '/'.
            // replaceAll is case-sensitive, so "%5C" and "%2F" are left as they are.
            encodeURL = encodeURL.replaceAll("\\\\", "/").replaceAll("%5c", "/").replaceAll("%2f", "/");
            StringBuilder builder = new StringBuilder();
            encodeCharacter("$-_.!*'(),&/:;=?@[]~%+", builder, encodeURL);
            if (index != -1) {
                // The query escape set adds characters such as '\', '{', '}', '|', '^' and '`', so
                // these stay literal after the '?' but are percent-encoded in the path.
                encodeCharacter("$-_.!*'(),\\&/:;=?@[]{}|^`~%+", builder, SafeString.substring(url, index));
            }
            return builder.toString().replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            HiAppLog.e(TAG, "encodingURL error", e);
        }
        return null;
    }
    /**
     * <br>功能描述:两个字符串是否相等<br>
     * 功能详细描述:
     * 
     * @param str1
     * @param str2
     * @return true/false
     */
    public static boolean equals(String str1, String str2) {
    	// Null-safe comparison: two nulls are equal, and one null against a non-null string is
    	// not.
    	if (str1 == null && str2 == null) {
    		return true;
    	} else if(str1 == null || !str1.equals(str2)) {
    		return false;
    	} else {
    		return true;
    	}
    }

    
    /**
     * <br>功能描述: 过滤字符串，如果str为null、空字符串或"null"，则返回"".<br> 
     * 功能详细描述:
     * 
     * @param str
     * @return String 过滤后的字符串
     */
    public static String filterNull(String str) {
        // Only non-empty strings that are not "null" are trimmed; the check runs before trimming,
        // so "NULL" gives "" but " null " gives "null".
        return (null == str || str.length() == 0 || "null".equalsIgnoreCase(str)) ? "" : str.trim();
    }
    
    /**
     * <br>功能描述:全角转半角 <br>
     * 功能详细描述:
     * 
     * @param s String，需要转变的
     * @return String，转变后的
     */
    public static String fullWidthToHalfWidth(String s) {
        if (isEmpty(s)) {
            return s;
        }
        
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
                // 65248 is 0xFEE0, the distance between the full-width block U+FF01..U+FF5E and
                // ASCII U+0021..U+007E; for example U+FF21 minus 0xFEE0 is U+0041, 'A'.
                c[i] = (char) (c[i] - 65248);
            } else {
                c[i] = (char) c[i];
            }
        }
        return new String(c);
    }
    
    /**
     * <br>功能描述: 获取href标签的内部文本<br> 
     * 功能详细描述:
     * 
     * @param html
     * @return 标签内部文本，不匹配时返回原字符串
     */
    public static String getHrefInnerHtml(String html) {
        if (isEmpty(html)) {
            return "";
        }

        // matches() must cover the whole input. Without DOTALL, '.' does not cross line breaks, so
        // input whose line breaks fall outside the whitespace slots fails to match and comes back
        // unchanged. For "<a href='x'>Go</a>" group 1 is "Go".
        String hrefReg = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";
        Pattern hrefPattern = Pattern.compile(hrefReg, Pattern.CASE_INSENSITIVE);
        Matcher hrefMatcher = hrefPattern.matcher(html);
        if (hrefMatcher.matches()) {
            return hrefMatcher.group(1);
        }

        return html;
    }

    /**
     * <br>功能描述: 从url中获取参数<br> 
     * 功能详细描述:
     * @param urlString url地址
     * @param key 指定参数key
     * @return String 对应参数值
     */
    public static String getValueOfUrl(String urlString, String key) {
        try{
            // Empty input and any exception from parsing or lookup both yield null, so callers
            // cannot tell a missing key from a failure.
            if (TextUtils.isEmpty(urlString) || TextUtils.isEmpty(key)) {
                return null;
            }
            Uri uri = Uri.parse(urlString);
            return SafeUri.getQueryParameter(uri, key);
        } catch (Exception e) {
            HiAppLog.e(TAG, "getValueOfUrl exception:" + e.getMessage());
            return null;
        }
    }
    
    /**
     * <br>功能描述:半角转全角 <br>
     * 功能详细描述:
     * 
     * @param s String，需要转变的
     * @return String，转变后的
     */
    public static String halfWidthToFullWidth(String s) {
        if (isEmpty(s)) {
            return s;
        }
        
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] >= '\u0021' && c[i] <= '\u007E') {
                // Inverse of fullWidthToHalfWidth: '!'..'~' move up by 0xFEE0 and a plain space
                // becomes the ideographic space U+3000.
                c[i] = (char) (c[i] + 65248);
            } else {
                c[i] = (char) c[i];
            }
        }
        return new String(c);
    }
    
    /**
     * <br>功能描述:输入是否为空 <br>
     * 功能详细描述:
     * 
     * @param str String
     * @return boolean
     */
    public static boolean isBlank(String str) {
        // Whitespace-only input counts as blank because of trim(); isNull below applies the same
        // test.
        return (str == null || str.trim().length() == 0);
    }
    
    /**
     * <br>功能描述:是否为空 <br>
     * 功能详细描述:
     * 
     * @param str
     * @return boolean
     */
    public static boolean isEmpty(String str) {
        // No trimming here, so "  " is not empty.
        return (str == null || str.length() == 0);
    }
    
    /**
     * <br>功能描述: 判断一段字符串是否是JSON字符串<br> 
     * 功能详细描述:
     * 
     * @param string 字符串
     * @return boolean
     */
    public static boolean isJSONString(String string) {
        // Only the outer braces are checked after trimming; nothing is parsed, so "{}" and "{abc}"
        // both return true, while "{" returns false.
        return (string != null && string.trim().startsWith("{") && string.trim().endsWith("}"));
    }
    
    /**
     * <br>功能描述:是否为空 <br>
     * 功能详细描述:
     * 
     * @param str
     * @return boolean
     */
    public static boolean isNull(String str) {
        return (str == null || str.trim().length() == 0);
    }
    
    /**
     * <br>功能描述:将list中的对象转换成String类型 <br>
     * 功能详细描述:
     * 
     * @param list 字符串链表
     * @param split 分隔符
     * @return String，转换后的
     */
    public static String listToString(List<String> list, String split) {
        // Null and empty lists both give "". Entries are joined in iteration order with split
        // between them, e.g. ["a","b"] with "," gives "a,b"; a null entry or a null split is
        // appended as "null".
        StringBuilder builder = new StringBuilder();
        if (list == null || list.isEmpty()) {
            return builder.toString();
        }
        
        boolean first = true;
        for (String str : list) {
            if (!first) {
                builder.append(split);
            }
            builder.append(str);
            first = false;
        }
        
        return builder.toString();
    }
    
    /**
     * <br>将字符串转换为utf8编码
     * @param str 字符串
     * @return utf8编码字符串
     */
    public static String string2utf8(String str) {
        try {
            // Round-trips the string through UTF-8 bytes; str must not be null. Unpaired
            // surrogates become '?' on the way through, and other text comes back unchanged.
            return new String(str.getBytes(Encoding.UTF_8), Encoding.UTF_8);
        } catch (UnsupportedEncodingException e) {
            HiAppLog.e(TAG, "string2utf8 error", e);
        }
        return null;
    }

    /**
     * 全角转成半角
     * 
     * @param input
     * @return 转换后的字符串
     */
    public static String toDBC(String input) {
        // input must not be null, since there is no empty check. The range test (U+FF00, U+FF5F)
        // exclusive covers the same U+FF01..U+FF5E block as fullWidthToHalfWidth.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
    /**
     * 如果为空指针则用空字符串代替<br> 
     * 功能详细描述:
     * 
     * @param str
     * @return 非空字符串
     */
    public static String nullStrToEmpty(String str){
    	if (str == null) {
			return "";
		}
    	return str;
    }

}

/*
 * Small string and array helpers that mostly return empty strings or arrays for null or
 * out-of-range input instead of throwing. splitIntoThree chains splitAt, getOrEmpty and
 * prependString, which builds on concatArrays.
 */
package com.tortetia.litegames;

public class StringUtils4 {

    /**
     * Returns c repeated as many times as s is long, ignoring what s contains, e.g. ("abc", '*')
     * gives "***".
     */
    public static String repeatChar(String s, char c) {
        if (null == s || s.length() <= 0) {
            return "";
        } else {
            int len = s.length();
            char[] chars = new char[len];

            for (int i = 0; i < len; ++i) {
                chars[i] = c;
            }

            return new String(chars);
        }
    }

    public static String join(String separator, String... strings) {
        if (strings != null && strings.length > 0) {
            StringBuilder sb = new StringBuilder(strings[0]);

            // Later null elements are skipped together with their separator, e.g. ("-", "a", null,
            // "b") gives "a-b".
            for (int i = 1; i < strings.length; ++i) {
                if (strings[i] != null) {
                    sb.append(separator).append(strings[i]);
                }
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    public static String getOrEmpty(String[] strings, int index) {
        return strings != null && strings.length > 0 && index >= 0 && index < strings.length ? strings[index] : "";
    }

    public static String[] splitAt(String s, int index) {
        if (s == null) {
            return new String[]{"", ""};
        } else {
            // An index outside 0..length keeps the whole string in the first part, e.g. ("abc", 5)
            // gives ["abc", ""], while ("abc", 1) gives ["a", "bc"].
            return index >= 0 && index <= s.length() ? new String[]{s.substring(0, index), s.substring(index)} : new String[]{s, ""};
        }
    }

    public static String[] splitIntoThree(String s, int idx1, int idx2) {
        String[] parts = splitAt(s, idx1);
        String sb = getOrEmpty(parts, 0);
        // idx2 is reduced by idx1 because the remainder starts at idx1, e.g. ("abcdef", 2, 4)
        // gives "ab", then "cdef" split at 2, so the result is ["ab", "cd", "ef"].
        parts = splitAt(getOrEmpty(parts, 1), idx2 - idx1);
        return prependString(sb, parts);
    }

    public static String[] concatArrays(String[] array1, String[] array2) {
        // If one array is empty, the other array itself is returned, not a copy; a new array is
        // built only when both are non-empty.
        if (array1.length <= 0) {
            return array2.length > 0 ? array2 : new String[0];
        } else if (array2.length <= 0) {
            return array1;
        } else {
            String[] joined = new String[array1.length + array2.length];
            System.arraycopy(array1, 0, joined, 0, array1.length);
            System.arraycopy(array2, 0, joined, array1.length, array2.length);
            return joined;
        }
    }

    public static String[] prependString(String first, String[] strings) {
        return concatArrays(new String[]{first}, strings);
    }
}

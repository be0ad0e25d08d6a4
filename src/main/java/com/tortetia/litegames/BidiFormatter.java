/*
 * Wraps text with Unicode embedding controls and directional marks so it keeps its own direction
 * inside a left-to-right or right-to-left context. unicodeWrapWith asks a TextDirectionHeuristic
 * for the text's direction. It places the text between RLE or LRE and PDF when that direction
 * differs from the context, and adds entry and exit marks chosen from the first and last strong
 * characters. The nested DirectionalityEstimator finds those characters by scanning forward or
 * backward while tracking embedding depth. Builder2 takes the context from the default locale and
 * returns one of two shared instances.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.text.SpannableStringBuilder;

import java.util.Locale;

public final class BidiFormatter {
    static final TextDirectionHeuristic defaultHeuristic;
    private static final String EMPTY_STRING = "";
    /**
     * LRE, PDF and RLE are the decimal code points U+202A, U+202C and U+202B: the left-to-right
     * embedding, pop directional formatting and right-to-left embedding controls, cast to char
     * when wrapping.
     */
    private static final int LRE = 8234;
    private static final String LRM_STRING = Character.toString('\u200e');
    private static final int PDF = 8236;
    private static final int RLE = 8235;
    private static final String RLM_STRING = Character.toString('\u200f');
    /**
     * Shared formatters for the default flags and heuristic, one per context direction; all their
     * fields are final.
     */
    static final BidiFormatter ltrFormatter;
    static final BidiFormatter rtlFormatter;
    private final boolean isRtlContext;
    /**
     * Only bit value 2 is read, by isRtl(); both shared instances carry 2, so isRtl() is true for
     * them whatever their context.
     */
    private final int flags;
    private final TextDirectionHeuristic heuristic;

    static {
        defaultHeuristic = TextDirectionHeuristics.FIRST_STRONG_LTR;
        ltrFormatter = new BidiFormatter(false, 2, defaultHeuristic);
        rtlFormatter = new BidiFormatter(true, 2, defaultHeuristic);
    }

    BidiFormatter(boolean isRtlContext, int flags, TextDirectionHeuristic heuristic) {
        this.isRtlContext = isRtlContext;
        this.flags = flags;
        this.heuristic = heuristic;
    }

    private static int getEntryDirection(CharSequence text) {
        return new DirectionalityEstimator(text, false).getEntryDirection();
    }

    private static int getExitDirection(CharSequence text) {
        return new DirectionalityEstimator(text, false).getExitDirection();
    }

    /**
     * A new Builder2 per call reads the default locale each time, but for default settings the
     * result is one of the two shared instances.
     */
    public static BidiFormatter getInstance() {
        return new Builder2().build();
    }

    /**
     * getLayoutDirectionFromLocale returns 1, View.LAYOUT_DIRECTION_RTL, for right-to-left
     * locales.
     */
    static boolean isRtlLocale(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale) == 1;
    }

    /**
     * In a left-to-right context this returns LRM when the text is right-to-left or ends with a
     * right-to-left strong character (exit 1), so following text resumes left-to-right; for
     * example, text ending in Hebrew letters gets LRM. In a right-to-left context it returns empty
     * only when the text is right-to-left and does not end left-to-right (exit -1), and RLM
     * otherwise.
     */
    private String getExitMark(CharSequence text, TextDirectionHeuristic heuristic) {
        boolean isRtl = heuristic.isRtl(text, 0, text.length());
        if (!this.isRtlContext && (isRtl || getExitDirection(text) == 1)) {
            return LRM_STRING;
        }
        if (!this.isRtlContext || (isRtl && getExitDirection(text) != -1)) {
            return EMPTY_STRING;
        }
        return RLM_STRING;
    }

    /**
     * Same decision as getExitMark, driven instead by the entry direction of the first strong
     * character.
     */
    private String getEntryMark(CharSequence text, TextDirectionHeuristic heuristic) {
        boolean isRtl = heuristic.isRtl(text, 0, text.length());
        if (!this.isRtlContext && (isRtl || getEntryDirection(text) == 1)) {
            return LRM_STRING;
        }
        if (!this.isRtlContext || (isRtl && getEntryDirection(text) != -1)) {
            return EMPTY_STRING;
        }
        return RLM_STRING;
    }

    public boolean isRtl() {
        return (this.flags & 2) != 0;
    }

    public CharSequence unicodeWrap(CharSequence text) {
        return unicodeWrapWith(text, this.heuristic, true);
    }

    /**
     * The direction is decided once by the given heuristic; the marks then get the fixed RTL or
     * LTR heuristic matching that result instead of the original one. Null text gives null.
     */
    public CharSequence unicodeWrapWith(CharSequence text, TextDirectionHeuristic heuristic, boolean isolate) {
        if (text == null) {
            return null;
        }
        boolean isRtl = heuristic.isRtl(text, 0, text.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        // The entry mark needs flag bit 2 and isolate; the exit mark below needs only isolate.
        if (isRtl() && isolate) {
            result.append(getEntryMark(text, isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR));
        }
        // Embedding is added only when the text's direction differs from the context: in a
        // left-to-right context, text judged right-to-left becomes RLE, text, PDF.
        if (isRtl != this.isRtlContext) {
            char c = (char) (isRtl ? RLE : LRE);
            result.append(c);
            result.append(text);
            result.append((char) PDF);
        } else {
            result.append(text);
        }
        if (isolate) {
            result.append(getExitMark(text, isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR));
        }
        return result;
    }

    public String unicodeWrapText(String text) {
        return unicodeWrapTextWith(text, this.heuristic, true);
    }

    /**
     * toString drops any spans; null returns before the heuristic runs.
     */
    public String unicodeWrapTextWith(String text, TextDirectionHeuristic heuristic, boolean isolate) {
        if (text == null) {
            return null;
        }
        return unicodeWrapWith(text, heuristic, isolate).toString();
    }

    // Direction results: -1 left-to-right, 1 right-to-left, 0 unknown.
    private static class DirectionalityEstimator {
        /**
         * Directionality of code units below 1792, computed once so scans skip repeated Character
         * lookups for common characters; getCachedDirectionality falls back to the direct call at
         * or above that value.
         */
        private static final byte[] dirTypeCache;
        private static final int DIR_TYPE_CACHE_SIZE = 1792;

        static {
            dirTypeCache = new byte[DIR_TYPE_CACHE_SIZE];
            for (int i = 0; i < DIR_TYPE_CACHE_SIZE; i++) {
                dirTypeCache[i] = Character.getDirectionality(i);
            }
        }

        private final boolean isHtml;
        private final CharSequence text;
        private final int length;
        /**
         * Cursor shared by every stepping method; getEntryDirection resets it to 0 and
         * getExitDirection to length.
         */
        private int pos;
        private char lastChar;

        DirectionalityEstimator(CharSequence text, boolean isHtml) {
            this.text = text;
            this.isHtml = isHtml;
            this.length = text.length();
        }

        private static byte getCachedDirectionality(char ch) {
            return ch < 1792 ? dirTypeCache[ch] : Character.getDirectionality(ch);
        }

        /**
         * Runs after a ';' is read backward in HTML mode. If an '&' appears before another ';' or
         * the start, the entity counts as whitespace with pos left at the '&'. Otherwise pos is
         * restored and the ';' is a plain neutral.
         */
        private byte skipEntityBackward() {
            int initialPos = pos;
            while (pos > 0) {
                this.lastChar = text.charAt(--pos);
                if (this.lastChar == '&') {
                    return Character.DIRECTIONALITY_WHITESPACE;
                }
                if (this.lastChar == ';') {
                    break;
                }
            }
            pos = initialPos;
            this.lastChar = ';';
            return Character.DIRECTIONALITY_OTHER_NEUTRALS;
        }

        /**
         * After an '&' read forward, consumes through the next ';' or to the end and reports
         * whitespace.
         */
        private byte skipEntityForward() {
            while (pos < length) {
                CharSequence charSequence = text;
                int i = pos;
                pos = i + 1;
                this.lastChar = charSequence.charAt(i);
                if (this.lastChar == ';') {
                    break;
                }
            }
            return Character.DIRECTIONALITY_WHITESPACE;
        }

        /**
         * After a '>' read backward, seeks the opening '<', jumping over quoted values so a '<'
         * inside quotes cannot end the search; meeting another '>' or the start restores pos and
         * makes the '>' a neutral.
         */
        private byte skipTagBackward() {
            int initialPos = pos;
            while (pos > 0) {
                this.lastChar = text.charAt(--pos);
                if (this.lastChar == '<') {
                    return Character.DIRECTIONALITY_WHITESPACE;
                }
                if (this.lastChar == '>') {
                    break;
                }
                if (this.lastChar != '"' && this.lastChar != '\'') {
                    continue;
                }
                char openQuote = this.lastChar;
                while (pos > 0) {
                    this.lastChar = text.charAt(--pos);
                    if (this.lastChar == openQuote) {
                        break;
                    }
                }
            }
            pos = initialPos;
            this.lastChar = '>';
            return Character.DIRECTIONALITY_OTHER_NEUTRALS;
        }

        /**
         * Forward counterpart: after '<', seeks a '>' outside quotes; reaching the end restores
         * pos and makes the '<' a neutral.
         */
        private byte skipTagForward() {
            int initialPos = pos;
            while (pos < length) {
                CharSequence charSequence = text;
                int i = pos;
                pos = i + 1;
                this.lastChar = charSequence.charAt(i);
                if (this.lastChar == '>') {
                    return Character.DIRECTIONALITY_WHITESPACE;
                }
                if (this.lastChar == '"' || this.lastChar == '\'') {
                    char openQuote = this.lastChar;
                    while (pos < length) {
                        this.lastChar = text.charAt(pos++);
                        if (this.lastChar == openQuote) {
                            break;
                        }
                    }
                }
            }
            pos = initialPos;
            this.lastChar = '<';
            return Character.DIRECTIONALITY_OTHER_NEUTRALS;
        }

        /**
         * Requires pos > 0. A low surrogate moves pos back over the whole pair, for example from 2
         * to 0 past a two-unit emoji, and skips the cache and the HTML handling.
         */
        byte previousDirectionality() {
            lastChar = text.charAt(pos - 1);
            if (Character.isLowSurrogate(lastChar)) {
                int codePoint = Character.codePointBefore(text, pos);
                pos -= Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            }
            pos--;
            byte dir = getCachedDirectionality(lastChar);
            if (isHtml) {
                if (lastChar == '>') {
                    dir = skipTagBackward();
                } else if (lastChar == ';') {
                    dir = skipEntityBackward();
                }
            }
            return dir;
        }

        /**
         * Requires pos < length; a high surrogate moves pos forward over the whole pair and skips
         * the HTML handling.
         */
        byte nextDirectionality() {
            lastChar = text.charAt(pos);
            if (Character.isHighSurrogate(lastChar)) {
                int codePoint = Character.codePointAt(text, pos);
                pos += Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            }
            pos++;
            byte dir = getCachedDirectionality(lastChar);
            if (isHtml) {
                if (lastChar == '<') {
                    dir = skipTagForward();
                } else if (lastChar == '&') {
                    dir = skipEntityForward();
                }
            }
            return dir;
        }

        /**
         * A strong character at top level decides at once: -1 for left-to-right, 1 for
         * right-to-left. Embedding and override controls raise the level and record their
         * direction, while PDF lowers the level and clears the direction. The loop stops at the
         * first other character inside an embedding. Example: RLE, 'abc', PDF reaches 'a' at level
         * 1 and returns 1 from the recorded direction.
         */
        int getEntryDirection() {
            pos = 0;
            int firstNonEmptyEmbeddingLevel = 0;
            int embeddingLevelDir = 0;
            int embeddingLevel = 0;
            while (pos < length && firstNonEmptyEmbeddingLevel == 0) {
                switch (nextDirectionality()) {
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                        if (embeddingLevel == 0) {
                            return -1;
                        }
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                        if (embeddingLevel == 0) {
                            return 1;
                        }
                        break;
                    case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                        continue;
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                        embeddingLevel++;
                        embeddingLevelDir = -1;
                        continue;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        embeddingLevel++;
                        embeddingLevelDir = 1;
                        continue;
                    case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                        embeddingLevel--;
                        embeddingLevelDir = 0;
                        continue;
                    default:
                        break;
                }
                firstNonEmptyEmbeddingLevel = embeddingLevel;
            }
            if (firstNonEmptyEmbeddingLevel == 0) {
                return 0;
            }
            // A PDF cleared the recorded direction, as in RLE, LRE, PDF, 'a'. Walking back, 'a' is
            // skipped, the PDF raises the level to 2, the LRE lowers it to 1, and the RLE, now at
            // level 1, gives 1.
            if (embeddingLevelDir != 0) {
                return embeddingLevelDir;
            }
            while (pos > 0) {
                switch (previousDirectionality()) {
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
            return 0;
        }

        /**
         * Walks back from the end, and a strong character at top level decides at once. PDF raises
         * the level, since an embedding is seen from its end. An opening control returns its
         * direction when the level equals where the last non-control character sat, and otherwise
         * lowers the level. Example: 'abc', RLE, 'xyz', PDF finds 'z' at level 1, then the RLE at
         * level 1, and returns 1.
         */
        int getExitDirection() {
            pos = length;
            int embeddingLevel = 0;
            int lastNonEmptyEmbeddingLevel = 0;
            while (pos > 0) {
                switch (previousDirectionality()) {
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                        if (embeddingLevel == 0) {
                            return -1;
                        }
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            lastNonEmptyEmbeddingLevel = embeddingLevel;
                        }
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                        if (embeddingLevel == 0) {
                            return 1;
                        }
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            lastNonEmptyEmbeddingLevel = embeddingLevel;
                        }
                        break;
                    case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                        break;
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                        if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        embeddingLevel--;
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        embeddingLevel--;
                        break;
                    case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                        embeddingLevel++;
                        break;
                    default:
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            lastNonEmptyEmbeddingLevel = embeddingLevel;
                        }
                        break;
                }
            }
            // 0 when no strong character or embedding decides, for example for empty text or
            // digits only.
            return 0;
        }
    }

    /**
     * The context direction comes from the default locale, read once in the constructor.
     */
    public static final class Builder2 {
        private boolean rtlDefault;
        private int flags;
        private TextDirectionHeuristic heuristic;

        public Builder2() {
            initialize(isRtlLocale(Locale.getDefault()));
        }

        private static BidiFormatter selectFormatter(boolean isRtl) {
            return isRtl ? rtlFormatter : ltrFormatter;
        }

        private void initialize(boolean isRtlContext) {
            rtlDefault = isRtlContext;
            heuristic = defaultHeuristic;
            flags = 2;
        }

        /**
         * initialize sets flags to 2 and the default heuristic, and nothing here changes them, so
         * build returns rtlFormatter or ltrFormatter by locale; a new formatter is made only for
         * other values.
         */
        public BidiFormatter build() {
            if (flags == 2 && heuristic == defaultHeuristic) {
                return selectFormatter(rtlDefault);
            }
            return new BidiFormatter(rtlDefault, flags, heuristic);
        }
    }
}

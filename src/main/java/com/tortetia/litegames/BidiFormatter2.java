/*
 * Wraps text so it displays in the right direction inside a left-to-right or right-to-left
 * context, using Unicode embedding characters and direction marks. wrapTextWith asks a
 * TextDirectionHeuristic whether the text is right-to-left, wraps it in an embedding when that
 * differs from the context, and asks getEntryMark and getExitMark whether either end needs a mark.
 * Those two use TextDirectionalityScanner, which walks the text while tracking embedding levels to
 * find the direction at its start or end. Builder2 takes the context from the default locale and
 * hands out one of two shared instances.
 */
package com.tortetia.litegames;

import android.text.SpannableStringBuilder;
import android.view.View;

import java.util.Locale;

public final class BidiFormatter2 {

  /**
   * Builder2.build compares against this field by reference, so only this exact object lets it
   * reuse a shared instance.
   */
  static final TextDirectionHeuristic DEFAULT_HEURISTIC = TextDirectionHeuristics2.DEFAULT;

  /**
   * Shared formatters for each context direction. Flags 2 sets the bit that isStereoReset tests,
   * so both can add entry marks when isolating. Their fields are final, so one object can serve
   * every caller.
   */
  static final BidiFormatter2 ltrInstance = new BidiFormatter2(false, 2, DEFAULT_HEURISTIC);

  static final BidiFormatter2 rtlInstance = new BidiFormatter2(true, 2, DEFAULT_HEURISTIC);

  private final boolean isRtlContext;
  private final int flags;
  private final TextDirectionHeuristic heuristic;


  BidiFormatter2(boolean rtlContext, int flags, TextDirectionHeuristic heuristic) {
    this.isRtlContext = rtlContext;
    this.flags = flags;
    this.heuristic = heuristic;
  }

  /**
   * A fresh scanner is made per call because the scanner keeps a moving cursor. HTML skipping is
   * off, so every character counts. The result is -1 for left-to-right, 1 for right-to-left and 0
   * when unknown.
   */
  private static int getEntryDirection(CharSequence str) {
    return (new TextDirectionalityScanner(str, false)).estimateEntryDirection();
  }

  
  private static int getExitDirection(CharSequence str) {
    return (new TextDirectionalityScanner(str, false)).estimateExitDirection();
  }

  
  public static BidiFormatter2 getInstance() {
    return new Builder2().build();
  }

  /**
   * Helper method to return true if the Locale directionality is RTL.
   */
  static boolean isRtlLocale(Locale locale) {
    return (LocaleLayoutUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL);
  }

  
  private static final String ltrMark = Character.toString('\u200e');

  
  private static final String rtlMark = Character.toString('\u200f');

  /**
   * In a left-to-right context this returns an LRM when the whole text is right-to-left or its
   * exit direction is right-to-left. In a right-to-left context the mirror case gives an RLM. Any
   * other case gives no mark. Example: in a left-to-right context, text judged left-to-right with
   * an exit direction of 1 gets an LRM.
   */
  private String getExitMark(CharSequence str, TextDirectionHeuristic heuristic) {
    boolean isRtl = heuristic.isRtl(str, 0, str.length());
    if (!isRtlContext && (isRtl || (getExitDirection(str) == 1))) {
      return ltrMark;
    } else if (isRtlContext && (!isRtl || (getExitDirection(str) == -1))) {
      return rtlMark;
    } else {
      return "";
    }
  }

  /**
   * Returns an LRM or RLM mark to place before opposite-directionality or neutral-directionality
   * text (e.g. punctuation), if the given string would otherwise have the opposite directionality
   * of the surrounding context, or a neutral directionality at its start that could "stick" to the
   * neutral directionality of the surrounding context.
   *
   * @param str The string before which the mark would be placed.
   * @param heuristic The heuristic used to determine the directionality of the string.
   * @return An LRM or RLM character as a String, or empty string if no mark is needed.
   */
  private String getEntryMark(CharSequence str, TextDirectionHeuristic heuristic) {
    boolean isRtl = heuristic.isRtl(str, 0, str.length());
    if (!isRtlContext && (isRtl || (getEntryDirection(str) == 1))) {
      return ltrMark;
    } else if (isRtlContext && (!isRtl || (getEntryDirection(str) == -1))) {
      return rtlMark;
    } else {
      return "";
    }
  }

  
  /**
   * Both shared instances and every Builder2 result use flags 2, so this returns true for all of
   * them.
   */
  public boolean isStereoReset() {
    return (flags & 2) != 0;
  }

  
  public CharSequence wrapText(CharSequence str) {
    return wrapTextWith(str, heuristic, true);
  }

  
  /**
   * Null gives null. The direction is computed once with the given heuristic and reused for the
   * embedding and for both marks. Example: in a left-to-right context, text the heuristic calls
   * right-to-left comes back as U+202B, the text, U+202C, then any exit mark. In a matching
   * context the text is copied as it is.
   */
  public CharSequence wrapTextWith(CharSequence str, TextDirectionHeuristic heuristic,
      boolean isolate) {
    if (str == null) {
      return null;
    }
    boolean isRtl = heuristic.isRtl(str, 0, str.length());
    SpannableStringBuilder result = new SpannableStringBuilder();

    if (isStereoReset() && isolate) {
      // The entry mark is added only when the stereo-reset bit is set and isolation is requested.
      // The mark is judged with the fixed heuristic that matches isRtl, not with the caller's
      // heuristic.
      result.append(getEntryMark(str, isRtl ? TextDirectionHeuristics2.RTL : TextDirectionHeuristics2.LTR));
    }
    // Only a direction that differs from the context needs an embedding. U+202B opens a
    // right-to-left embedding, U+202A a left-to-right one, and U+202C closes whichever was opened.
    if (isRtl != isRtlContext) {
      result.append(isRtl ? '\u202b' : '\u202a');
      result.append(str);
      result.append('\u202c');
    } else {
      result.append(str);
    }
    // The exit mark depends only on isolate, not on the stereo-reset bit.
    if (isolate) {
      result.append(getExitMark(str, isRtl ? TextDirectionHeuristics2.RTL : TextDirectionHeuristics2.LTR));
    }

    return result;
  }

  /**
   * Returns the input string with a next directionality indication appended. See {@link
   * #wrapTextWith(CharSequence, TextDirectionHeuristic, boolean)} for details.
   *
   * @param str The input string.
   * @return the input string with a next directionality indication appended.
   */
  public String wrapString(String str) {
    return wrapStringWith(str, heuristic, true);
  }

  
  public String wrapStringWith(String str, TextDirectionHeuristic heuristic, boolean isolate) {
    if (str == null) {
      return null;
    }
    return wrapTextWith(str, heuristic, isolate).toString();
  }

  /**
   * Estimates the entry and exit directionality of a string, optionally skipping over HTML
   * tags and entities. Directions are returned as -1 (left-to-right), 1 (right-to-left) or
   * 0 (unknown).
   */
  private static class TextDirectionalityScanner {

    
    /**
     * Caches Character.getDirectionality at class load for every char below the table length.
     * getCharDirectionality reads those chars from the array and calls Character.getDirectionality
     * for higher chars.
     */
    private static final byte[] directionalityTable = new byte[0x700];
    static {
      for (int i = 0; i < directionalityTable.length; i++) {
        directionalityTable[i] = Character.getDirectionality(i);
      }
    }

    private static byte getCharDirectionality(char c) {
      return (c < directionalityTable.length) ? directionalityTable[c] :
          Character.getDirectionality(c);
    }

    private final CharSequence text;
    private final int length;
    private final boolean isHtml;
    /**
     * These are cursor fields shared by the scan methods, and each estimate method resets index
     * before it scans. For this reason one scanner runs one estimate at a time.
     */
    private char lastChar;
    private int index;

    
    /**
     * Steps back one character and returns its directionality, so index must be above 0. A low
     * surrogate is read with the high surrogate before it as one code point. For a valid pair
     * index drops by 2, and the supplementary character's own directionality is used.
     */
    byte previousDirectionality() {
      lastChar = text.charAt(index - 1);
      if (Character.isLowSurrogate(lastChar)) {
        int codePoint = Character.codePointBefore(text, index);
        index -= Character.charCount(codePoint);
        return Character.getDirectionality(codePoint);
      }
      index--;
      byte dir = getCharDirectionality(lastChar);
      if (isHtml) {
        if (lastChar == '>') {  // skip back over an HTML tag
          dir = scanTagBackward();
        } else if (lastChar == ';') {  // skip back over an HTML entity
          dir = scanEntityBackward();
        }
      }
      return dir;
    }

    
    /**
     * This is the forward twin of previousDirectionality, so index must be below length. A valid
     * surrogate pair advances index by 2.
     */
    byte nextDirectionality() {
      lastChar = text.charAt(index);
      if (Character.isHighSurrogate(lastChar)) {
        int codePoint = Character.codePointAt(text, index);
        index += Character.charCount(codePoint);
        return Character.getDirectionality(codePoint);
      }
      index++;
      byte dir = getCharDirectionality(lastChar);
      if (isHtml) {
        if (lastChar == '<') {  // skip over an HTML tag
          dir = scanTagForward();
        } else if (lastChar == '&') {  // skip over an HTML entity
          dir = scanEntityForward();
        }
      }
      return dir;
    }

    
    private byte scanTagBackward() {
      int initialIndex = index;
      while (true) {
        if (index <= 0) {
          break;
        }
        char c = lastChar = text.charAt(--index);
        if (c == '<') {
          return Character.DIRECTIONALITY_WHITESPACE;
        }
        if (c == '>') {
          break;
        }
        if (c == '"' || c == '\'') {  // skip over a quoted attribute value
          char quote = c;
          while (true) {
            if (index <= 0) {
              break;
            }
            c = lastChar = text.charAt(--index);
            if (c == quote) {
              break;
            }
          }
        }
      }
      index = initialIndex;
      lastChar = '>';
      return Character.DIRECTIONALITY_OTHER_NEUTRALS;
    }

    private byte scanTagForward() {  // similar to backward-scan case above
      int initialIndex = index;
      while (true) {
        if (index >= length) {
          break;
        }
        char c = lastChar = text.charAt(index++);
        if (c == '>') {
          return Character.DIRECTIONALITY_WHITESPACE;
        }
        if (c == '"' || c == '\'') {
          char quote = c;
          while (true) {
            if (index >= length) {
              break;
            }
            c = lastChar = text.charAt(index++);
            if (c == quote) {
              break;
            }
          }
        }
      }
      index = initialIndex;
      lastChar = '<';
      return Character.DIRECTIONALITY_OTHER_NEUTRALS;
    }
    
    private byte scanEntityBackward() {
      int initialIndex = index;
      while (true) {
        if (index <= 0) {
          break;
        }
        char c = lastChar = text.charAt(--index);
        if (c == '&') {
          return Character.DIRECTIONALITY_WHITESPACE;
        }
        if (c == ';') {
          break;
        }
      }
      index = initialIndex;
      lastChar = ';';
      return Character.DIRECTIONALITY_OTHER_NEUTRALS;
    }

    private byte scanEntityForward() {  // similar to backward-scan case above
      while (true) {
        if (index >= length) {
          break;
        }
        char c = lastChar = text.charAt(index++);
        if (c == ';') {
          return Character.DIRECTIONALITY_WHITESPACE;
        }
      }
      return Character.DIRECTIONALITY_WHITESPACE;
    }

    
    TextDirectionalityScanner(CharSequence text, boolean isHtml) {
      this.text = text;
      this.isHtml = isHtml;
      this.length = text.length();
    }

    
    /**
     * Scans forward; the first strong char outside any embedding decides at once. Embedding and
     * override chars raise the level and pop lowers it. If the first non-neutral char lies inside
     * embeddings, the last opened embedding's direction wins. When the last level change was a
     * pop, the method walks back to the embedding that opened that level. Example: LRE, RLE, PDF,
     * 'a' stops at level 1 with no direction. Walking back, 'a' is passed, the PDF raises the
     * level to 2, the RLE drops it to 1, and the LRE returns -1.
     */
    int estimateEntryDirection() {
      int firstNonEmptyEmbeddingLevel = 0;
      int embeddingLevelDir = 0;
      int embeddingLevel = 0;
      // The loop stops only once firstNonEmptyEmbeddingLevel is nonzero, which needs a char inside
      // an embedding. A neutral char at level 0 leaves it at 0, so scanning goes on.
      for (index = 0; index < length && firstNonEmptyEmbeddingLevel == 0; ) {
        switch (nextDirectionality()) {
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            if (embeddingLevel == 0) {
              return -1;
            }
            firstNonEmptyEmbeddingLevel = embeddingLevel;
            break;
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            if (embeddingLevel == 0) {
              return 1;
            }
            firstNonEmptyEmbeddingLevel = embeddingLevel;
            break;
          case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
            break;
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
            embeddingLevel++;
            embeddingLevelDir = -1;
            break;
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
            embeddingLevel++;
            embeddingLevelDir = 1;
            break;
          case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
            embeddingLevel--;
            embeddingLevelDir = 0;
            break;
          default:
            firstNonEmptyEmbeddingLevel = embeddingLevel;
            break;
        }
      }
      // No strong char at level 0 and no non-neutral char inside an embedding, which includes
      // empty text, so the direction is unknown.
      if (firstNonEmptyEmbeddingLevel == 0) {
        return 0;
      }
      if (embeddingLevelDir != 0) {
        return embeddingLevelDir;
      }
      while (index > 0) {
        switch (previousDirectionality()) {
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
          case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
            if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
              return -1;
            }
            embeddingLevel--;
            break;
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
          case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
            if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
              return 1;
            }
            embeddingLevel--;
            break;
          case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
            embeddingLevel++;
            break;
          default:
            break;
        }
      }
      return 0;
    }

    
    /**
     * Scans backward from the end; a strong char at level 0 decides at once. Going backward, a PDF
     * enters an embedding, and the first non-neutral char inside it records
     * lastNonEmptyEmbeddingLevel. The embedding char that opened that level gives the answer.
     * Example: 'abc', RLE, alef, PDF reaches level 1 at the PDF and records 1 at the alef. It
     * returns 1 at the RLE, before the leading 'abc' is read.
     */
    int estimateExitDirection() {
      int lastNonEmptyEmbeddingLevel = 0;
      int embeddingLevel = 0;
      for (index = length; index > 0; ) {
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
            // While nothing has been recorded and the level is 0, a trailing embedding char with
            // nothing after it also matches and decides the result.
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
      return 0;
    }
  }

  /**
   * Builder class for {@link BidiFormatter2} objects.
   */
  public static final class Builder2 {
    private boolean isRtl;
    private int flags;
    private TextDirectionHeuristic heuristic;

    /**
     * Default constructor.
     */
    public Builder2() {
      // The context comes from the default locale at construction. A later locale change does not
      // affect this builder.
      init(isRtlLocale(Locale.getDefault()));
    }

    /**
     * Returns the shared BidiFormatter2 instance for the given context direction.
     *
     * @return A BidiFormatter2 instance with the default heuristic and flags.
     */
    private static BidiFormatter2 instanceFor(boolean isRtl) {
      return isRtl ? rtlInstance : ltrInstance;
    }

    /**
     * Initialize the Builder with values based on the supplied {@code isRtlContext}.
     *
     * @param isRtlContext Whether the context is RTL or not.
     */
    private void init(boolean isRtlContext) {
      isRtl = isRtlContext;
      heuristic = DEFAULT_HEURISTIC;
      flags = 2;
    }

    /**
     * @return A {@code BidiFormatter2} instance for the values this Builder holds.
     */
    
    public BidiFormatter2 build() {
      // init is the only place these fields are set, and it always sets these values. So build
      // returns one of the two shared instances.
      if (flags == 2 && heuristic == DEFAULT_HEURISTIC) {
        return instanceFor(isRtl);
      }
      return new BidiFormatter2(isRtl, flags, heuristic);
    }
  }
}

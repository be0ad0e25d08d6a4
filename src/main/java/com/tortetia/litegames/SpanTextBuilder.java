/*
 * Builds a SpannableStringBuilder by repeatedly asking every parser for a match in the remaining
 * input. It takes the first match after sorting, appends the text before it unchanged, appends the
 * span built from the matched text, and continues with what follows. Parsers that stop matching
 * are removed from the caller's list during the loop, so that list must support removal.
 * copyAllProcessors supplies such a list.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SpanTextBuilder {


    /**
     * matches is cleared and refilled on every pass. A parser that finds nothing is removed
     * through the iterator, so later passes query only parsers that matched before.
     */
    private static void collectMatches(String input, List<SpanParser> spanParsers, List<SpanMatch> matches) {
        matches.clear();

        Iterator<SpanParser> tagProcessorIterator = spanParsers.iterator();
        while (tagProcessorIterator.hasNext()) {
            SpanParser processor = tagProcessorIterator.next();
            SpanMatch nodeMatch = processor.parse(input);
            if (nodeMatch != null) {
                matches.add(nodeMatch);
            } else {
                tagProcessorIterator.remove();
            }
        }
    }

    public static SpannableStringBuilder buildSpannedText(Context context, String input, List<SpanParser> spanParsers) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Null or empty input yields an empty builder. With no parsers, the input is appended
        // unchanged.
        if (input == null || input.isEmpty()) {
            return builder;
        }

        if (spanParsers == null || spanParsers.isEmpty()) {
            builder.append(input);
            return builder;
        }

        List<SpanMatch> matches = new ArrayList<>();
        do {
            collectMatches(input, spanParsers, matches);
            if (matches.size() == 0) {
                builder.append(input);
                break;
            }

            // The matches are ordered by SpanMatch's own comparison, and only the first is handled
            // on this pass.
            Collections.sort(matches);
            SpanMatch targetNodeMatch = matches.get(0);
            // Example: a match spanning 2 to 5 in "abcdefg" appends "ab", then the span built from
            // "cde", and the loop continues on "fg".
            builder.append(SafeString.substring(input, 0, targetNodeMatch.getStart()));

            CharSequence replacement = targetNodeMatch.buildSpan(context, SafeString.substring(input, targetNodeMatch.getStart(), targetNodeMatch.getEnd()));
            // When buildSpan returns null, the matched text is kept unchanged.
            if (replacement == null) {
                replacement = SafeString.substring(input, targetNodeMatch.getStart(), targetNodeMatch.getEnd());
            }
            builder.append(replacement);

            // The loop ends when the remaining text is empty, or when no parser matches and the
            // rest is appended unchanged.
            input = SafeString.substring(input, targetNodeMatch.getEnd());
        } while (!input.isEmpty());

        return builder;
    }

    private static final List<SpanParser> defaultProcessors = Arrays.asList(
            new LinkTagParser()
    );

    private static final List<SpanParser> allProcessors = Arrays.asList(
            new LinkTagParser(),
            new BoldTagParser(),
            new ItalicTagParser()
    );

    /**
     * Returns a new ArrayList holding the same parser instances, so buildSpannedText can remove
     * entries from it without touching the shared fixed-size list.
     */
    public static List<SpanParser> copyAllProcessors() {
        List<SpanParser> ret = new ArrayList<>();
        ret.addAll(allProcessors);
        return ret;
    }

}

/*
 * Summarises a GlideException's causes as a count line followed by one cause class name per line,
 * or an empty string when there is nothing to report.
 */
package com.tortetia.litegames;

import com.bumptech.glide.load.engine.GlideException;

import java.util.List;

public class GlideExceptionFormatter {

    public static String formatCauses(GlideException e) {
        if (e == null) {
            return "";
        }
        List<Throwable> causes = e.getCauses();
        if (causes == null || causes.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("There were ").append(causes.size()).append(" causes:");
        for (Throwable cause : causes) {
            // The header counts null causes but they get no line, e.g. three causes with one null
            // print "There were 3 causes:" and two names.
            if (cause != null) {
                builder.append('\n').append(cause.getClass().getName());
            }
        }
        return builder.toString();
    }
}

/*
 * Formats millisecond durations as compact signed text such as +1h2m3s456ms and prints it to a
 * PrintWriter. Every public entry point goes through printFormatted, which holds a static lock
 * while formatDuration fills a shared static char buffer and the result is printed, so concurrent
 * callers cannot overwrite each other's text. formatDuration splits the value into units and
 * optionally pads to a field width. It uses getDigitWidth to size the padding and writeUnit to
 * emit each unit.
 */
package com.tortetia.litegames;

import androidx.annotation.RestrictTo;

import java.io.PrintWriter;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class DurationFormatter {

    private static final Object lock = new Object();
    /**
     * Shared output buffer guarded by lock; it is replaced with a larger array when a requested
     * width exceeds its length.
     */
    private static char[] buffer = new char[24];

    /**
     * Prints -- when now is 0, and otherwise the unpadded signed difference now minus prevTime.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void printDeltaDuration(long now, long prevTime, PrintWriter pw) {
        if (now == 0) {
            pw.print("--");
            return;
        }

        printFormatted(now - prevTime, pw, 0);

    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void printDuration(long duration, PrintWriter pw) {
        printFormatted(duration, pw, 0);
    }

    /**
     * alwaysInclude is the field width: shorter text is left-padded with spaces, and 0 means no
     * padding.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void printFormatted(long duration, PrintWriter pw, int alwaysInclude) {
        synchronized (lock) {
            int amt = formatDuration(duration, alwaysInclude);
            pw.print(new String(buffer, 0, amt));
        }

    }

    private static int formatDuration(long duration, int amt) {
        if (buffer.length < amt) {
            buffer = new char[amt];
        }
        char[] fragment = buffer;

        // Zero prints as a right-aligned 0 with no sign or unit, so width 0 gives 0 and width 5
        // gives four spaces then 0.
        if (duration == 0) {
            int scur = amt - 1;
            int pos = 0;
            while (pos < scur) {
                fragment[pos++] = ' ';
            }
            fragment[pos] = '0';
            return pos + 1;
        }

        char prefix;
        if (duration > 0) {
            prefix = '+';
        } else {
            prefix = '-';
            duration = -duration;
        }
        int millisPart = (int) (duration % 1000);
        int seconds = (int) Math.floor(duration / 1000);
        int days = 0;
        int hours = 0;
        int minutes = 0;

        if (seconds > 86400) {
            days = seconds / 86400;
            seconds -= days * 86400;
        }
        // Example: 3723456 ms gives millisPart 456 and seconds 3723, which splits into 1 hour, 2
        // minutes and 3 seconds and prints as +1h2m3s456ms.
        if (seconds > 3600) {
            hours = seconds / 3600;
            seconds -= hours * 3600;
        }
        if (seconds > 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }
        // With a width, the printed length is first computed unit by unit using the same digit
        // rules writeUnit applies, plus one for the sign, and spaces fill the gap.
        int index = 0;
        if (amt != 0) {
            int nbefore = getDigitWidth(days, 1, false, 0);
            nbefore += getDigitWidth(hours, 1, nbefore > 0, 2);
            nbefore += getDigitWidth(minutes, 1, nbefore > 0, 2);
            nbefore += getDigitWidth(seconds, 1, nbefore > 0, 2);
            nbefore += getDigitWidth(millisPart, 2, true, nbefore > 0 ? 3 : 0) + 1;
            while (nbefore < amt) {
                fragment[index] = ' ';
                index++;
                nbefore++;
            }
        }
        fragment[index] = prefix;
        index++;
        // position right after the sign, used to tell whether a unit was already written
        int start = index;
        boolean sep = amt != 0;
        // Once any unit after the sign is written, later units print even when zero, so 3603000 ms
        // prints +1h0m3s0ms; milliseconds always print.
        index = writeUnit(fragment, days, 'd', index, false, 0);
        index = writeUnit(fragment, hours, 'h', index, index != start, sep ? 2 : 0);
        index = writeUnit(fragment, minutes, 'm', index, index != start, sep ? 2 : 0);
        index = writeUnit(fragment, seconds, 's', index, index != start, sep ? 2 : 0);
        index = writeUnit(fragment, millisPart, 'm', index, true, (sep && index != start) ? 3 : 0);
        fragment[index] = 's';
        return index + 1;
    }

    /**
     * Returns the characters a unit will take: cur for its suffix plus one to three digits, or 0
     * when the value is zero and not forced. When forced, special is the minimum digit count, so 5
     * with special 2 takes two digits.
     */
    private static int getDigitWidth(int val, int cur, boolean always, int special) {
        if (val <= 99 && (!always || special < 3)) {
            if (val <= 9 && (!always || special < 2)) {
                if (always || val > 0) {
                    return cur + 1;
                } else {
                    return 0;
                }
            } else {
                return cur + 2;
            }
        } else {
            return cur + 3;
        }
    }

    /**
     * Writes value index followed by unit at pos and returns the next position, writing nothing
     * when index is 0 and elem is false. With elem set, spec pads with leading zeros, so 7 with
     * spec 3 becomes 007, and a written hundreds digit always forces the tens digit.
     */
    private static int writeUnit(char[] fragment, int index, char unit, int pos, boolean elem, int spec) {
        if (elem || index > 0) {
            int startPos = pos;
            if ((elem && spec >= 3) || index > 99) {
                int hundreds = index / 100;
                fragment[pos] = (char) (hundreds + '0');
                pos++;
                index -= hundreds * 100;
            }
            if ((elem && spec >= 2) || index > 9 || startPos != pos) {
                int tenth = index / 10;
                fragment[pos] = (char) (tenth + '0');
                pos++;
                index -= tenth * 10;
            }
            fragment[pos] = (char) (index + '0');
            fragment[pos + 1] = unit;
            pos += 2;
        }
        return pos;
    }
}

package com.tortetia.litegames;

/**
 * Decides whether a range of text reads right to left. The ready-made ones are in
 * TextDirectionHeuristics.
 */
public interface TextDirectionHeuristic {
    /**
     * Returns true when the count characters of cs from start read right to left.
     */
    boolean isRtl(CharSequence cs, int start, int count);
}

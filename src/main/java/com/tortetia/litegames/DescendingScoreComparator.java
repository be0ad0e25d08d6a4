package com.tortetia.litegames;

import java.io.Serializable;
import java.util.Comparator;

public class DescendingScoreComparator implements Comparator<ScoreTable.Entry>, Serializable {

    /**
     * default serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    @Override
    public int compare(ScoreTable.Entry o1, ScoreTable.Entry o2) {
        return o2.getScore() - o1.getScore();
    }
}

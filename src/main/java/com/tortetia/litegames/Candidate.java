package com.tortetia.litegames;

/**
 * One named choice that CandidateSelector weighs: it filters by value, flag, status and level, then
 * picks the highest score.
 */
public class Candidate {
    private final String name;
    private final int score;
    private final int level;
    private final int status;
    private final int flag;
    private final int value;

    public Candidate(String name, int score, int level, int status, int flag, int value) {
        this.name = name;
        this.score = score;
        this.level = level;
        this.status = status;
        this.flag = flag;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public int getFlag() {
        return flag;
    }

    public int getValue() {
        return value;
    }
}

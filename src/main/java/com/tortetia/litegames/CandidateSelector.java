/*
 * Picks one candidate name by narrowing a list through four filters in a fixed order: valid value,
 * flag, status, then highest level. It then takes the top score among what remains. Each filter
 * returns its input unchanged when nothing would pass, so a filter can narrow the list but never
 * empty it.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

// 候选选择器
public class CandidateSelector {
    // 通过等级过滤
    private List<Candidate> filterByLevel(List<Candidate> candidates) {
        List<Candidate> filterResult = new ArrayList<Candidate>();
        // 只保留最高级别的候选
        int maxNumber = 0;
        // maxNumber starts at 0, so level-0 candidates are kept until a higher one appears, and
        // negative levels are dropped; if all are negative, the input is returned. Example: levels
        // 2, 3, 3, 1 give the two level-3 entries.
        for (Candidate candidate : candidates) {
            if (candidate.getLevel() > maxNumber) {
                filterResult.clear();
                maxNumber = candidate.getLevel();
            } else if (candidate.getLevel() != maxNumber) {
                LogWrapper.INSTANCE.logInfo("OptimizationCenter", "condition Low level");
                continue;
            }
            filterResult.add(candidate);
        }
        return filterResult.isEmpty() ? candidates : filterResult;
    }
    // 通过状态过滤
    private List<Candidate> filterByStatus(List<Candidate> candidates) {
        List<Candidate> filterResult = new ArrayList<Candidate>();
        for (Candidate candidate : candidates) {
            if (candidate.getStatus() == 0) {
                filterResult.add(candidate);
            }
        }
        return filterResult.isEmpty() ? candidates : filterResult;
    }
    // 通过标志过滤
    private List<Candidate> filterByFlag(List<Candidate> candidates) {
        List<Candidate> filterResult = new ArrayList<Candidate>();
        for (Candidate candidate : candidates) {
            if (candidate.getFlag() == 1) {
                filterResult.add(candidate);
            }
        }
        return filterResult.isEmpty() ? candidates : filterResult;
    }
    // 过滤掉值为-1的候选
    private List<Candidate> filterValid(List<Candidate> candidates) {
        List<Candidate> filterResult = new ArrayList<Candidate>();
        for (Candidate candidate : candidates) {
            if (candidate.getValue() > -1) {
                filterResult.add(candidate);
            }
        }
        return filterResult.isEmpty() ? candidates : filterResult;
    }
    // 选择分数最高的候选名称
    public String selectBestName(List<Candidate> candidates) {
        // A null list throws NullPointerException in the first loop; an empty one passes through
        // every filter and yields an empty name.
        List<Candidate> filterResult = filterValid(candidates);
        filterResult = filterByFlag(filterResult);
        filterResult = filterByStatus(filterResult);
        filterResult = filterByLevel(filterResult);
        String bestName = "";
        if (filterResult.size() > 0) {
            int bestScore = 0;
            for (Candidate candidate : filterResult) {
                // Using >= means a later candidate wins a tie, and since bestScore starts at 0, a
                // list with only negative scores yields an empty name; scores 5 and 5 give the
                // second one's name.
                if (candidate.getScore() >= bestScore) {
                    bestScore = candidate.getScore();
                    bestName = candidate.getName();
                }
            }
        }
        return bestName;
    }
}

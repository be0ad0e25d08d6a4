/*
 * Picks one candidate's name by narrowing the list through four filters in turn (non-negative
 * index, mode 1, state 0, highest level) and then taking the highest priority. Each filter keeps
 * only the matching entries but returns its input unchanged when nothing matches, so no stage can
 * empty a non-empty list.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class CandidateFilter {
    /**
     * Keeps the entries sharing the highest level, clearing the result whenever a higher level
     * appears; for levels [2, 5, 5, 3] the two level-5 entries remain. Because maxVal starts at 0,
     * negative levels are never kept, and if every level is negative the input list is returned.
     */
    private List<Candidate> filterByMaxLevel(List<Candidate> list) {
        List<Candidate> result = new ArrayList<>();
        int maxVal = 0;
        for (Candidate candidate : list) {
            if (candidate.getLevel() > maxVal) {
                result.clear();
                maxVal = candidate.getLevel();
            } else if (candidate.getLevel() != maxVal) {
                LogProxy.LOG.logInfo("OptimizationCenter", "condition Low level");
                continue;
            }
            result.add(candidate);
        }
        if (!result.isEmpty()) {
            return result;
        }
        return list;
    }

    private List<Candidate> filterByZeroFlag(List<Candidate> list) {
        List<Candidate> result = new ArrayList<>();
        for (Candidate candidate : list) {
            if (candidate.getState() == 0) {
                result.add(candidate);
            }
        }
        if (!result.isEmpty()) {
            return result;
        }
        return list;
    }

    private List<Candidate> filterByFlagOne(List<Candidate> list) {
        List<Candidate> result = new ArrayList<>();
        for (Candidate candidate : list) {
            if (candidate.getMode() == 1) {
                result.add(candidate);
            }
        }
        if (!result.isEmpty()) {
            return result;
        }
        return list;
    }

    private List<Candidate> filterNonNegative(List<Candidate> list) {
        List<Candidate> result = new ArrayList<>();
        for (Candidate candidate : list) {
            if (candidate.getIndex() > -1) {
                result.add(candidate);
            }
        }
        if (!result.isEmpty()) {
            return result;
        }
        return list;
    }

    public String pickBestName(List<Candidate> list) {
        List<Candidate> filteredList = filterNonNegative(list);
        filteredList = filterByFlagOne(filteredList);
        filteredList = filterByZeroFlag(filteredList);
        filteredList = filterByMaxLevel(filteredList);

        int selectedPriority = 0;
        String selectedName = "";

        if (filteredList.size() > 0) {
            for (Candidate candidate : filteredList) {
                // Using >= lets a later candidate with equal priority win, so priorities [3, 3]
                // select the second name; a negative priority is never selected, and the name
                // stays "" for an empty list.
                if (candidate.getPriority() >= selectedPriority) {
                    selectedPriority = candidate.getPriority();
                    selectedName = candidate.getName();
                }
            }
        }

        return selectedName;
    }
}

/*
 * Maps a user's age to a grade level from a bundled JSON resource; the process-wide instance
 * parses it lazily on the first getGradeInfo call, caching typeId and age-to-grade pairs, and
 * findGrade places the age among the configured ages.
 */
package com.tortetia.litegames;

import android.util.SparseIntArray;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.wisedist.RawResources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalContentRestrictManager {
    private static final String TAG = "LocalContentRestrictManager";

    private String typeId;
    /**
     * Configured ages in file order; levels and gradeLevels are always filled together.
     */
    private List<Integer> levels = new ArrayList<>();
    private SparseIntArray gradeLevels = new SparseIntArray();

    private static class InstanceHolder {
        private static final LocalContentRestrictManager INSTANCE = new LocalContentRestrictManager();
    }

    private LocalContentRestrictManager() {

    }

    public static LocalContentRestrictManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private String readConfigJson() {
        StringBuilder result = new StringBuilder(512);
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = ApplicationWrapper.getInstance().getContext().getResources()
                    .openRawResource(RawResources.contentRestrictConfig);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String currentLine = null;
            // Lines are appended without separators; a read error is logged and whatever was read
            // so far is returned.
            while ((currentLine = bufferedReader.readLine()) != null) {
                result.append(currentLine);
            }
        } catch (IOException e) {
            AppLogger2.logError(TAG, e.toString());
        } finally {
            FileIoUtils.closeQuietly(inputStream);
            FileIoUtils.closeQuietly(bufferedReader);
        }
        return result.toString();
    }

    private void parseConfig() {
        String configStr = readConfigJson();
        try {
            JSONObject configObj = new JSONObject(configStr);
            typeId = configObj.optString("typeId");
            JSONArray levelArray = configObj.optJSONArray("level");
            if (levelArray != null) {
                for (int i = 0, len = levelArray.length(); i < len; ++i) {
                    int age = levelArray.getJSONObject(i).optInt("age");
                    int level = levelArray.getJSONObject(i).optInt("gradeLevel");
                    levels.add(age);
                    gradeLevels.append(age, level);
                }
            }
        } catch (JSONException e) {
            AppLogger2.logError(TAG, "JSONException\uff1a" + e.toString());
        }
    }

    public String[] getGradeInfo(int userAge) {
        // Parsing repeats on each call while nothing was loaded, for example after a parse
        // failure.
        if (levels.size() == 0 || gradeLevels.size() == 0) {
            parseConfig();
        }

        String[] gradeInfo = new  String[2];
        // Negative ages skip the lookup and report grade 0.
        if (userAge < 0) {
            gradeInfo[0] = String.valueOf(0);
            gradeInfo[1] = typeId;
            return gradeInfo;
        }

        // findGrade adds the age to its list, so a copy keeps the cached ages unchanged.
        int grade = findGrade(new ArrayList<>(levels), gradeLevels, userAge);
        gradeInfo[0] = String.valueOf(grade);
        gradeInfo[1] = typeId;
        return gradeInfo;
    }

    public int findGrade(List<Integer> levels, SparseIntArray gradeLevels, int age) {
        levels.add(age);
        Collections.sort(levels);
        int index = levels.lastIndexOf(age);
        // Example with ages 3, 7, 12: age 8 sorts to index 2 and steps back to 7; age 2 at index 0
        // steps up to 3; age 20 steps back to 12. When the smallest value is 0, indexes 0 and 1
        // step up instead, so ages 0, 7, 12 with age 5 give 7.
        if (levels.get(0) == 0) {
            index = index <= 1 ? index + 1 : index - 1;
        } else {
            index = index >= 1 ? index - 1 : index + 1;
        }
        // Math.min keeps the index in range, and an age without a grade entry yields 0.
        return gradeLevels.get(levels.get(Math.min(index, levels.size() - 1)), 0);
    }
}

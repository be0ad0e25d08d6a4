/*
 * Reads the members of one JSON object into a MergePathsConfig, matching each name by its index in
 * a fixed selector and leaving absent fields at null or false.
 */
package com.tortetia.litegames;

import java.io.IOException;

class ConfigReader {

    private static final JsonReader.JsonNameSelector NAMES =
            JsonReader.JsonNameSelector.of("", "", "");

    static MergePathsConfig read(JsonReader jsonReader) throws IOException {
        MergePathsConfig.MergeMode mode = null;
        boolean matchVersionCode = false;
        String trackMatte = null;

        // Loops only over the object's members, so the caller must open the object before this
        // call and close it after.
        while (jsonReader.hasNext()) {
            switch (jsonReader.selectName(NAMES)) {
                case 0:
                    trackMatte = jsonReader.nextString();
                    break;
                case 1:
                    mode = MergePathsConfig.MergeMode.fromName(jsonReader.nextInt());
                    break;
                case 2:
                    matchVersionCode = jsonReader.nextBoolean();
                    break;
                default:
                    jsonReader.skipValue();
                    jsonReader.skipChildren();
            }
        }
        return new MergePathsConfig(trackMatte, mode, matchVersionCode);
    }
}

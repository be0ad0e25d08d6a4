package com.huawei.fastapp.api.module.tta;

/**
 * Utterance ID handler 
 */
public class UtteranceIdGenerator {
    /**
     * Starts at 1, so the first id is "utterance_1".
     */
    private int sequence = 1;

    /**
     * Increases the value of utteranceId.
     */
    private void increment() {
        sequence++;
    }

    /**
     * Generates the identifier (utteranceId) for the synthesized or broadcast message.
     * <br/>
     * The value is returned to the app through the utteranceId field. The app can then use this ID as a reference to 
     * uniquely identify synthesis or broadcast messages.
     *
     * @return Utterance ID.
     */
    public String createUtteranceId() {
        // Does not advance the sequence: repeated calls return the same id until
        // recordResult("success"). For example, sequence 3 gives "utterance_3".
        StringBuilder builder = new StringBuilder();
        builder.append("utterance").append('_').append(sequence);
        return builder.toString();
    }

    /**
     * Increases the utteranceId value if the synthesis or broadcast in the previous utterance is successful.
     *
     * @param result Result of the synthesis or broadcast operation.
     */
    public void recordResult(String result) {
        // Null, or any value other than "success", leaves the sequence unchanged.
        if (result == null) {
            return;
        }
        // Speech operation is successful if the result is "success".
        boolean status = "success".equals(result);
        if (status) {
            increment();
        }
    }
}

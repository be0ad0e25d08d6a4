package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * The store server stand-in's agreement signing of signed-in users, kept in memory by user:
 * client.signAgreementV2 records (isAgree true) or withdraws (false) the user's signing of each
 * agreement type it sends; client.queryAgreementV2 answers, for each type asked, whether the user
 * has signed it (needSign false, the version signed) or must sign it (needSign true). Every type is
 * at version {@link #VERSION}. A request without a live session is refused.
 */
class Agreements {
    private static final Logger LOG = Logger.getLogger("Agreements");

    /** The version of every agreement type. */
    private static final long VERSION = 1L;

    /** User to agreement type to the time the user signed it. */
    private final Map<String, Map<Integer, Long>> signed = new ConcurrentHashMap<>();

    /** Names the signed-in user of a request. */
    private final PersonalAnswers personal;

    Agreements(PersonalAnswers personal) {
        this.personal = personal;
    }

    /** client.queryAgreementV2: the user's signing of each agreement type in request.agrInfo. */
    JsonObject query(Map<String, String> fields) {
        String user = personal.user(fields);
        if (user == null) {
            return StoreServer.error("no user session");
        }
        Map<Integer, Long> mine = signed.getOrDefault(user, Map.of());
        JsonArray signInfo = new JsonArray();
        for (JsonElement asked : list(fields, "agrInfo")) {
            JsonObject type = asked.getAsJsonObject();
            Long time = mine.get(type.get("agrType").getAsInt());
            JsonObject status = new JsonObject();
            for (String key : new String[] {"agrType", "branchId", "country"}) {
                if (type.has(key)) {
                    status.add(key, type.get(key));
                }
            }
            status.addProperty("latestVersion", VERSION);
            status.addProperty("needSign", time == null);
            status.addProperty("isAgree", time != null);
            if (time != null) {
                status.addProperty("version", VERSION);
                status.addProperty("signTime", time);
            }
            signInfo.add(status);
        }
        JsonObject answer = StoreServer.success();
        answer.add("signInfo", signInfo);
        return answer;
    }

    /** client.signAgreementV2: records or withdraws the user's signing of each type in request.signInfo. */
    JsonObject sign(Map<String, String> fields) {
        String user = personal.user(fields);
        if (user == null) {
            return StoreServer.error("no user session");
        }
        Map<Integer, Long> mine = signed.computeIfAbsent(user, key -> new ConcurrentHashMap<>());
        for (JsonElement sent : list(fields, "signInfo")) {
            JsonObject type = sent.getAsJsonObject();
            int agrType = type.get("agrType").getAsInt();
            if (type.has("isAgree") && type.get("isAgree").getAsBoolean()) {
                mine.put(agrType, System.currentTimeMillis());
            } else {
                mine.remove(agrType);
            }
        }
        LOG.info("agreements signed by " + user + ": " + mine.keySet());
        return StoreServer.success();
    }

    /** The list under the given key of the request's "request" field, or none. */
    private static JsonArray list(Map<String, String> fields, String key) {
        JsonObject request = JsonParser.parseString(fields.getOrDefault("request", "{}")).getAsJsonObject();
        return request.has(key) ? request.getAsJsonArray(key) : new JsonArray();
    }
}

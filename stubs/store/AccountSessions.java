package store;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * The store server stand-in's sign-in and sign-out: hmslite.loginWithAuthCode turns the
 * authorization code that the sign-in stand-in gave the device-local account (its id, name and
 * country as JSON in URL-safe Base64) into a session with the user's info; hmslite.logout ends the
 * session it names. A code that names no account, or an unknown session, is refused.
 */
class AccountSessions {
    private static final Logger LOG = Logger.getLogger("AccountSessions");

    /** The one site this stand-in serves: every session and user belong to it. */
    private static final int SITE_ID = 1;

    /** Session lifetime in seconds, given as the session's validity and the token's expire. */
    private static final int VALIDITY = 3600;

    /** Session id to user id. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    /** User id to the name the user goes by (the account's display name). */
    private final Map<String, String> names = new ConcurrentHashMap<>();

    /** hmslite.loginWithAuthCode: a new session for the account the code names. */
    JsonObject login(Map<String, String> fields) {
        String code = fields.get("authCode");
        JsonObject account;
        try {
            account = JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(code), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return StoreServer.error("bad authCode");
        }
        if (!account.has("uid")) {
            return StoreServer.error("authCode not valid");
        }
        String uid = account.get("uid").getAsString();
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, uid);
        LOG.info("signed in " + uid);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userId", uid);
        // The account's name as the user sees it: its display name.
        String name = account.has("displayName") ? account.get("displayName").getAsString() : uid;
        names.put(uid, name);
        userInfo.addProperty("authAccount", name);
        userInfo.addProperty("userSiteId", SITE_ID);
        userInfo.addProperty("userName", name);
        if (account.has("country")) {
            userInfo.addProperty("homeCountry", account.get("country").getAsString());
        }
        JsonObject answer = StoreServer.success();
        answer.addProperty("sessionId", sessionId);
        answer.addProperty("accessToken", UUID.randomUUID().toString().replace("-", ""));
        answer.addProperty("siteID", String.valueOf(SITE_ID));
        answer.addProperty("openId", "local-" + uid);
        answer.addProperty("pseudoId", UUID.nameUUIDFromBytes(uid.getBytes(StandardCharsets.UTF_8)).toString());
        answer.addProperty("validity", VALIDITY);
        answer.addProperty("expire", VALIDITY);
        answer.add("userInfo", userInfo);
        return answer;
    }

    /** The user of a live session, or null. */
    String user(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    /** The name of a user who signed in. */
    String name(String uid) {
        return names.get(uid);
    }

    /** hmslite.logout: ends the session named by sessionId. */
    JsonObject logout(Map<String, String> fields) {
        String uid = fields.get("sessionId") == null ? null : sessions.remove(fields.get("sessionId"));
        if (uid == null) {
            return StoreServer.error("no such session");
        }
        LOG.info("signed out " + uid);
        return StoreServer.success();
    }
}

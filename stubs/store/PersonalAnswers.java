package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * The store server stand-in's answers for the signed-in user's personal centre, from
 * stubs/store/welfare.json: the welfare centre's page and its cards (client.gs.getTabDetailProxy,
 * client.getLayoutDetail, client.gs.getLayoutDetail), its daily sign-in, points giveaways and
 * exchanges (aop.signin.participate, aop.giveaway.participate, aop.exchange.participate), the
 * settings page's recommendation and anonymity switches and the account summary. The user is the
 * one whose session the request's authorization names (a switch set signed out is the device's);
 * each user's points, sign-in days and switches are kept while the stand-in runs.
 */
class PersonalAnswers {
    private static final Logger LOG = Logger.getLogger("PersonalAnswers");

    /** rtnCode of a participation the welfare rules refuse (already signed in today, too few points). */
    static final int RTN_REFUSED = 2;

    private static final String POINTS_CARD = "pointsnumbernewcard";

    private static final String SIGN_IN_CARD = "signinactivitycard";

    private static final String TASK_CARD = "pointstaskcard";

    private static final String REDEEM_CARD = "pointsredeemcard";

    /** The welfare page's cards, in order; a card's layout id is its index + 1. */
    private static final String[] CARDS = {POINTS_CARD, SIGN_IN_CARD, TASK_CARD, REDEEM_CARD};

    private final JsonObject data;

    private final JsonObject person;

    private final AccountSessions accounts;

    /** User id to that user's state; a user not signed in reads the defaults and changes nothing. */
    private final Map<String, State> users = new HashMap<>();

    /** One user's points, sign-in run and switches. */
    private final class State {
        int points;

        int serialDays;

        LocalDate lastSignIn;

        final Set<Long> giveaways = new HashSet<>();

        final JsonObject switches = data.getAsJsonObject("switches").deepCopy();

        /** The run as it stands today: broken by a missed day, a new round after seven. */
        int days(LocalDate today) {
            if (lastSignIn == null || lastSignIn.isBefore(today.minusDays(1))) {
                return 0;
            }
            return serialDays == 7 && !today.equals(lastSignIn) ? 0 : serialDays;
        }
    }

    PersonalAnswers(JsonObject data, JsonObject person, AccountSessions accounts) {
        this.data = data;
        this.person = person;
        this.accounts = accounts;
    }

    /** The signed-in user named by the request's authorization (its service token) or its serviceToken, or null. */
    String user(Map<String, String> fields) {
        String authorization = fields.get("authorization");
        if (authorization == null || authorization.isEmpty()) {
            return accounts.user(fields.get("serviceToken"));
        }
        JsonObject body = JsonParser.parseString(authorization).getAsJsonObject();
        JsonElement token = body.has("serviceToken") ? body.get("serviceToken") : body.get("serviceToken_");
        return token == null ? null : accounts.user(token.getAsString());
    }

    /** Whose switches a request sets: its signed-in user, else its device. */
    private String owner(Map<String, String> fields) {
        String user = user(fields);
        String device = fields.get("deviceId");
        return user != null ? user : device == null || device.isEmpty() ? null : "device " + device;
    }

    private State state(String user) {
        synchronized (users) {
            return user == null ? new State() : users.computeIfAbsent(user, key -> new State());
        }
    }

    /** client.gs.getTabDetailProxy: the welfare page, one layout per card. */
    JsonObject page(Map<String, String> fields) {
        if (!data.get("page").getAsString().equals(fields.get("uri"))) {
            return StoreServer.error("no page " + fields.get("uri"));
        }
        State state = state(user(fields));
        JsonObject answer = StoreServer.success();
        answer.add("name", data.get("title"));
        answer.addProperty("hasNextPage", 0);
        JsonArray layout = new JsonArray();
        JsonArray layoutData = new JsonArray();
        for (int i = 0; i < CARDS.length; i++) {
            JsonArray cards = new JsonArray();
            cards.add(card(CARDS[i], state));
            layout.addAll(StoreServer.layouts(i + 1, CARDS[i], 1));
            layoutData.addAll(StoreServer.layoutData(i + 1, CARDS[i], cards));
        }
        answer.add("layout", layout);
        answer.add("layoutData", layoutData);
        return answer;
    }

    /**
     * client.getLayoutDetail / client.gs.getLayoutDetail: the one card of the welfare page's layout
     * id, as it stands for the user now; the first as lists, the second as single objects.
     */
    JsonObject layout(Map<String, String> fields, boolean single) {
        int id;
        try {
            id = Integer.parseInt(fields.get("layoutId"));
        } catch (NumberFormatException e) {
            id = 0;
        }
        if (!data.get("page").getAsString().equals(fields.get("uri")) || id < 1 || id > CARDS.length) {
            return StoreServer.error("no layout " + fields.get("layoutId") + " on " + fields.get("uri"));
        }
        JsonArray cards = new JsonArray();
        cards.add(card(CARDS[id - 1], state(user(fields))));
        JsonArray layout = StoreServer.layouts(id, CARDS[id - 1], 1);
        JsonArray layoutData = StoreServer.layoutData(id, CARDS[id - 1], cards);
        JsonObject answer = StoreServer.success();
        answer.add("layout", single ? layout.get(0) : layout);
        answer.add("layoutData", single ? layoutData.get(0) : layoutData);
        return answer;
    }

    private JsonObject card(String name, State state) {
        JsonObject card = new JsonObject();
        synchronized (users) {
            if (POINTS_CARD.equals(name)) {
                card.addProperty("disValue", String.valueOf(state.points));
                return card;
            }
            if (TASK_CARD.equals(name) || REDEEM_CARD.equals(name)) {
                card.add("list", items(TASK_CARD.equals(name), state));
                return card;
            }
            JsonObject signIn = data.getAsJsonObject("signIn");
            LocalDate today = LocalDate.now();
            card.add("campaignId", signIn.get("campaignId"));
            card.add("campaignName", signIn.get("campaignName"));
            card.addProperty("isTodaySign", today.equals(state.lastSignIn) ? 1 : 0);
            card.addProperty("serialSignInDays", state.days(today));
            card.add("list", signIn.getAsJsonArray("days"));
        }
        return card;
    }

    /**
     * The giveaways as points tasks (state 10 to claim, 90 claimed) or the exchanges as redeemable
     * items (state 0: exchangeable), from welfare.json.
     */
    private JsonArray items(boolean tasks, State state) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(tasks ? "giveaways" : "exchanges")) {
            JsonObject from = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("name", from.get("name"));
            if (tasks) {
                item.add("campaignId", from.get("activityId"));
                item.addProperty("description", from.get("points").getAsInt() + " points");
                item.addProperty("state", state.giveaways.contains(from.get("activityId").getAsLong()) ? 90 : 10);
            } else {
                item.add("activityId", from.get("activityId"));
                item.add("sequenceNo", from.get("sequenceNo"));
                item.addProperty("displayName", from.get("cost").getAsInt() + " points");
                item.addProperty("state", 0);
            }
            list.add(item);
        }
        return list;
    }

    /**
     * aop.signin.participate: signs the user in for today's step of the campaign. A second sign-in
     * the same day, another step than today's, or no signed-in user is refused.
     */
    JsonObject signIn(Map<String, String> fields) {
        String user = user(fields);
        JsonObject signIn = data.getAsJsonObject("signIn");
        if (user == null || !signIn.get("campaignId").getAsString().equals(fields.get("activityId"))) {
            return refused("sign-in refused: no user or no campaign " + fields.get("activityId"));
        }
        State state = state(user);
        LocalDate today = LocalDate.now();
        synchronized (users) {
            if (today.equals(state.lastSignIn)) {
                return refused("already signed in today: " + user);
            }
            int days = state.days(today);
            JsonObject step = signIn.getAsJsonArray("days").get(days).getAsJsonObject();
            if (!step.get("stepId").getAsString().equals(fields.get("stepId"))) {
                return refused("sign-in refused: step " + fields.get("stepId") + " is not today's");
            }
            state.serialDays = days + 1;
            state.lastSignIn = today;
            state.points += step.get("count").getAsInt();
            LOG.info("signed in " + user + " day " + state.serialDays + ", points " + state.points);
            return award(step.get("type").getAsInt(), step.get("displayName").getAsString());
        }
    }

    /** aop.giveaway.participate: the points of a giveaway, once per user. */
    JsonObject giveaway(Map<String, String> fields) {
        JsonObject giveaway = find("giveaways", fields, "activityId");
        String user = user(fields);
        if (user == null || giveaway == null) {
            return refused("giveaway refused: no user or no activity " + fields.get("activityId"));
        }
        State state = state(user);
        synchronized (users) {
            if (!state.giveaways.add(giveaway.get("activityId").getAsLong())) {
                return refused("giveaway already claimed by " + user);
            }
            state.points += giveaway.get("points").getAsInt();
            return award(1, giveaway.get("name").getAsString());
        }
    }

    /** aop.exchange.participate: spends the item's cost in points; too few points is refused. */
    JsonObject exchange(Map<String, String> fields) {
        JsonObject item = find("exchanges", fields, "activityId", "sequenceNo");
        String user = user(fields);
        if (user == null || item == null) {
            return refused("exchange refused: no user or no item " + fields.get("activityId"));
        }
        State state = state(user);
        synchronized (users) {
            int cost = item.get("cost").getAsInt();
            if (state.points < cost) {
                return refused("exchange refused: " + state.points + " points, " + cost + " needed");
            }
            state.points -= cost;
            return award(2, item.get("name").getAsString());
        }
    }

    /** client.reportRecommendSwitch: keeps the user's recommendation switch. */
    JsonObject recommendSwitch(Map<String, String> fields) {
        return setSwitch(fields, "recommendSwitch");
    }

    /** client.jfas.forum.anon.switch.set: keeps the user's anonymity switch. */
    JsonObject anonSwitchSet(Map<String, String> fields) {
        return setSwitch(fields, "anonSwitch");
    }

    /** client.jfas.forum.anon.switch.get: the user's anonymity switch as last set. */
    JsonObject anonSwitchGet(Map<String, String> fields) {
        JsonObject answer = StoreServer.success();
        synchronized (users) {
            answer.add("anonSwitch", state(owner(fields)).switches.get("anonSwitch"));
        }
        return answer;
    }

    private JsonObject setSwitch(Map<String, String> fields, String name) {
        String value = fields.get(name);
        String user = owner(fields);
        if (user == null || !"0".equals(value) && !"1".equals(value)) {
            return StoreServer.error(name + " refused: user " + user + ", value " + value);
        }
        synchronized (users) {
            state(user).switches.addProperty(name, Integer.parseInt(value));
        }
        LOG.info(name + " of " + user + " is " + value);
        return StoreServer.success();
    }

    /** client.gs.user.account.summary: the signed-in user's account from personal.json's user. */
    JsonObject accountSummary(Map<String, String> fields) {
        String user = user(fields);
        if (user == null) {
            return StoreServer.error("no signed-in user");
        }
        JsonObject account = person.getAsJsonObject("user").deepCopy();
        account.addProperty("userId", user);
        synchronized (users) {
            account.addProperty("points", state(user).points);
        }
        JsonObject answer = StoreServer.success();
        answer.add("account", account);
        return answer;
    }

    /**
     * client.integrateData: of the keys asked for, the content grades ("grade") from personal.json's
     * grade: its type id and the grade level each age starts at.
     */
    JsonObject integrateData(Map<String, String> fields) {
        JsonObject answer = StoreServer.success();
        String keys = fields.get("keys");
        if (keys != null && java.util.Arrays.asList(keys.split(",")).contains("grade")) {
            JsonObject grade = person.getAsJsonObject("grade");
            JsonObject data = new JsonObject();
            data.add("typeId", grade.get("typeId"));
            data.add("level", grade.get("level"));
            JsonObject info = new JsonObject();
            info.add("data", data);
            answer.add("grade", info);
        }
        return answer;
    }

    /** A game's grade card (detailgradecard): the age its grade in personal.json starts at, or null. */
    static JsonObject gradeCard(JsonObject person, String appId) {
        JsonObject grade = person.getAsJsonObject("grade");
        JsonElement age = grade.getAsJsonObject("games").get(appId);
        if (age == null) {
            return null;
        }
        JsonObject card = new JsonObject();
        card.add("title", grade.get("title"));
        card.addProperty("gradeDesc", age.getAsInt() + "+");
        return card;
    }

    private JsonObject find(String list, Map<String, String> fields, String... keys) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            boolean match = true;
            for (String key : keys) {
                match &= element.getAsJsonObject().get(key).getAsString().equals(fields.get(key));
            }
            if (match) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A participation's success: the award's type and name. */
    private static JsonObject award(int type, String name) {
        JsonObject award = new JsonObject();
        award.addProperty("awardType", type);
        JsonArray awards = new JsonArray();
        awards.add(award);
        JsonObject result = new JsonObject();
        result.add("successAwardList", awards);
        result.addProperty("displayAwardName", name);
        JsonObject answer = StoreServer.success();
        answer.add("data", result);
        return answer;
    }

    /** A participation the rules refuse: the call itself succeeded (responseCode 0), its rtnCode says no. */
    private static JsonObject refused(String desc) {
        LOG.warning(desc);
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", 0);
        answer.addProperty("rtnCode", RTN_REFUSED);
        answer.addProperty("rtnDesc", desc);
        return answer;
    }
}

package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the store's forum gateway (jgw.url, at the store stand-in's address), which can't be
 * had here: a game's comments and their replies, starting from stubs/store/forum.json and kept in
 * memory while the server runs. Comments are posted, listed, deleted and voted on; replies are posted
 * and listed under their comment; a topic's vote of forum.json takes each user's choice once. A user is
 * the one whose session the request's serviceToken names (AccountSessions): only a signed-in user
 * posts, under the name the user goes by, and votes once.
 */
class ForumStore {
    private static final String DATA = "stubs/store/forum.json";

    private static final String REVIEWS_PREFIX = "forum|app_reviews|";

    private static final String SUB_REVIEWS_PREFIX = "forum|app_reviews_sub|";

    /** The in-game comment list's form of a game's comments, answered as gamecommentslitecard cards. */
    private static final String LITE_REVIEWS_PREFIX = "forum|app_reviews_lite|";

    private static final String REPLIES_PREFIX = "forum|review_detail|";

    private static final String USER_REVIEWS_PREFIX = "forum|user_detail_review_comment";

    private static final String USER_REPLIES_PREFIX = "forum|user_detail_review_reply";

    private static final String GAMES = "stubs/store/games.json";

    private static final String TOPIC_PREFIX = "forum|topic_detail|";

    private static final String POST_PREFIX = "forum|post_detail|";

    /** The messages page (the Me tab's bell): the replies that answer the asking user. */
    private static final String MESSAGES_PREFIX = "forum|user_message|";

    private final List<JsonObject> posts = new ArrayList<>();

    private final List<JsonObject> postReplies = new ArrayList<>();

    /** The store's games by id, for the app a comment is on. */
    private final Map<String, JsonObject> games = new HashMap<>();

    private final List<JsonObject> comments = new ArrayList<>();

    private final List<JsonObject> replies = new ArrayList<>();

    private final AtomicInteger nextId = new AtomicInteger(1);

    /** The users who voted, by comment id and count name. */
    private final Map<String, Set<String>> voters = new HashMap<>();

    /** forum.json's topic votes by vote id: the topic (tid) and the ids of its options. */
    private final Map<String, JsonObject> votes = new HashMap<>();

    /** The users who voted in a topic vote, by vote id and option id. */
    private final Map<String, Set<String>> ballots = new HashMap<>();

    private final AccountSessions accounts;

    ForumStore(File root, AccountSessions accounts) throws IOException {
        this.accounts = accounts;
        JsonObject data = JsonParser.parseString(
            new String(Files.readAllBytes(new File(root, DATA).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement comment : data.getAsJsonArray("comments")) {
            comments.add(comment.getAsJsonObject());
        }
        for (JsonElement reply : data.getAsJsonArray("replies")) {
            replies.add(reply.getAsJsonObject());
        }
        for (JsonElement post : data.getAsJsonArray("posts")) {
            posts.add(post.getAsJsonObject());
        }
        for (JsonElement reply : data.getAsJsonArray("postReplies")) {
            postReplies.add(reply.getAsJsonObject());
        }
        for (JsonElement vote : data.getAsJsonArray("votes")) {
            votes.put(vote.getAsJsonObject().get("id").getAsString(), vote.getAsJsonObject());
        }
        for (JsonElement game : JsonParser.parseString(new String(Files.readAllBytes(new File(root, GAMES).toPath()),
            StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("games")) {
            games.put(game.getAsJsonObject().get("id").getAsString(), game.getAsJsonObject());
        }
    }

    /**
     * client.jgw.forum.tab.get as comment cards: uri forum|app_reviews|appId[,filters] (or its sub-tab and in-game
     * forms) gives the game's comments (with isOwnComment_1 only those the asking user wrote), forum|user_detail_review_comment|id
     * the asking user's comments on every game, page by page.
     */
    synchronized JsonObject tabGet(Map<String, String> fields) {
        String uri = fields.get("uri");
        String user = user(fields);
        List<JsonObject> found = new ArrayList<>();
        // The detail page's comment tab asks for its sub-tab form, forum|app_reviews_sub|appId.
        String reviews = uri != null && uri.startsWith(SUB_REVIEWS_PREFIX) ? SUB_REVIEWS_PREFIX
            : uri != null && uri.startsWith(LITE_REVIEWS_PREFIX) ? LITE_REVIEWS_PREFIX : REVIEWS_PREFIX;
        if (uri != null && uri.startsWith(reviews)) {
            String[] parts = uri.substring(reviews.length()).split(",");
            boolean own = Arrays.asList(parts).contains("isOwnComment_1");
            for (JsonObject comment : commentsOf(parts[0])) {
                if (!own || isBy(comment, user)) {
                    found.add(comment);
                }
            }
        } else if (uri != null && uri.startsWith(USER_REVIEWS_PREFIX)) {
            JsonArray cards = new JsonArray();
            for (JsonObject comment : comments) {
                if (isBy(comment, user)) {
                    cards.add(userCommentCard(comment));
                }
            }
            return StoreServer.page(fields, "forumreviewcommentcard", cards);
        } else if (uri != null && uri.startsWith(USER_REPLIES_PREFIX)) {
            JsonArray cards = new JsonArray();
            for (JsonObject reply : replies) {
                if (isBy(reply, user) && comment(reply.get("reviewId").getAsString()) != null) {
                    cards.add(userReplyCard(reply, comment(reply.get("reviewId").getAsString())));
                }
            }
            return StoreServer.page(fields, "forumreviewreplycard", cards);
        } else if (uri != null && (uri.startsWith(TOPIC_PREFIX) || uri.startsWith(POST_PREFIX))) {
            return postPage(uri.substring(uri.lastIndexOf('|') + 1).split(",")[0]);
        } else if (uri != null && uri.startsWith(REPLIES_PREFIX)) {
            return replies(comment(uri.substring(REPLIES_PREFIX.length()).split(",")[0]), user);
        } else if (uri != null && uri.startsWith(MESSAGES_PREFIX)) {
            return StoreServer.page(fields, "forumremindcommentcard", messages(user));
        } else {
            return StoreServer.error("no forum tab " + uri);
        }
        // The in-game list asks by maxId alone (its reqPageNum stays 1): its page starts at the comment that the
        // page before named as maxId.
        boolean lite = reviews.equals(LITE_REVIEWS_PREFIX);
        int from = lite ? Math.max(0, found.indexOf(comment(fields.get("maxId")))) : 0;
        JsonArray cards = new JsonArray();
        for (JsonObject comment : found.subList(from, found.size())) {
            cards.add(commentCard(comment, user));
        }
        JsonObject answer = StoreServer.page(fields, lite ? "gamecommentslitecard" : "commentitemcard", cards);
        int next = from + answer.getAsJsonArray("layoutData").get(0).getAsJsonObject().getAsJsonArray("dataList").size();
        if (lite && next < found.size()) {
            answer.add("maxId", found.get(next).get("id"));
        }
        return answer;
    }

    /** The signed-in user whose session the request's serviceToken names, or null. */
    private String user(Map<String, String> fields) {
        return accounts.user(fields.get("serviceToken"));
    }

    /** One page of cards of one kind. */
    private static JsonObject page(String cardName, JsonArray cards) {
        JsonObject answer = StoreServer.success();
        answer.addProperty("hasNextPage", 0);
        answer.add("layout", StoreServer.layouts(1, cardName, cards.size()));
        answer.add("layoutData", StoreServer.layoutData(1, cardName, cards));
        return answer;
    }

    /** A comment in the writer's own list: the app it is on and the comment with its counts. */
    private JsonObject userCommentCard(JsonObject comment) {
        String appId = comment.get("appId").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("commentAppId", appId);
        info.add("commentId", comment.get("id"));
        info.add("commentInfo", comment.get("content"));
        info.addProperty("rating", comment.get("rating").getAsString());
        info.addProperty("stars", comment.get("rating").getAsString());
        info.addProperty("replyCounts", repliesOf(comment).size());
        info.addProperty("approveCounts", count(comment, "approveCounts"));
        info.addProperty("dissCounts", count(comment, "dissCounts"));
        info.add("nickName", comment.get("nickName"));
        info.add("accountName", comment.get("nickName"));
        info.addProperty("operTimeStamp", comment.get("time").getAsString());
        JsonObject card = new JsonObject();
        card.addProperty("appid", appId);
        card.addProperty("dataType", 0);
        card.addProperty("detailId", "app|" + appId);
        if (games.containsKey(appId)) {
            card.add("appName", games.get(appId).get("name"));
            card.add("package", games.get(appId).get("package"));
        }
        card.add("commentInfo", info);
        return card;
    }

    /** A reply in the writer's own list, with the comment it answers. */
    private JsonObject userReplyCard(JsonObject reply, JsonObject comment) {
        String appId = comment.get("appId").getAsString();
        JsonObject replied = new JsonObject();
        replied.addProperty("commentAppId", appId);
        replied.add("commentId", comment.get("id"));
        replied.add("commentInfo", comment.get("content"));
        replied.add("nickName", comment.get("nickName"));
        JsonObject reviewReply = new JsonObject();
        reviewReply.add("id", reply.get("id"));
        reviewReply.add("replyContent", reply.get("content"));
        reviewReply.add("nickName", reply.get("nickName"));
        reviewReply.add("accountName", reply.get("nickName"));
        reviewReply.add("respondentNickName", respondent(reply, comment).get("nickName"));
        reviewReply.addProperty("operTimeStamp", reply.get("time").getAsString());
        reviewReply.add("repliedComment", replied);
        JsonObject card = new JsonObject();
        card.addProperty("appid", appId);
        card.addProperty("detailId", "app|" + appId);
        if (games.containsKey(appId)) {
            card.add("appName", games.get(appId).get("name"));
        }
        card.add("reviewReply", reviewReply);
        return card;
    }

    /** forum|review_detail|commentId[,...]: the comment at the head (with the user's own vote) and its replies under it. */
    private JsonObject replies(JsonObject comment, String user) {
        if (comment == null) {
            return StoreServer.error("no comment");
        }
        JsonObject head = commentCard(comment, user);
        head.addProperty("replyCounts", repliesOf(comment).size());
        JsonArray heads = new JsonArray();
        heads.add(head);
        JsonArray items = new JsonArray();
        for (JsonObject reply : repliesOf(comment)) {
            JsonObject detail = new JsonObject();
            detail.add("commentId", comment.get("id"));
            detail.add("replyId", reply.get("id"));
            detail.add("replyContent", reply.get("content"));
            JsonObject item = new JsonObject();
            item.add("replyUser", user(reply));
            item.add("replyDetail", detail);
            item.add("respondentUser", respondent(reply, comment));
            items.add(item);
        }
        JsonObject answer = StoreServer.success();
        answer.addProperty("hasNextPage", 0);
        JsonArray layout = StoreServer.layouts(1, "commentreplyheadcard", 1);
        layout.addAll(StoreServer.layouts(2, "commentreplyitemcard", items.size()));
        JsonArray layoutData = StoreServer.layoutData(1, "commentreplyheadcard", heads);
        layoutData.addAll(StoreServer.layoutData(2, "commentreplyitemcard", items));
        answer.add("layout", layout);
        answer.add("layoutData", layoutData);
        return answer;
    }

    /**
     * The user's messages, newest first: each reply that another user wrote to the user's comment, or to the user's
     * reply that it names (toReplyId), as a remind card with the reply, its writer and what it answers; a tap opens
     * the comment with its replies.
     */
    private JsonArray messages(String user) {
        JsonArray cards = new JsonArray();
        for (int i = replies.size() - 1; i >= 0; i--) {
            JsonObject reply = replies.get(i);
            JsonObject comment = comment(reply.get("reviewId").getAsString());
            JsonObject answered = comment == null || !reply.has("toReplyId") ? comment
                : reply(comment, reply.get("toReplyId").getAsString());
            if (answered == null || !isBy(answered, user) || isBy(reply, user)) {
                continue;
            }
            String detailId = REPLIES_PREFIX + comment.get("id").getAsString();
            JsonObject time = new JsonObject();
            time.addProperty("publishTime", reply.get("time").getAsString());
            time.addProperty("currentTime", String.valueOf(System.currentTimeMillis()));
            JsonObject said = new JsonObject();
            said.add("content", reply.get("content"));
            said.addProperty("detailId", detailId);
            said.add("replyId", reply.get("id"));
            said.add("postTime", time);
            JsonObject mine = new JsonObject();
            mine.add("content", answered.get("content"));
            mine.addProperty("detailId", detailId);
            mine.add("user", writer(answered));
            JsonObject card = new JsonObject();
            card.addProperty("type", answered == comment ? 4 : 5);
            card.add("user", writer(reply));
            card.add("comment", said);
            card.add("reference", mine);
            cards.add(card);
        }
        return cards;
    }

    /** The writer of a comment or reply as a forum user: the user's id (or the name of one from forum.json) and name. */
    private static JsonObject writer(JsonObject post) {
        JsonObject writer = new JsonObject();
        writer.add("userId", post.has("user") ? post.get("user") : post.get("nickName"));
        writer.add("nickName", post.get("nickName"));
        return writer;
    }

    private static boolean isBy(JsonObject post, String user) {
        return user != null && post.has("user") && user.equals(post.get("user").getAsString());
    }

    /**
     * client.jfas.forum.review.post: keeps the comment (appId, content, rating) and gives its reviewId.
     * A rating alone is a comment; one with neither text nor rating, without an app or without a user is refused.
     */
    synchronized JsonObject reviewPost(Map<String, String> fields) {
        String content = fields.getOrDefault("content", "");
        String appId = fields.get("appId");
        int rating = Integer.parseInt(fields.getOrDefault("rating", "0"));
        String user = user(fields);
        if (content.trim().isEmpty() && rating <= 0 || appId == null || appId.isEmpty() || user == null) {
            return StoreServer.error("comment without content and rating, without app or without user");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "N" + nextId.getAndIncrement());
        comment.addProperty("appId", appId);
        comment.addProperty("nickName", accounts.name(user));
        comment.addProperty("user", user);
        comment.addProperty("content", content);
        comment.addProperty("rating", rating);
        comment.addProperty("time", System.currentTimeMillis());
        comments.add(0, comment);
        JsonObject answer = StoreServer.success();
        answer.add("reviewId", comment.get("id"));
        return answer;
    }

    /**
     * client.jfas.forum.review.delete: takes the comment reviewId and its replies off the lists, when the
     * asking user (serviceToken) wrote it.
     */
    synchronized JsonObject reviewDelete(Map<String, String> fields) {
        String reviewId = fields.get("reviewId");
        JsonObject comment = comment(reviewId);
        if (comment == null || !isBy(comment, user(fields))) {
            return StoreServer.error("no comment " + reviewId + " of this user");
        }
        comments.remove(comment);
        replies.removeIf(reply -> reply.get("reviewId").getAsString().equals(reviewId));
        return StoreServer.success();
    }

    /**
     * client.jfas.forum.reply.post: keeps a signed-in user's reply (content) under the comment reviewId,
     * answering the reply toReplyId when it names one of the comment's replies.
     */
    synchronized JsonObject replyPost(Map<String, String> fields) {
        String reviewId = fields.get("reviewId");
        String content = fields.get("content");
        String user = user(fields);
        if (comment(reviewId) == null || content == null || content.trim().isEmpty() || user == null) {
            return StoreServer.error("no comment " + reviewId + ", no content or no user");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", "P" + nextId.getAndIncrement());
        reply.addProperty("reviewId", reviewId);
        if (reply(comment(reviewId), fields.get("toReplyId")) != null) {
            reply.addProperty("toReplyId", fields.get("toReplyId"));
        }
        reply.addProperty("nickName", accounts.name(user));
        reply.addProperty("user", user);
        reply.addProperty("content", content);
        reply.addProperty("time", System.currentTimeMillis());
        replies.add(reply);
        JsonObject answer = StoreServer.success();
        answer.add("replyId", reply.get("id"));
        return answer;
    }

    /**
     * forum|topic_detail|id and forum|post_detail|id: the post page's head card, the post with its
     * title, content and the count of its replies.
     */
    private JsonObject postPage(String id) {
        JsonObject post = post(id);
        if (post == null) {
            return StoreServer.error("no post " + id);
        }
        JsonObject bean = new JsonObject();
        bean.add("id", post.get("id"));
        bean.add("title", post.get("title"));
        bean.add("content", post.get("content"));
        bean.addProperty("detailId", POST_PREFIX + id);
        bean.addProperty("replyCount", repliesOfPost(id).size());
        bean.addProperty("floor", 1);
        JsonObject card = new JsonObject();
        card.add("name", post.get("title"));
        card.addProperty("detailId", POST_PREFIX + id);
        card.add("post", bean);
        JsonArray cards = new JsonArray();
        cards.add(card);
        return page("forumpostdetailheadcard", cards);
    }

    /**
     * client.jgw.forum.post.comment: keeps a signed-in user's reply (content) under the post pid, to the
     * post's writer or to toUid, and gives its id as cid.
     */
    synchronized JsonObject postComment(Map<String, String> fields) {
        String pid = fields.get("pid");
        String content = fields.get("content");
        String user = user(fields);
        if (post(pid) == null || content == null || content.trim().isEmpty() || user == null) {
            return StoreServer.error("no post " + pid + ", no content or no user");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", 200 + nextId.getAndIncrement());
        reply.addProperty("pid", Long.parseLong(pid));
        reply.addProperty("nickName", accounts.name(user));
        reply.addProperty("user", user);
        if (fields.containsKey("toUid")) {
            reply.addProperty("toUid", fields.get("toUid"));
        }
        reply.addProperty("content", content);
        reply.addProperty("time", System.currentTimeMillis());
        postReplies.add(reply);
        JsonObject answer = StoreServer.success();
        answer.add("cid", reply.get("id"));
        return answer;
    }

    private JsonObject post(String id) {
        for (JsonObject post : posts) {
            if (post.get("id").getAsString().equals(id)) {
                return post;
            }
        }
        return null;
    }

    private List<JsonObject> repliesOfPost(String pid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reply : postReplies) {
            if (reply.get("pid").getAsString().equals(pid)) {
                found.add(reply);
            }
        }
        return found;
    }

    /**
     * client.jfas.forum.vote: voteOpinion 0 likes, 1 dislikes the comment dataId; oper 0 adds the signed-in
     * user's vote, 1 takes it back. Each user's vote counts once; the counts are kept on the comment.
     */
    synchronized JsonObject vote(Map<String, String> fields) {
        JsonObject comment = comment(fields.get("dataId"));
        String user = user(fields);
        if (comment == null || user == null) {
            return StoreServer.error("no comment " + fields.get("dataId") + " or no user");
        }
        String count = "1".equals(fields.get("voteOpinion")) ? "dissCounts" : "approveCounts";
        Set<String> who = voters(comment, count);
        if ("1".equals(fields.get("oper"))) {
            who.remove(user);
        } else {
            who.add(user);
        }
        comment.addProperty(count, who.size());
        JsonObject answer = StoreServer.success();
        answer.add("approveCounts", comment.has("approveCounts") ? comment.get("approveCounts") : null);
        return answer;
    }

    /**
     * client.jfas.forum.vote.join: the signed-in user votes for the options voIds (comma-separated) in the vote
     * voteId of the topic tid; each user's vote in a vote counts once. Answers the vote's tally, an entry an option,
     * with the user's own options marked (selfVote 1).
     */
    synchronized JsonObject voteJoin(Map<String, String> fields) {
        JsonObject vote = votes.get(fields.get("voteId"));
        String user = user(fields);
        if (vote == null || !vote.get("tid").getAsString().equals(fields.get("tid")) || user == null) {
            return StoreServer.error("no vote " + fields.get("voteId") + " in topic " + fields.get("tid") + " or no user");
        }
        List<String> options = new ArrayList<>();
        for (JsonElement option : vote.getAsJsonArray("options")) {
            options.add(option.getAsString());
        }
        List<String> chosen = Arrays.asList(fields.getOrDefault("voIds", "").split(","));
        if (!options.containsAll(chosen)) {
            return StoreServer.error("no option " + chosen + " in vote " + fields.get("voteId"));
        }
        boolean voted = false;
        for (String option : options) {
            voted |= ballots(vote, option).contains(user);
        }
        for (String option : voted ? List.<String>of() : chosen) {
            ballots(vote, option).add(user);
        }
        JsonArray list = new JsonArray();
        Set<String> everyone = new HashSet<>();
        int total = 0;
        for (String option : options) {
            Set<String> who = ballots(vote, option);
            JsonObject result = new JsonObject();
            result.addProperty("voId", Long.parseLong(option));
            result.addProperty("voters", who.size());
            result.addProperty("votes", who.size());
            result.addProperty("selfVote", who.contains(user) ? 1 : 0);
            list.add(result);
            everyone.addAll(who);
            total += who.size();
        }
        JsonObject voteResult = new JsonObject();
        voteResult.add("voteId", vote.get("id"));
        voteResult.addProperty("over", 0);
        voteResult.addProperty("totalVoters", everyone.size());
        voteResult.addProperty("totalVotes", total);
        voteResult.add("voResultList", list);
        JsonObject answer = StoreServer.success();
        answer.add("voteResult", voteResult);
        return answer;
    }

    /**
     * The posts that forum.json puts on the tab tabId, as list cards: the title as the name, the content
     * as the intro, the post page's detail id (forum|topic_detail|id), which a tap opens.
     */
    synchronized JsonArray postCards(String tabId) {
        JsonArray cards = new JsonArray();
        for (JsonObject post : posts) {
            if (post.has("tab") && post.get("tab").getAsString().equals(tabId)) {
                JsonObject card = new JsonObject();
                card.add("name", post.get("title"));
                card.add("intro", post.get("content"));
                card.addProperty("detailId", TOPIC_PREFIX + post.get("id").getAsString());
                cards.add(card);
            }
        }
        return cards;
    }

    /** A game's comments, newest first, for the detail page's comment card. */
    synchronized JsonObject detailCommentCard(String appId) {
        JsonArray items = new JsonArray();
        for (JsonObject comment : commentsOf(appId)) {
            JsonObject item = new JsonObject();
            item.add("commentId", comment.get("id"));
            item.add("commentInfo", comment.get("content"));
            item.add("star", comment.get("rating"));
            item.add("commentTime", comment.get("time"));
            item.add("nickName", comment.get("nickName"));
            item.addProperty("replyCounts", repliesOf(comment).size());
            item.addProperty("approveCounts", count(comment, "approveCounts"));
            item.addProperty("appid", appId);
            items.add(item);
        }
        JsonObject list = new JsonObject();
        list.add("list", items);
        list.add("tags", new JsonArray());
        JsonArray lists = new JsonArray();
        lists.add(list);
        JsonObject card = new JsonObject();
        card.add("list", lists);
        return card;
    }

    /**
     * A game's rating from its rated comments: their number, their average score to one decimal and the stars it
     * makes, to the half star; no rated comment gives 0.
     */
    synchronized JsonObject rating(String appId) {
        int total = 0;
        int sum = 0;
        for (JsonObject comment : commentsOf(appId)) {
            if (comment.get("rating").getAsInt() > 0) {
                total++;
                sum += comment.get("rating").getAsInt();
            }
        }
        double average = total == 0 ? 0 : (double) sum / total;
        JsonObject rating = new JsonObject();
        rating.addProperty("averageScore", String.format(Locale.ROOT, "%.1f", average));
        rating.addProperty("stars", String.valueOf(Math.round(average * 2) / 2.0));
        rating.addProperty("totalReviews", total);
        return rating;
    }

    /** A comment as a card, liked and dissed 1 where the asking user's own like or dislike is on it, else 0. */
    private JsonObject commentCard(JsonObject comment, String user) {
        JsonObject detail = new JsonObject();
        detail.add("commentId", comment.get("id"));
        detail.add("commentInfo", comment.get("content"));
        detail.addProperty("rating", comment.get("rating").getAsString());
        detail.addProperty("replyCounts", repliesOf(comment).size());
        detail.addProperty("approveCounts", count(comment, "approveCounts"));
        detail.addProperty("dissCounts", count(comment, "dissCounts"));
        detail.addProperty("liked", voters(comment, "approveCounts").contains(user) ? 1 : 0);
        detail.addProperty("dissed", voters(comment, "dissCounts").contains(user) ? 1 : 0);
        JsonArray replyInfo = new JsonArray();
        for (JsonObject reply : repliesOf(comment)) {
            JsonObject info = new JsonObject();
            info.add("replyUser", user(reply));
            info.add("replyContent", reply.get("content"));
            info.add("respondentUser", respondent(reply, comment));
            replyInfo.add(info);
        }
        JsonObject card = new JsonObject();
        card.add("commentDetail", detail);
        card.add("commentUser", user(comment));
        card.add("commentReplyInfo", replyInfo);
        card.addProperty("detailId", "app|" + comment.get("appId").getAsString());
        return card;
    }

    private static JsonObject user(JsonObject post) {
        JsonObject user = new JsonObject();
        user.add("nickName", post.get("nickName"));
        user.addProperty("operTimeStamp", post.get("time").getAsString());
        return user;
    }

    /** The user a reply answers: the writer of the reply it names (toReplyId), else the comment's writer. */
    private JsonObject respondent(JsonObject reply, JsonObject comment) {
        JsonObject answered = reply.has("toReplyId") ? reply(comment, reply.get("toReplyId").getAsString()) : null;
        return user(answered != null ? answered : comment);
    }

    /** The comment's reply with this id, or null. */
    private JsonObject reply(JsonObject comment, String id) {
        for (JsonObject reply : repliesOf(comment)) {
            if (reply.get("id").getAsString().equals(id)) {
                return reply;
            }
        }
        return null;
    }

    /** The users who voted on the comment under the count name (approveCounts or dissCounts). */
    private Set<String> voters(JsonObject comment, String count) {
        return voters.computeIfAbsent(comment.get("id").getAsString() + "/" + count, key -> new HashSet<>());
    }

    /** The users who voted for the option in the topic vote. */
    private Set<String> ballots(JsonObject vote, String option) {
        return ballots.computeIfAbsent(vote.get("id").getAsString() + "/" + option, key -> new HashSet<>());
    }

    private static int count(JsonObject comment, String name) {
        return comment.has(name) ? comment.get(name).getAsInt() : 0;
    }

    private List<JsonObject> commentsOf(String appId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (comment.get("appId").getAsString().equals(appId)) {
                found.add(comment);
            }
        }
        return found;
    }

    private List<JsonObject> repliesOf(JsonObject comment) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reply : replies) {
            if (reply.get("reviewId").getAsString().equals(comment.get("id").getAsString())) {
                found.add(reply);
            }
        }
        return found;
    }

    private JsonObject comment(String id) {
        for (JsonObject comment : comments) {
            if (comment.get("id").getAsString().equals(id)) {
                return comment;
            }
        }
        return null;
    }
}

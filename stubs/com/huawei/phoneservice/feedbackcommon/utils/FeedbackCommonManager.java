// Stand-in for the feedback SDK's FeedbackCommonManager, the client of the feedback service. The
// service is not reachable, so the problems submitted from this device are kept in a local store
// (JSON in the app's shared preferences) that answers as the service would: a problem's history and
// detail, ratings, read marks and deletion. Replies reach the callbacks as JSON, read by FaqCallback;
// an unknown problem is answered with an empty reply.
package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.feedbackcommon.entity.DeleteHistoryRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse;
import com.huawei.phoneservice.feedbackcommon.entity.FeedbackInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each call is answered from the local store on one background thread, and no request's access
 * token is ever read. So no network failure reaches a callback from this stub, and no token is
 * ever refused. In the SDK's client, each request, with its token, goes to the feedback service
 * instead.
 */
public enum FeedbackCommonManager {
    INSTANCE;

    private static final String PREFS = "feedback_sdk_problems";

    private static final String KEY_PROBLEMS = "problems";

    private final Gson gson = new Gson();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** The problem's history (the problem itself), or every problem when no id is given. */
    public void getFeedBackList(Context context, FeedBackRequest request, FaqCallback<FeedBackResponse> callback) {
        run(callback, () -> {
            List<FeedBackResponse.ProblemEnity> result = new ArrayList<>();
            for (FeedBackResponse.ProblemEnity problem : load(context)) {
                if (TextUtils.isEmpty(request.getProblemId()) || request.getProblemId().equals(problem.getProblemId())) {
                    result.add(problem);
                }
            }
            FeedBackResponse response = new FeedBackResponse();
            response.setDataList(result);
            return gson.toJson(response);
        });
    }

    public void getDataFromDetail(Context context, FeedBackRequest request, FaqCallback<FeedBackResponse.ProblemEnity> callback) {
        run(callback, () -> {
            FeedBackResponse.ProblemEnity problem = find(load(context), request.getProblemId());
            return problem == null ? null : gson.toJson(problem);
        });
    }

    public void postRate(Context context, FeedBackRateRequest request, FaqCallback<?> callback) {
        run(callback, () -> {
            synchronized (this) {
                List<FeedBackResponse.ProblemEnity> problems = load(context);
                FeedBackResponse.ProblemEnity problem = find(problems, request.getProblemId());
                if (problem == null) {
                    throw new IllegalArgumentException("no problem " + request.getProblemId());
                }
                problem.setScore(request.getScore());
                save(context, problems);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("problemId", request.getProblemId());
            reply.addProperty("score", request.getScore());
            return reply.toString();
        });
    }

    public void deleteHistory(Context context, DeleteHistoryRequest request, FaqCallback<?> callback) {
        run(callback, () -> {
            Set<String> ids = new HashSet<>();
            JsonElement list = gson.toJsonTree(request).getAsJsonObject().get("problemIdList");
            if (list != null && list.isJsonArray()) {
                for (JsonElement id : list.getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
            }
            synchronized (this) {
                List<FeedBackResponse.ProblemEnity> problems = load(context);
                List<FeedBackResponse.ProblemEnity> kept = new ArrayList<>();
                for (FeedBackResponse.ProblemEnity problem : problems) {
                    if (!ids.contains(problem.getProblemId())) {
                        kept.add(problem);
                    }
                }
                save(context, kept);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("responseCode", 0);
            return reply.toString();
        });
    }

    /** Marks a problem read, then runs done (when given) on the store's thread. */
    void setRead(Context context, String problemId, Runnable done) {
        executor.execute(() -> {
            synchronized (this) {
                List<FeedBackResponse.ProblemEnity> problems = load(context);
                FeedBackResponse.ProblemEnity problem = find(problems, problemId);
                if (problem != null) {
                    problem.setRead(true);
                    save(context, problems);
                }
            }
            if (done != null) {
                done.run();
            }
        });
    }

    /**
     * Keeps a submitted feedback: a new problem, or a new entry of the problem it continues.
     *
     * @return the problem id
     */
    public synchronized String addProblem(Context context, FeedbackInfo info, String zipPath) {
        if (info == null || TextUtils.isEmpty(info.getProblemDesc())) {
            throw new IllegalArgumentException("no feedback text");
        }
        String problemId = TextUtils.isEmpty(info.getProblemId()) ? UUID.randomUUID().toString() : info.getProblemId();
        String desc = TextUtils.isEmpty(zipPath) ? info.getProblemDesc() : info.getProblemDesc() + "\n" + zipPath;
        List<FeedBackResponse.ProblemEnity> problems = load(context);
        problems.add(new FeedBackResponse.ProblemEnity(problemId, desc, info.getSrCode(), System.currentTimeMillis()));
        save(context, problems);
        return problemId;
    }

    private interface Reply {
        String get();
    }

    private void run(FaqCallback<?> callback, Reply reply) {
        executor.execute(() -> {
            String json;
            try {
                json = reply.get();
            } catch (RuntimeException e) {
                callback.onFailure(e);
                return;
            }
            callback.onResponse(json);
        });
    }

    private static FeedBackResponse.ProblemEnity find(List<FeedBackResponse.ProblemEnity> problems, String problemId) {
        for (FeedBackResponse.ProblemEnity problem : problems) {
            if (problem.getProblemId() != null && problem.getProblemId().equals(problemId)) {
                return problem;
            }
        }
        return null;
    }

    private List<FeedBackResponse.ProblemEnity> load(Context context) {
        String json = prefs(context).getString(KEY_PROBLEMS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<FeedBackResponse.ProblemEnity> problems =
                gson.fromJson(json, new TypeToken<List<FeedBackResponse.ProblemEnity>>() { }.getType());
        return problems == null ? new ArrayList<>() : new ArrayList<>(problems);
    }

    private void save(Context context, List<FeedBackResponse.ProblemEnity> problems) {
        prefs(context).edit().putString(KEY_PROBLEMS, gson.toJson(problems == null ? Collections.emptyList() : problems)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

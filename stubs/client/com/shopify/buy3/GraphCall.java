// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3), written for this app: only the members the app calls.
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/** One request to the shop, sent by enqueue on a worker thread. */
public abstract class GraphCall<T> {
    /** Receives the result on the worker thread; what it returns is ignored. */
    public interface Callback<T> {
        Object invoke(GraphCallResult<T> result);
    }

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "graph-call");
        thread.setDaemon(true);
        return thread;
    });

    private final GraphClient client;
    private final String document;
    private final Function<JsonObject, T> data;

    GraphCall(GraphClient client, String document, Function<JsonObject, T> data) {
        this.client = client;
        this.document = document;
        this.data = data;
    }

    /** Sends the request on a worker thread and calls back on that thread, with Success or Failure. */
    public void enqueue(Callback<T> callback) {
        WORKERS.execute(() -> callback.invoke(execute()));
    }

    private GraphCallResult<T> execute() {
        JsonObject answer;
        try {
            answer = client.post(document);
        } catch (Exception e) {
            return new GraphCallResult.Failure<>(new GraphError(e.getMessage() == null ? e.toString() : e.getMessage()));
        }
        JsonElement dataJson = answer.get("data");
        T root = dataJson == null || !dataJson.isJsonObject() ? null : data.apply(dataJson.getAsJsonObject());
        List<GraphResponse.Error> errors = new ArrayList<>();
        JsonElement errorsJson = answer.get("errors");
        if (errorsJson != null && errorsJson.isJsonArray()) {
            for (JsonElement error : errorsJson.getAsJsonArray()) {
                JsonElement message = error.isJsonObject() ? error.getAsJsonObject().get("message") : null;
                errors.add(new GraphResponse.Error(message == null || message.isJsonNull() ? "" : message.getAsString()));
            }
        }
        return new GraphCallResult.Success<>(new GraphResponse<>(root, errors));
    }
}

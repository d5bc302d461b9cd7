// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3), written for this app: only the members the app calls.
package com.shopify.buy3;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The client of one shop's Storefront API: POSTs each document to http://SHOP_DOMAIN/api/graphql
 * with the access token in the X-Shopify-Storefront-Access-Token header.
 */
public final class GraphClient {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final String endpoint;
    private final String accessToken;

    /** shopDomain is a host with an optional port, such as "localhost:8765". */
    public GraphClient(String shopDomain, String accessToken) {
        this.endpoint = "http://" + shopDomain + "/api/graphql";
        this.accessToken = accessToken;
    }

    public QueryGraphCall queryGraph(Storefront.QueryRootQuery query) {
        return new QueryGraphCall(this, query.toString());
    }

    public MutationGraphCall mutateGraph(Storefront.MutationQuery mutation) {
        return new MutationGraphCall(this, mutation.toString());
    }

    /** Sends one document and gives the JSON answer; any HTTP status but 200 is an IOException naming it. */
    JsonObject post(String document) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("query", document);
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15_000);
            connection.setReadTimeout(60_000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("X-Shopify-Storefront-Access-Token", accessToken);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
                return JsonParser.parseString(answer.toString("UTF-8")).getAsJsonObject();
            }
        } finally {
            connection.disconnect();
        }
    }
}

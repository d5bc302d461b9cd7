// Stand-in for Shopify's Storefront API, written for the shojotonics app: an HTTP server on localhost
// that runs the GraphQL it receives against the shop in shop.json, and serves the pages and images
// the shop's URLs point at.
package com.galvitro.storefront;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import graphql.ExecutionInput;
import graphql.GraphQL;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs an HTTP server on localhost that checks the access-token header, then executes POSTed
 * GraphQL against an in-memory Shop and returns the result as JSON; other paths serve PNG images
 * or a checkout page built from that shop's Checkout node. Request bodies that fail to parse come
 * back as a 200 response with a GraphQL-style errors list. GraphQL execution and checkout
 * rendering both lock the shop, so the four pool threads do not interleave their changes to it.
 */
public final class StorefrontServer {
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final String token;
    private final Shop shop;
    private final GraphQL graphql;

    private StorefrontServer(int port, String token) throws IOException {
        this.token = token;
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        shop = new Shop("http://localhost:" + http.getAddress().getPort());
        graphql = Api.build(shop);
        http.createContext("/api/graphql", this::graphql);
        http.createContext("/", this::page);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the stand-in on localhost:port (0 picks a free port) with the shop freshly loaded from shop.json. */
    public static StorefrontServer start(int port, String accessToken) {
        try {
            return new StorefrontServer(port, accessToken);
        } catch (IOException e) {
            throw new IllegalStateException("Storefront stand-in cannot listen on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void graphql(HttpExchange x) throws IOException {
        if (!token.equals(x.getRequestHeaders().getFirst("X-Shopify-Storefront-Access-Token"))) {
            send(x, 403, "text/plain", "403 Forbidden: wrong or missing Storefront access token");
            return;
        }
        if (!x.getRequestMethod().equals("POST")) {
            send(x, 405, "text/plain", "POST a GraphQL request here");
            return;
        }
        Map<String, Object> answer;
        try (InputStream in = x.getRequestBody()) {
            JsonObject body = gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            if (body == null || !body.has("query")) throw new IllegalArgumentException("send {\"query\": \"<GraphQL document>\"}");
            ExecutionInput.Builder input = ExecutionInput.newExecutionInput(body.get("query").getAsString());
            if (body.has("variables") && body.get("variables").isJsonObject())
                input.variables(gson.fromJson(body.get("variables"), Map.class));
            if (body.has("operationName") && !body.get("operationName").isJsonNull())
                input.operationName(body.get("operationName").getAsString());
            synchronized (shop) {
                answer = graphql.execute(input).toSpecification();
            }
        } catch (RuntimeException e) {
            answer = Map.of("errors", List.of(Map.of("message", "Bad request: " + e.getMessage())));
        }
        send(x, 200, "application/json", gson.toJson(answer));
    }

    /** Placeholder images, and the web checkout page whose link leads to its thank_you page. */
    private void page(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        Matcher image = Pattern.compile("/images/([a-z]+)\\.png").matcher(path);
        if (image.matches()) {
            try (InputStream in = Shop.resource("images/" + image.group(1) + ".png")) {
                if (in != null) {
                    send(x, 200, "image/png", in.readAllBytes());
                    return;
                }
            }
        }
        Matcher checkout = Pattern.compile("/checkouts/(\\d+)(/thank_you)?").matcher(path);
        Map<String, Object> c = checkout.matches() ? shop.node("gid://shopify/Checkout/" + checkout.group(1), "Checkout") : null;
        if (c == null) {
            send(x, 404, "text/plain", "Not found: " + path);
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(Shop.escape(shop.info.get("name").toString())).append(" checkout</title></head><body>");
        synchronized (shop) {
            if (checkout.group(2) != null) {
                // Opening the thank_you path is enough to complete the checkout and place its
                // order, with no payment step, unlike a real Shopify checkout; a checkout that
                // already has completedAt is left as it is.
                if (c.get("completedAt") == null) shop.complete(c);
                html.append("<h1>Thank you!</h1><p>Order #").append(Shop.map(c.get("order")).get("orderNumber")).append(" is placed.</p>");
            } else {
                html.append("<h1>Checkout</h1><ul>");
                for (Map<String, Object> l : Shop.list(c.get("lineItems")))
                    html.append("<li>").append(l.get("quantity")).append(" × ").append(Shop.escape(l.get("title") + " (" + Shop.map(l.get("variant")).get("title")))
                            .append(")</li>");
                html.append("</ul><p>Total: ").append(c.get("totalPrice")).append(' ').append(shop.info.get("currencyCode"))
                        .append("</p><p>This stand-in takes no payment.</p><a id=\"pay\" href=\"").append(path).append("/thank_you\">Pay now</a>");
            }
        }
        send(x, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    private static void send(HttpExchange x, int status, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] b ? b : body.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, bytes.length);
        try (var out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Arguments: the app's settings.xml (its shop_domain gives the default port, its storefront_access_token
     * the token) and optionally a port. Runs until stopped.
     */
    public static void main(String[] args) throws Exception {
        String settings = "", port = null;
        for (String a : args) {
            if (a == null || a.isBlank()) continue;
            if (a.endsWith(".xml")) settings = Files.readString(Path.of(a));
            else port = a.trim();
        }
        if (port == null) port = setting(settings, "shop_domain").replaceAll(".*:", "");
        StorefrontServer server = start(Integer.parseInt(port), setting(settings, "storefront_access_token"));
        System.out.println("Storefront stand-in listening on http://localhost:" + server.port() + "/api/graphql");
        Thread.currentThread().join();
    }

    private static String setting(String xml, String name) {
        Matcher m = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(xml);
        if (!m.find()) throw new IllegalArgumentException("Pass the app's settings.xml holding " + name);
        return m.group(1).trim();
    }
}

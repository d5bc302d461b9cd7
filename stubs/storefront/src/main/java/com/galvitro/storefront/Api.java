// Stand-in for Shopify's Storefront API, written for the shojotonics app: binds the schema in
// storefront.graphqls to the in-memory shop (fields, Relay connections, scalars, abstract types).
package com.galvitro.storefront;

import graphql.GraphQL;
import graphql.GraphQLException;
import graphql.language.FloatValue;
import graphql.language.IntValue;
import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLScalarType;
import graphql.schema.GraphQLTypeUtil;
import graphql.schema.TypeResolver;
import graphql.schema.idl.FieldWiringEnvironment;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import graphql.schema.idl.WiringFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

@SuppressWarnings({"unchecked", "deprecation"})
final class Api {
    private Api() {
    }

    static GraphQL build(Shop shop) {
        Map<String, DataFetcher<?>> special = new HashMap<>();
        special.put("QueryRoot.shop", e -> shop.info);
        special.put("QueryRoot.node", e -> shop.nodes.get(e.<String>getArgument("id")));
        special.put("QueryRoot.productRecommendations", e -> shop.recommendations(e.getArgument("productId")));
        special.put("QueryRoot.customer", e -> shop.customer(e.getArgument("customerAccessToken")));
        special.put("QueryRoot.articles", e -> page(shop, shop.articles, e));
        special.put("QueryRoot.pages", e -> page(shop, shop.pages, e));
        special.put("QueryRoot.blogs", e -> page(shop, shop.blogs, e));
        special.put("Shop.collections", e -> page(shop, shop.collections, e));
        special.put("Shop.products", e -> page(shop, shop.products, e));
        special.put("Collection.products", e -> page(shop, shop.productsIn(e.getSource()), e));
        special.put("Product.collections", e -> page(shop, shop.collectionsOf(e.getSource()), e));
        // Only maxWidth and maxHeight are read, and they are simply appended as query parameters
        // to the original URL; crop, scale and the other transform arguments are ignored. The
        // Storefront API instead returns the URL of an image actually resized to those bounds.
        special.put("Image.transformedSrc", e -> {
            String size = (e.getArgument("maxWidth") == null ? "" : "&maxWidth=" + e.getArgument("maxWidth"))
                    + (e.getArgument("maxHeight") == null ? "" : "&maxHeight=" + e.getArgument("maxHeight"));
            return Shop.map(e.getSource()).get("originalSrc") + size.replaceFirst("^&", "?");
        });
        TypeResolver byType = env -> env.getSchema().getObjectType(Shop.typeOf(env.getObject()));
        WiringFactory wiring = new WiringFactory() {
            @Override
            public DataFetcher<?> getDefaultDataFetcher(FieldWiringEnvironment env) {
                String type = env.getParentType().getName(), field = env.getFieldDefinition().getName();
                if (special.containsKey(type + "." + field)) return special.get(type + "." + field);
                if (type.equals("Mutation")) return e -> shop.mutate(field, e.getArguments());
                if (GraphQLTypeUtil.unwrapAll(env.getFieldType()).getName().endsWith("Connection"))
                    return e -> page(shop, Shop.list(Shop.map(e.getSource()).get(field)), e);
                if (env.getFieldDefinition().getInputValueDefinitions().stream().anyMatch(a -> a.getName().equals("first")))
                    return e -> {
                        List<Object> all = (List<Object>) Shop.map(e.getSource()).get(field);
                        Integer first = e.getArgument("first");
                        return all == null || first == null ? all : all.subList(0, Math.max(0, Math.min(first, all.size())));
                    };
                return e -> Shop.map(e.getSource()).get(field);
            }
        };
        RuntimeWiring.Builder runtime = RuntimeWiring.newRuntimeWiring().wiringFactory(wiring);
        for (String abstractType : List.of("Node", "DiscountApplication", "PricingValue"))
            runtime.type(abstractType, t -> t.typeResolver(byType));
        runtime
                .scalar(scalar("Money", v -> new BigDecimal(v.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()))
                .scalar(scalar("Decimal", v -> new BigDecimal(v.toString())))
                .scalar(scalar("DateTime", Object::toString))
                .scalar(scalar("URL", Object::toString))
                .scalar(scalar("HTML", Object::toString));
        return GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(Shop.read("storefront.graphqls")),
                runtime.build())).build();
    }

    /**
     * A Relay connection over the list after the field's query, sortKey, reverse, after and first arguments. A cursor
     * names an item; one from another list of the same kind continues after where that item would stand in this one.
     */
    private static Map<String, Object> page(Shop shop, List<Map<String, Object>> all, DataFetchingEnvironment e) {
        // Pages forward only: last and before are ignored, and a missing first returns the whole
        // list with no upper bound. The Storefront API requires first or last and caps either at
        // 250.
        List<Map<String, Object>> items = new ArrayList<>(all);
        if (e.containsArgument("query")) items.removeIf(i -> !Shop.matches(i, e.getArgument("query")));
        Comparator<Map<String, Object>> order = Shop.sortOrder(e.getArgument("sortKey"));
        items.sort(order);
        if (Boolean.TRUE.equals(e.getArgument("reverse"))) {
            Collections.reverse(items);
            order = order.reversed();
        }
        List<String> cursors = new ArrayList<>();
        for (Map<String, Object> i : items) cursors.add(encode(i.containsKey("id") ? (String) i.get("id") : "#" + all.indexOf(i)));
        String after = e.getArgument("after");
        int from = after == null || after.isEmpty() ? 0 : cursors.indexOf(after) + 1;
        if (from == 0 && after != null && !after.isEmpty()) {
            Map<String, Object> anchor = shop.nodes.get(new String(Base64.getUrlDecoder().decode(after.replace("=", "")), StandardCharsets.UTF_8));
            if (anchor == null || items.isEmpty() || !Shop.typeOf(anchor).equals(Shop.typeOf(items.get(0))))
                throw new GraphQLException("Invalid cursor for this list: " + after);
            for (Map<String, Object> i : items) if (order.compare(i, anchor) <= 0) from++;
        }
        Integer first = e.getArgument("first");
        int to = first == null ? items.size() : Math.min(items.size(), from + Math.max(0, first));
        List<Map<String, Object>> edges = new ArrayList<>();
        for (int i = from; i < to; i++) edges.add(Shop.obj("cursor", cursors.get(i), "node", items.get(i)));
        return Shop.obj("edges", edges, "pageInfo", Shop.obj("hasNextPage", to < items.size(), "hasPreviousPage", from > 0));
    }

    private static String encode(String key) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(key.getBytes(StandardCharsets.UTF_8));
    }

    /** A scalar that writes values through out and reads string or number literals as they are. */
    private static GraphQLScalarType scalar(String name, Function<Object, Object> out) {
        return GraphQLScalarType.newScalar().name(name).coercing(new Coercing<Object, Object>() {
            @Override
            public Object serialize(Object value) {
                return out.apply(value);
            }

            @Override
            public Object parseValue(Object input) {
                return input;
            }

            @Override
            public Object parseLiteral(Object input) {
                if (input instanceof StringValue s) return s.getValue();
                if (input instanceof IntValue i) return i.getValue();
                if (input instanceof FloatValue f) return f.getValue();
                throw new CoercingParseLiteralException(name + " takes a string or a number");
            }
        }).build();
    }
}
